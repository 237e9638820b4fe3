/*
 * Copies the stored login token into the WebView cookie store as a token cookie for a service host
 * and its dot-prefixed form, so WebView requests to that domain carry it.
 */
package com.dalrelin.paxapp.helper;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valmetor.gbpassenger.PaxApp;

public class CookieUtil {

    private CookieUtil() {

    }

    public static void syncWebviewCookie(Context cxt) {
        String token = PaxApp.PF.getToken();
        String[] hosts = new String[]{"taxi-service.example",
                ".taxi-service.example"};

        // createInstance must come first because CookieSyncManager.getInstance throws without it;
        // the sync at the end pushes the cookies to storage.
        CookieSyncManager.createInstance(cxt);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String host : hosts) {
            addCookie(cookieManager, host, "token=" + token);
        }
        CookieSyncManager.getInstance().sync();
    }

    private static void addCookie(CookieManager cookieManager,
                                  String domain, String cookie) {
        addCookie(cookieManager, domain, cookie, false);
    }

    /**
     * Appends ;httpOnly only when asked; the two-argument overload always passes false.
     */
    private static void addCookie(CookieManager cookieManager,
                                  String domain, String cookie, boolean httpOnly) {
        cookieManager.setCookie(domain, cookie
                + (httpOnly ? ";httpOnly" : ""));
    }
}
