/*
 * Host screen: a bottom RadioGroup swaps HomePageFragment or AccountFragment into main_content,
 * and a borrow button routes the user by account state. That state arrives through mHandler as a
 * chain of messages. Message 5 starts the home/index request with code 2. Case 2 checks the reply
 * and, when a token is stored, sends 4. Message 4 requests user/get_info with code 3. Case 3
 * stores can_borrow_amount, v_status and is_apply_borrow. The click handler sends 5 and then reads
 * those fields at once, so it decides on values from an earlier round trip; on a first click they
 * may still be null.
 */
package com.altebex.huahuli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.altebex.huahuli.fragment.AccountFragment;
import com.altebex.huahuli.fragment.HomePageFragment;
import com.altebex.huahuli.utils.HttpView;
import com.altebex.huahuli.utils.ToastUtils;
import com.altebex.huahuli.view.LocalStorage;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    public static MainActivity _instance;
    private AccountFragment me;
    private RadioGroup myTabRg; //底部导航
    private HomePageFragment homePage; //首页Fragment
    FragmentManager fm;
    FragmentTransaction ft;
    String is_apply_borrow;
    String can_borrow_amount;
    String v_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // The borrow button. Its routing depends on the login token and the three account fields.
        ImageView jk=findViewById(R.id.me_woyjk);

        jk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only queues the refresh. The checks below run on the current field values, not
                // on this request's reply.
                mHandler.sendEmptyMessage(5);
                Intent intent;
                String phone_token = (String) LocalStorage.get("phone_token");
                if (phone_token != null && !"".equals(phone_token)){
                    // With a token but a null or empty v_status, the click does nothing apart from
                    // the refresh above.
                    if (v_status != null && !"".equals(v_status)){
                        if (v_status.equals("yes")){
                            // In case 3, can_borrow_amount is assigned before v_status, so a
                            // non-null v_status means it has been set. It is compared as a string,
                            // so only exactly "0" counts as used up; "0.00" would not.
                            if (can_borrow_amount.equals("0")){
                                Toast.makeText(MainActivity.this, "您的额度已用完，请先还款。", Toast.LENGTH_LONG).show();
                            }else if ("no".equals(is_apply_borrow)){
                                Toast.makeText(MainActivity.this, "借款申请失败，如有疑问请联系客服！", Toast.LENGTH_LONG).show();
                            }else{
                                intent = new Intent(MainActivity.this, BorrowMoneyActivity.class);
                                startActivity(intent);
                            }
                        }else{
                            // Any v_status other than "yes" sends the user to ApproveActivity.
                            intent = new Intent(MainActivity.this, ApproveActivity.class);
                            startActivity(intent);
                        }
                    }
                }else{
                    intent = new Intent(MainActivity.this, EnterActivity.class);
                    startActivity(intent);
                }

            }
        });
        bindView();
    }


    //底部点击事件的监听
    private void bindView()
    {
        //设置一开始加载Fragment
        homePage = new HomePageFragment();
        // The home tab's fragment is shown first, before any tab is checked.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homePage).commit();

        myTabRg = findViewById(R.id.radioGroup);
        myTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        { //判断切换
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {

                    case R.id.rbChat:
                        // Each switch builds a new fragment and replaces the previous one, so a
                        // tab does not keep its earlier fragment instance.
                        homePage = new HomePageFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homePage).commit();
                        break;
                    case R.id.ma_wo:
                        me = new AccountFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, me).commit();
                        break;
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: /*调取首页调取借款接口*/
                    try {
                        // The "urls" object is read only as a check. If it is missing or not an
                        // object, JSONException is thrown and the follow-up account request is
                        // skipped.
                        new JSONObject(String.valueOf(msg.obj)).getJSONObject("urls");

                        String phone_token = (String) LocalStorage.get("phone_token");
                        // Account info is fetched only for a logged-in user.
                        if (phone_token != null && !phone_token.equals("")){
                            mHandler.sendEmptyMessage(4);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 3: /*获取账户信息*/
                    try {
                        // getString throws on the first missing key. Fields assigned before that
                        // key keep their new values, and later ones keep their old values.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        can_borrow_amount = jsonObject.getString("can_borrow_amount");
                        v_status = jsonObject.getString("v_status");
                        is_apply_borrow = jsonObject.getString("is_apply_borrow");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 4: /*请求数据*/
                    // Sends no parameters; the request takes code 3, which case 3 handles.
                    new HttpView(MainActivity.this, mHandler,
                            "user/get_info?", new ArrayList<NameValuePair>(),
                            3).getHttp();
                    break;
                case 5: /*请求首页数据*/
                    // Sends no parameters; the request takes code 2, which case 2 handles.
                    new HttpView(MainActivity.this, mHandler,
                            "home/index?", new ArrayList<NameValuePair>(),
                            2).getHttp();

                    break;
                // A failed request is reported with a toast only. The account fields keep their
                // previous values.
                case 404: /*http请求失败*/
                    ToastUtils.showShort(MainActivity.this, "请求失败,网络异常");
                    break;
                case 888:
                    String data = (String) msg.obj;
                    // The message text is shown only when it is neither null nor empty.
                    if (data != null && !"".equals(data)) {
                        ToastUtils.showShort(MainActivity.this, data);
                    }
                    break;
            }
        }
    };
}
