/*
 * Answers three questions about the active network as fixed strings, reading ConnectivityManager
 * afresh on every call. Until init runs, or when the service is missing or throws, every query
 * sees no network: status OFF, type OTHER, APN NET.
 */
package com.dalrelin.paxapp.socket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态(连接状态、网络类型、APN类型),每次调用时从ConnectivityManager读取。
 */
public class NetStatusWatcher {

    private static final String NETWORK_CONNECTION_OFF = "NETWORK_CONNECTION_OFF";
    private static final String NETWORK_CONNECTION_ON = "NETWORK_CONNECTION_ON";
    private static final String NETWORK_CONNECTION_TYPE_WIFI = "NETWORK_CONNECTION_TYPE_WIFI";
    private static final String NETWORK_CONNECTION_TYPE_GPRS = "NETWORK_CONNECTION_TYPE_GPRS";
    private static final String NETWORK_CONNECTION_TYPE_OTHER = "NETWORK_CONNECTION_TYPE_OTHER";
    private static final String CONNECTION_APN_TYPE_WAP = "CONNECTION_APN_TYPE_WAP";
    private static final String CONNECTION_APN_TYPE_NET = "CONNECTION_APN_TYPE_NET";

    private Context mContext;

    public void init(Context context) {
        // Keeps the application context when there is one, so the stored reference does not hold
        // on to a short-lived Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private NetworkInfo getActiveInfo() {
        if (mContext == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public String getConnecitonStatus() {
        NetworkInfo info = getActiveInfo();
        // A network that exists but is not yet connected still counts as OFF.
        if (info == null || !info.isConnected()) {
            return NETWORK_CONNECTION_OFF;
        }
        return NETWORK_CONNECTION_ON;
    }

    public String getConnecitonType() {
        NetworkInfo info = getActiveInfo();
        if (info == null) {
            return NETWORK_CONNECTION_TYPE_OTHER;
        }
        // Only Wi-Fi and mobile are told apart; every other network type falls through to OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CONNECTION_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_CONNECTION_TYPE_GPRS;
        }
        return NETWORK_CONNECTION_TYPE_OTHER;
    }

    public String getConnecitonApnType() {
        NetworkInfo info = getActiveInfo();
        String apn = info == null ? null : info.getExtraInfo();
        // The APN name is matched case-insensitively, so an extra info such as "MyWAP" becomes
        // "mywap" and counts as WAP; a missing name counts as NET.
        if (apn != null && apn.toLowerCase().contains("wap")) {
            return CONNECTION_APN_TYPE_WAP;
        }
        return CONNECTION_APN_TYPE_NET;
    }
}
