/*
 * Opens a URL in a WebView under a title bar. show packs url, title and fromOutSide into extras,
 * and onInit reads back url and title. The bar shows the passed title, or the page's own title
 * when none was given. Both the back button and the system back key first step back through
 * WebView history, closing the screen only when there is none.
 */
package com.dalrelin.paxapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.webView.RootWebViewClient;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: WebViewActivity
 * @Description: 应用内网页:标题栏 + WebView 打开 extra url(广告、消息、外部链接)
 */
public class WebViewActivity extends RootActivity implements View.OnClickListener {

    private WebView mWebView;
    private TextView mTitleView;
    private String mUrl;
    private String mTitle;

    public static void show(Context context, String url, boolean fromOutSide) {
        // Passing a null title makes the bar take the page's own title.
        show(context, url, null, fromOutSide);
    }

    public static void show(Context context, String url, String title, boolean fromOutSide) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fromOutSide", fromOutSide);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void onInit() {
        super.onInit();
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mTitleView = (TextView) findViewById(R.id.head_title);
        mWebView = (WebView) findViewById(R.id.web);
        addWebViewToRecycleList(mWebView);
        // Scripts and DOM storage are enabled for every page loaded here, since some pages rely on
        // them to work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView.setWebViewClient(new RootWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 没有传标题时用网页的标题
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleView.setText(title);
                }
            }
        });
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        // Setting a null title leaves the bar blank until onReceivedTitle fills it in.
        mTitleView.setText(mTitle);
        // A null or empty URL loads nothing, leaving the page blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Routes through onBackPressed so the on-screen button and the system key behave the
            // same.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two back presses return to the first page and a
        // third closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
