package com.altebex.huahuli;

import android.app.Activity;

/** 认证页面（不在这部分代码中） */
public class ApproveActivity extends Activity {
}
