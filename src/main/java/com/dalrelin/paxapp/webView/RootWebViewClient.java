/*
 * A WebViewClient base that stores the hosting Activity in mActivity for subclasses to use.
 */
package com.dalrelin.paxapp.webView;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * 应用内H5页面的WebViewClient,持有所在的Activity;页面在WebView内打开(不覆盖 shouldOverrideUrlLoading)
 */
public class RootWebViewClient extends WebViewClient {

    protected Activity mActivity;

    public RootWebViewClient(Activity activity) {
        this.mActivity = activity;
    }
}
