/*
 * Hosts a WebView that loads the "url" extra passed to startOverseasWebViewActivity, and shows
 * each page's title in the header. initView creates mWebView and enables JavaScript and DOM
 * storage, so it must run before initListener and initData, which both use mWebView. Back presses
 * step through the page history before closing, and onDestroy releases the WebView.
 */
package com.dalrelin.paxapp.webView;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.BaseActivity;

/**
 * 海外用车:WebView 打开服务端配置的海外页面(PF.getOverseasUrl)
 */
public class OverseasWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTitleView;
    private String mUrl;

    public static void startOverseasWebViewActivity(Activity activity, String url, int type) {
        Intent intent = new Intent(activity, OverseasWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Only "url" is read here. A missing extra leaves mUrl null, and initData then skips
        // loading.
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_web_view);
        mTitleView = (TextView) findViewById(R.id.head_title);
        mWebView = (WebView) findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        mWebView.setWebViewClient(new RootWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title the WebView reports replaces the header text.
                mTitleView.setText(title);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initView. Otherwise history is walked first,
        // and the activity closes only when there is no page to return to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are freed while the
            // activity still exists.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
