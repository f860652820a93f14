/*
 * Settings screen with two rows, change password and log out, both gated on a stored login token.
 * onCreate reads "phone_token" once, so a login or logout made elsewhere while this screen lives
 * is not seen here. Without a token, either row opens EnterActivity. With a token, the password
 * row opens ChangePasswordActivity and the logout row opens a confirmation popup. Confirming shows
 * a loading dialog and posts runnable two seconds later. runnable removes the token, shows a
 * toast, closes the dialog and the popup, and finishes the screen.
 */
package com.altebex.huahuli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.huahuli.utils.ToastUtils;
import com.altebex.huahuli.view.LoadingDialog;
import com.altebex.huahuli.view.LocalStorage;
import com.altebex.huahuli.view.MyGridView;

public class InstallActivity extends Activity {


    String phone_token;
    private View popupWindowView;
    private PopupWindow popupWindow;
    @BindView(R.id.install_pass)
    LinearLayout installPass;
    @BindView(R.id.install_gx)
    LinearLayout installGx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        // Read only here. Both null and an empty string are treated as logged out in
        // onViewClicked.
        phone_token = (String) LocalStorage.get("phone_token");//登录验证
        // Must follow setContentView, since the @BindView lookups search the layout it inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // The Baidu statistics calls below pair with those in onPause, and the same page label
        // "28" is passed to onPageStart and onPageEnd.
        super.onResume();
        /*百度统计*/
        StatService.onResume(this);
        /*百度统计*/
        StatService.onPageStart(this, "28");
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*百度统计*/
        StatService.onPause(this);
        /*百度统计*/
        StatService.onPageEnd(this, "28");
    }


    /**
     * Closes this screen. The View argument is not used.
     */
    public void goback(View view){
        finish();
    }

    @OnClick({R.id.install_pass, R.id.install_gx})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.install_pass://修改密码
                // A logged-in user goes to the change-password screen, anyone else to
                // EnterActivity.
                if (phone_token != null && !"".equals(phone_token)) {
                    intent = new Intent(InstallActivity.this,ChangePasswordActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(InstallActivity.this,EnterActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.install_gx: //退出登陆
                // Only a logged-in user sees the logout confirmation, since there is nothing to
                // log out of otherwise.
                if (phone_token != null && !"".equals(phone_token)) {
                    showPopwindow(view);
                } else {
                    intent = new Intent(InstallActivity.this,EnterActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    private void showPopwindow(View parent) {
        // Each call inflates a new view and replaces popupWindow, so runnable and the close button
        // act on the most recent popup.
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        TextView tvSubmit = popupWindowView.findViewById(R.id.submit);
        TextView title = popupWindowView.findViewById(R.id.title);
        TextView content = popupWindowView.findViewById(R.id.content);
        // The shared popup layout is used in text mode: the content text is shown and the grid is
        // hidden.
        content.setVisibility(View.VISIBLE);
        MyGridView gridView = popupWindowView.findViewById(R.id.content_gridview);
        gridView.setVisibility(View.GONE);


        // 创建PopupWindow
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置好参数之后再show
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        tvSubmit.setText("确定");
        title.setText("退出登录");
        content.setText("您确定退出登录吗？");
        // Logging out is not immediate. The click only shows the dialog and schedules runnable for
        // 2000 ms later, which does the removal.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*延时删除phone_token*/
                loading=new LoadingDialog(InstallActivity.this);
                loading.showDialog();
                handler.postDelayed(runnable,2000);
            }
        });
        // The close button dismisses the popup without touching the token.
        ImageButton closepop = popupWindowView.findViewById(R.id.closepop);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Created while the activity is constructed on the main thread, so runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Relies on loading and popupWindow having been set by showPopwindow and the submit click. It
     * is posted only from that click.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The token is removed before the screen finishes, so screens opened afterwards see
            // the user as logged out.
            LocalStorage.removeItem("phone_token");
            ToastUtils.showShort(InstallActivity.this, "已退出登录");
            loading.closeDialog();
            popupWindow.dismiss();
            finish();
        }
    };
    /**
     * Replaced by a new LoadingDialog on every confirm click.
     */
    LoadingDialog loading;
}
