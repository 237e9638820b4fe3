/*
 * Reads device and app identity values from Android system services, package info, Build constants
 * and the current configuration, each through its own static method. Every method turns a null
 * value into an empty string, and the Context-based ones also turn any thrown exception into one,
 * so callers can place the result straight into request fields without null checks.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 设备信息(请求头 car-mi、car-vs、car-mv、car-sv、srcMAC、osLang);取不到时返回"",不抛异常。
 */
public class GetPhoneInfoUtil {

    /**
     * Private constructor; only the static methods are meant to be called.
     */
    private GetPhoneInfoUtil() {
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException when the phone-state permission is missing;
            // the catch below turns that into an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersion(Context context) {
        try {
            // A package that cannot be found makes getPackageInfo throw NameNotFoundException,
            // which the catch below also absorbs.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSysVer() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            // Only the language part of the locale is returned, for example "zh" for a zh_CN
            // locale.
            return locale == null ? "" : locale.getLanguage();
        } catch (Exception e) {
            return "";
        }
    }
}
