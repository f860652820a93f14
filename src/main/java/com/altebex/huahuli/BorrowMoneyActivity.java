package com.altebex.huahuli;

import android.app.Activity;

/** 借款页面（不在这部分代码中） */
public class BorrowMoneyActivity extends Activity {
}
