package com.altebex.huahuli;

import android.app.Activity;

/** 登录页面（不在这部分代码中） */
public class EnterActivity extends Activity {
}
