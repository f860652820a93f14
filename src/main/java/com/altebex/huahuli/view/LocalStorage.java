/*
 * Static access to one private SharedPreferences file named LocalStorage. init must run first,
 * which HuahuliApplication does, because get and removeItem use sp. get returns the raw stored
 * value, or null when the key is absent.
 */
package com.altebex.huahuli.view;

import android.content.Context;
import android.content.SharedPreferences;

/** 本地存储：名为 LocalStorage 的 SharedPreferences */
public class LocalStorage {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE);
    }

    public static Object get(String key) {
        return sp.getAll().get(key);
    }

    public static void removeItem(String key) {
        sp.edit().remove(key).apply();
    }
}
