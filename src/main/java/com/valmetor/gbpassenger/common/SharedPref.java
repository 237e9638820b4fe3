/*
 * Removes one key from the app's private SharedPreferences file, which is named after the package;
 * apply writes the change in the background.
 */
package com.valmetor.gbpassenger.common;

import android.content.Context;

/**
 * 以包名命名的 SharedPreferences 文件(保存登录的 phone、token)
 */
public class SharedPref {

    private SharedPref() {
    }

    public static void remove(String key, Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }
}
