/*
 * Resets a forgotten password in two network steps that both go through onViewClicked. It checks
 * the mobile number, builds the request parameters and starts an HttpView thread tagged 1 (send
 * code) or 2 (reset). HttpView hands the reply to mHandler on the main thread, which toasts
 * whatever text the backend sent and also closes the page after a successful reset. ButterKnife
 * fills the view fields in onCreate and releases them in onDestroy, so they are null before
 * binding and after destroy.
 */
package com.altebex.huahuli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altebex.huahuli.utils.HttpView;
import com.altebex.huahuli.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码：发送验证码，凭验证码重设密码。视图由 ForgetPassActivity_ViewBinding 绑定。
 */
public class ForgetPassActivity extends Activity {

    /**
     * Package-private so the binding and AppTest can set and read them directly.
     */
    EditText forRegisterMobile;
    EditText forRegisterValid;
    Button forRegisterValidcode;
    EditText forRegisterPassword;
    EditText forOkPassword;
    Button forRegisterOk;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        // This check comes first and covers both buttons, so an empty or all-space number never
        // starts a request.
        String mobile = forRegisterMobile.getText().toString().trim();
        if ("".equals(mobile)) {
            ToastUtils.showShort(this, "请输入手机号");
            return;
        }
        // The mobile is always the first parameter; a reset appends code and password, giving
        // "mobile=…&code=…&password=…&".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        switch (view.getId()) {
            case R.id.for_register_validcode://获取验证码
                // Tag 1 comes back as msg.what only on HTTP 200; any other status arrives as 888.
                new HttpView(this, mHandler, "user/send_code?", params, 1).getHttp();
                break;
            case R.id.for_register_ok://重设密码
                // Unlike the mobile and the code, the password is not trimmed, so spaces count and
                // both fields must match exactly.
                String password = forRegisterPassword.getText().toString();
                if ("".equals(password)) {
                    ToastUtils.showShort(this, "请输入新密码");
                } else if (!password.equals(forOkPassword.getText().toString())) {
                    ToastUtils.showShort(this, "两次输入的密码不一致");
                } else {
                    // An empty code is not rejected here; the backend decides, and its refusal
                    // text comes back through case 888.
                    params.add(new BasicNameValuePair("code", forRegisterValid.getText().toString().trim()));
                    params.add(new BasicNameValuePair("password", password));
                    new HttpView(this, mHandler, "user/forget_pass?", params, 2).getHttp();
                }
                break;
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so messages posted from
     * HttpView's worker thread are handled on the UI thread, where toasts and finish() may run.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: /*密码已重设*/
                    // Falls through on purpose: finish() only schedules the close, so the toast
                    // code below still runs with this activity as its context.
                    finish();//接着显示后台的提示
                case 1: /*验证码已发送*/
                // 888 carries the body of a non-200 reply, for example "验证码错误" after a wrong code,
                // and it is shown as-is while the page stays open.
                case 888:
                    String data = (String) msg.obj;
                    // HttpView sends "" when the body is empty, so no blank toast appears.
                    if (data != null && !"".equals(data)) {
                        ToastUtils.showShort(ForgetPassActivity.this, data);
                    }
                    break;
                case 404: /*http请求失败*/
                    // This is HttpView's own signal for an IOException, not an HTTP status; a real
                    // 404 response arrives as 888.
                    ToastUtils.showShort(ForgetPassActivity.this, "请求失败,网络异常");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound fields before super.onDestroy, which AppTest.destroyUnbinds
        // checks.
        unbinder.unbind();
        super.onDestroy();
    }
}
