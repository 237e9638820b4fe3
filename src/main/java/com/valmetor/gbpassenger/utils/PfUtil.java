/*
 * Wraps SharedPreferences as named singletons: getInstance returns the same object for a given
 * name, and init binds that object to a preferences file. init must run before any get, put or
 * remove, since they all go through mPreferences. Every write is committed synchronously before
 * the method returns.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 封装:每个名字一个实例,init 指定所用的文件。
 */
public class PfUtil {

    /**
     * Registry of instances by name; it is only touched inside the synchronized getInstance, and a
     * null name is a valid HashMap key.
     */
    private static final Map<String, PfUtil> INSTANCES = new HashMap<String, PfUtil>();

    private SharedPreferences mPreferences;

    private PfUtil() {
    }

    public static synchronized PfUtil getInstance(String name) {
        PfUtil pfUtil = INSTANCES.get(name);
        if (pfUtil == null) {
            pfUtil = new PfUtil();
            INSTANCES.put(name, pfUtil);
        }
        return pfUtil;
    }

    public void init(Context context, String prefsFile) {
        Context appContext = context.getApplicationContext();
        // The application context is preferred, with the passed context as the fallback when there
        // is none.
        mPreferences = (appContext != null ? appContext : context).getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes to storage on the calling thread and blocks until it finishes.
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
