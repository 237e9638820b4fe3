/*
 * Shows an explanatory web page with JavaScript enabled. Only type "jgsm" loads anything: it sets
 * the price-description title and opens priceRule.html under URL_BASE with the cityId and
 * serviceId extras added as parameters. Any other type leaves the page empty.
 */
package com.valmetor.gbpassenger.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.dalrelin.paxapp.activity.BaseActivity;
import com.dalrelin.paxapp.helper.Utility;
import com.dalrelin.paxapp.webView.RootWebViewClient;

/**
 * 说明类网页:type "jgsm" 为 cityId 城市 serviceId 服务的价格说明
 */
public class CustomWebView extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setWebViewClient(new RootWebViewClient(this));
    }

    @Override
    protected void initData() {
        super.initData();
        if (TextUtils.equals("jgsm", getIntent().getStringExtra("type"))) {
            ((TextView) findViewById(R.id.head_title)).setText(R.string.price_description);
            // cityId is added first and serviceId is then added to that result, so both parameters
            // end up on the one URL.
            String url = Utility.addParam(Constants.URL_BASE + "/h5/priceRule.html", "cityId", getIntent().getStringExtra("cityId"));
            mWebView.loadUrl(Utility.addParam(url, "serviceId", getIntent().getStringExtra("serviceId")));
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; the null check covers an activity that
        // ends before initView has run.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
