/*
 * Shows a web page for booking rides inside a WebView and lets that page call back into the app.
 * The page address is built in startLoadUrl from PaxApp.instance.taxiUrl, a fixed channelId and
 * the current token, and is sent with the "car-*" headers filled in onInitViewData. The
 * WebViewClient callbacks move the LoadingLayout between loading, finished and failed, and the
 * reload button and a Relogion event both restart the load. Page script reaches this fragment as
 * "appTaxi". Because WebView calls those bridge methods off the UI thread, most of them post their
 * work through mActivity.runOnUiThread. Replies go back to the page as "javascript:" URLs.
 */
package com.dalrelin.paxapp.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.bean.data.Relogion;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.Utility;
import com.dalrelin.paxapp.view.LoadingLayout;
import com.dalrelin.paxapp.webView.RootWebViewClient;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaixServFragemnt extends HomeChildFragment {

    private WebView mWebView;
    private LoadingLayout mLoadingLayout;
    /**
     * Reset by onWebPageStarted; set true when a load finishes or reports an error.
     */
    private boolean mIsPageFinished;
    private boolean mIsPageErrored;
    /**
     * Set in onAttach and used by the bridge methods to reach the UI thread and to start order
     * screens.
     */
    private MainActivity1 mActivity;
    /**
     * Extra request headers sent with each load in startLoadUrl; they are filled in onInitViewData
     * just before the first load.
     */
    private HashMap<String, String> header = new HashMap<>();
    /**
     * Last URL built by startLoadUrl, including the token parameter.
     */
    private String taxUrl;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taix_serv, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes hosting by MainActivity1 a precondition; any other host activity throws
        // ClassCastException on attach.
        mActivity = (MainActivity1) activity;
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.web);
        // JavaScript is needed both by the page and for the "appTaxi" bridge added in
        // onInitViewData.
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // passive mixed content (e.g. images) only; scripts must be loaded over https
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mLoadingLayout = (LoadingLayout) findViewById(com.valmetor.gbpassenger.R.id.loading_frame);
        // The spinner stays up until onWebPageFinished stops it or onWebReceivedError turns it
        // into the failed state.
        mLoadingLayout.startLoading();
    }

    protected void startLoadUrl() {
        // Clearing history keeps pages from an earlier load (for example before a Relogion reload)
        // out of the back stack.
        mWebView.clearHistory();
        taxUrl = Utility.addParam(PaxApp.instance.taxiUrl, "channelId", "h5_zhuanche");
        // The token is read anew on every call, so a reload after a Relogion event carries the
        // current token rather than the one from the first load.
        taxUrl = Utility.addParam(taxUrl, "t", PaxApp.PF.getToken());
        mWebView.loadUrl(taxUrl, header);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        // These values must be in place before startLoadUrl, since the map is passed by reference
        // to loadUrl.
        header.put("car-mi", Constants.APP_IMEI);
        header.put("car-pf", Constants.APP_PF);
        header.put("car-vs", Constants.APP_VERSION);
        header.put("car-mv", Constants.APP_MOBLE_VERSION);
        header.put("car-sv", Constants.APP_SYSTEM_VERSIOB);
        header.put("car-ps", PaxApp.CHANNEL_NUM);
        // Added before the first load because a newly added JavaScript interface only becomes
        // visible to pages loaded after the call.
        mWebView.addJavascriptInterface(this, "appTaxi");
        startLoadUrl();
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Needed for onReLogion to receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Each override calls RootWebViewClient's behaviour first and then the fragment's hook.
        // The exception is the error callback, which goes straight to onWebReceivedError.
        mWebView.setWebViewClient(new RootWebViewClient(getActivity()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onWebPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onWebReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Retrying shows the spinner again and rebuilds the URL, so a token that changed since the
        // failed load is picked up.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingLayout.startLoading();
                startLoadUrl();
            }
        });
    }

    /**
     * Delivered on the main thread so the LoadingLayout and WebView can be touched directly; the
     * reload carries the new token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogion(Relogion relogion) {
        mLoadingLayout.startLoading();
        startLoadUrl();
    }

    protected void onWebPageStarted(WebView view, String url, Bitmap favicon) {
        mIsPageFinished = false;
        mIsPageErrored = false;
    }

    protected void onWebPageFinished(WebView view, String url) {
        // Finishing always hides the spinner, even after an error. An error followed by a finished
        // callback therefore ends out of the failed state.
        mIsPageFinished = true;
        mLoadingLayout.stopLoading();
    }

    protected void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // failedLoading shows the failed state with the reload button wired in onBindListener.
        mIsPageErrored = true;
        mLoadingLayout.failedLoading();
    }

    /**
     * The WebView is resumed in onStart and paused in onStop, so it stays active while the
     * fragment is visible but not resumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart() {
        super.onStart();
        mWebView.onResume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStop() {
        super.onStop();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops a late Relogion event from reloading a destroyed WebView. A
        // failure in destroy is only logged.
        EventBus.getDefault().unregister(this);
        try {
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and lets the user place the call, so
     * no call permission is used.
     */
    @android.webkit.JavascriptInterface
    public void callPhone(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Opens the pending-order screen for an order chosen on the page. The coordinate strings are
     * turned into numbers by ConvertUtils.convert2Double, and serviceType falls back to "1" when
     * the page passes null.
     */
    @android.webkit.JavascriptInterface
    public void getLoading(final String orderNo, final String orderId, final String latBD, final String lonBD, final String groupId, final String serviceType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = new LatLng(ConvertUtils.convert2Double(latBD), ConvertUtils.convert2Double(lonBD));
                NormalOrderPendingActivity.show(mActivity, serviceType == null ? "1" : serviceType, orderNo, orderId, false, groupId, latLng, new MakeOrderPreBean());
            }
        });
    }

    /**
     * Replies by running the page's getTokenCallBack with the token placed inside single quotes.
     */
    @android.webkit.JavascriptInterface
    public void getToken() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //webview 调用js方法 实现js和android通信
                mWebView.loadUrl("javascript:getTokenCallBack('" + PaxApp.PF.getToken() + "')");
            }
        });
    }

    /**
     * Sends the page the app's location as appCallBackLocation(location, cityId, city). Any
     * exception is printed and swallowed, in which case the page gets no callback.
     */
    @android.webkit.JavascriptInterface
    public void taxiJSGetLocation() {
        try {
            String cityId = MyHelper.getCurCityId(PaxApp.PFLocation.getCity());
            // A coordinate equal to "0" stays empty. For example, lat "31.2" and lng "0" give the
            // location string ",31.2".
            String lon = "";
            String lat = "";
            if (null != PaxApp.PFLocation) {
                if (!TextUtils.equals("0", PaxApp.PFLocation.getLat())) {
                    lat = PaxApp.PFLocation.getLat();
                }
                if (!TextUtils.equals("0", PaxApp.PFLocation.getLng())) {
                    lon = PaxApp.PFLocation.getLng();
                }
            }
            final String appLocation = (lon + "," + lat);
            final String appCity = PaxApp.PFLocation.getCity();

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:appCallBackLocation('" + appLocation + "','" + cityId + "','" + appCity + "')");
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void getErrorLoading(final String orderNo, final String returnCode, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only return code "219" is handled; every other code is ignored. For "219" a
                // dialog shows the page's message, and its confirm button dismisses the dialog and
                // opens PostPayActivity for orderNo.
                if (TextUtils.equals("219", returnCode)) {
                    final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonTitleDialog(mContext, "提示", msg, "取消", "立即支付");
                    commonOneButtonDialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonOneButtonDialog.dismiss();
                            PostPayActivity.startPostPayActivity(getActivity(), orderNo);
                        }
                    });
                    commonOneButtonDialog.show();

                }
            }
        });
    }

}
