/*
 * Opens the LocalStorage preferences once at app start, before any activity can read them.
 */
package com.altebex.huahuli;

import android.app.Application;

import com.altebex.huahuli.view.LocalStorage;

public class HuahuliApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.init(this);//本地存储
    }
}
