package com.altebex.huahuli;

import android.app.Activity;

/** 修改密码页面（不在这部分代码中） */
public class ChangePasswordActivity extends Activity {
}
