// 百度统计 SDK 的替身：这里的仓库都没有这个 SDK，每次调用只记到 android.util.Log。
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onResume(Context context) {
        Log.i("StatService", "onResume");
    }

    public static void onPause(Context context) {
        Log.i("StatService", "onPause");
    }

    /**
     * Only logs here, while Baidu's SDK records the page visit.
     */
    public static void onPageStart(Context context, String page) {
        Log.i("StatService", "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i("StatService", "onPageEnd " + page);
    }
}
