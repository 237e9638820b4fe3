/*
 * Runs the home screen: a row of service tabs built from server navigation groups, a popup advert
 * carousel, and an all-services grid, with each tab backed by a child fragment. Setup loads the
 * navigation groups into mNavigationList and the tab titles, builds the popup carousel from the
 * app-wide ad cache, shows the popup, and fetches overseas settings. A tab or grid tap maps a
 * server groupId through Page.BUTTON_ID_MAP to a Page; initPage may first ask the server (BUS,
 * TAIX) or check stored settings (OVERSEAS) before selectPage hides the old child fragment and
 * shows or creates the new one. Login and logout local broadcasts, closing the popup, and EventBus
 * CurrentRedMessage events drive user refresh, order prompts and the message badge, all sharing
 * mCurrentPage and mCurrentFragment.
 */
package com.dalrelin.paxapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.MyOrderTripActivty;
import com.dalrelin.paxapp.activity.MySelfTripActivity;
import com.dalrelin.paxapp.activity.OrderPayActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.adapter.CarouselHomeAdPagerAdapter;
import com.dalrelin.paxapp.adapter.NavigationGroupAdapter;
import com.dalrelin.paxapp.base.RootFragment;
import com.dalrelin.paxapp.bean.AdImaListEntity;
import com.dalrelin.paxapp.bean.CurrentTripCountBean;
import com.dalrelin.paxapp.bean.NavigationGroupListBean;
import com.dalrelin.paxapp.bean.QueryAdsResponse;
import com.dalrelin.paxapp.bean.ResponseSettingBean;
import com.dalrelin.paxapp.bean.data.CurrentRedMessage;
import com.dalrelin.paxapp.bean.data.HtmlJumpLink;
import com.dalrelin.paxapp.bean.data.Relogion;
import com.dalrelin.paxapp.helper.AdsUtil;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.TDHelper;
import com.dalrelin.paxapp.push.WebSchemeRedirect;
import com.dalrelin.paxapp.view.CarouselViewPager;
import com.dalrelin.paxapp.view.MessageCountView;
import com.dalrelin.paxapp.view.SmartTabLayout;
import com.dalrelin.paxapp.view.indicators.IndicatorDotView;
import com.dalrelin.paxapp.webView.OverseasWebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host for the home tabs; the click listener it implements serves the ad button, back button and
 * all-services panel controls via onClick.
 */
@NBSInstrumented
public class HomeFragment extends RootFragment implements View.OnClickListener {

    /**
     * Created by initPopAds; closePopAds and closePopAds2 call isShowing on it directly, so
     * initPopAds must have run before either is called.
     */
    private PopupWindow mHomePageAds;
    /**
     * Found inside the popup's content view, not the fragment layout, so it exists only after
     * initPopAds.
     */
    private CarouselViewPager mViewPager;
    /**
     * Dot indicator under the carousel; its dot count and selection are set by initAds.
     */
    private IndicatorDotView mIndicator;
    /**
     * Button that reopens the popup; it is made invisible while the popup is showing and visible
     * again when it is closed.
     */
    private ImageView mBtnShowAd;

    private SmartTabLayout mTabLayout;
    /**
     * Group names in server order, so tab index i, tabs[i] and mNavigationList.get(i) all refer to
     * the same group.
     */
    private String[] tabs;
    /**
     * Child fragment now shown; it and mCurrentPage change together only inside selectPage and
     * stay null until the first selection.
     */
    private Fragment mCurrentFragment;
    public Page mCurrentPage;

    private int mScreenWidth;
    /**
     * Null until the first non-empty navigation response; getPosition and onResume request it
     * again while it is missing.
     */
    private List<NavigationGroupListBean.navigationgroupBean> mNavigationList;
    private GridView mGvServiceList;
    private ImageView mIvAllService;
    private LinearLayout mLlAllService;
    private ImageView mIvCloseAllService;
    /**
     * Area outside the grid; tapping it closes the all-services panel.
     */
    private View mNavigationOther;
    /**
     * Badge updated only by onMessageReceived from CurrentRedMessage events.
     */
    private MessageCountView mMessageCount;

    private MainActivity1 mActivity;
    /**
     * True while the all-services panel is visible; showPopAds reads it to hide the panel before
     * showing the ad.
     */
    private boolean mIsShowNav = false;

    /**
     * Holds only the most recently shown one-button dialog, so onDestroy can dismiss that one;
     * each new dialog replaces the reference.
     */
    private DialogUtil.PassengerDialog dailySwitchDialog;
    /**
     * Message from the settings response, shown by initPage when the overseas switch is not "1";
     * stays null until querySetting succeeds.
     */
    private String mOverseasText;

    /**
     * Handles the Constants.LOGIN_IN broadcast. User info is refreshed on every delivery; the rest
     * runs only when the "login" extra is true, and then "returnCode" must be present because it
     * is compared without a null check.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isFromLogin = intent.getBooleanExtra("login", false);
            final String returnCode = intent.getStringExtra("returnCode");

            mActivity.refreshUserInfo();
            if (isFromLogin) {

                // The personal center is notified with the id of the current city's location.
                mActivity.personalCenterNotify(MyHelper.getCurCityId(PaxApp.PFLocation.getCity()));
                // After a login the home screen returns to the first tab and NORMAL, so the page
                // that is current is not one of the pages reLoadFragmet removes below.
                if (mCurrentPage != Page.NORMAL) {
                    mTabLayout.handlePageSelected(0, false);
                    selectPage(Page.NORMAL);
                }
                // Starts the long connection and loads discounts for the newly logged-in user.
                mActivity.startLongConn();
                mActivity.getDiscount();

                checkDailySwitch();

                // Drops cached child pages so they are rebuilt for the new user on their next
                // selection.
                reLoadFragmet();

                // Return code "0": the first socket host is split on ':' into address and port,
                // e.g. "a:9000" gives address "a" and port "9000"; a host with no colon sets only
                // the address.
                if (returnCode.equals("0")) {
                    try {
                        List<String> socketList = PaxApp.instance.userBean.socketHosts;
                        if (socketList != null && socketList.size() > 0) {

                            String[] split = socketList.get(0).split(":");
                            if (split.length > 0) {
                                PaxApp.PF.setSocketAdd(split[0]);
                                if (split.length > 1) {
                                    PaxApp.PF.setSocketPort(split[1]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getOrderCount();
                } else if (returnCode.equals("117")) {// 117 ：用户异常
                    // The dialog is not cancelable, so the user must pick a button; OK opens the
                    // dialer with the service phone number from resources.
                    final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonTitleDialog(mActivity,
                            "提示", getString(R.string.alert_account_exception),
                            "取消", "确定");
                    // 1.点击确认去拨号界面
                    commonTitleDialog.setOkClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            try {
                                HomeFragment.this.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri
                                        .parse(getString(com.valmetor.gbpassenger.R.string.service_phone))));
                            } catch (Exception e) {
                                MyHelper.showToastNomal(HomeFragment.this.getActivity(),
                                        "您已经禁止本APP拨打电话，请到权限应用设置中的权限设置选择允许拨打电话");
                            }
                            commonTitleDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    commonTitleDialog.setCancelable(false);
                    commonTitleDialog.show();
                } else if (returnCode.equals("136")) {
                    final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonTitleDialog(mActivity,
                            "提示", "您的账户余额不足，请充值!",
                            "取消", "确定");
                    commonTitleDialog.setOkClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            startActivity(new Intent(getActivity(), AccountActivity.class));
                            commonTitleDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    commonTitleDialog.setCancelable(false);
                    commonTitleDialog.show();
                }
            }
        }
    };
    /**
     * Handles Constants.LOGIN_OUT; only the user info shown by the activity is refreshed.
     */
    private BroadcastReceiver myBroadcastReceiverOut = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mActivity.refreshUserInfo();
        }
    };
    /**
     * Both filters are registered in onBindListener and the receivers are unregistered in
     * onDestroy.
     */
    private IntentFilter intentFilter = new IntentFilter(Constants.LOGIN_IN);
    private IntentFilter intentFilterOut = new IntentFilter(Constants.LOGIN_OUT);


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        mTabLayout = (SmartTabLayout) findViewById(R.id.tab);
        mBtnShowAd = (ImageView) findViewById(R.id.shou_ad_img_carousel);
        mMessageCount = (MessageCountView) findViewById(R.id.message_count);
        mIvAllService = (ImageView) findViewById(R.id.switch_all_service);
        mIvCloseAllService = (ImageView) findViewById(R.id.pop_all_service_close);
        mGvServiceList = (GridView) findViewById(R.id.gv_pop_all_service);
        mLlAllService = (LinearLayout) findViewById(R.id.all_service);
        mNavigationOther = findViewById(R.id.navigation_other);
        // The panel starts hidden to match mIsShowNav being false.
        mLlAllService.setVisibility(View.GONE);

        mIvCloseAllService.setOnClickListener(this);
        mIvAllService.setOnClickListener(this);
        mNavigationOther.setOnClickListener(this);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();

        // The host activity must be MainActivity1, or this cast throws; initAds and the broadcast
        // receivers rely on mActivity being set here.
        mActivity = (MainActivity1) getActivity();

        // 1 初始化tab
        getTabsData();

        // 2 初始化首次加载广告
        initPopAds();// 初始化MainAd,这里因为ad需要先初始化,才可以调用loadCacheADs

        // 3 加载缓存的广告
        loadCacheADs();

        // 4 刚进来默认展示ad
        showPopAds();

        // Fills the overseas settings that initPage reads when the OVERSEAS tab is tapped.
        queryOverseasSetting();


    }

    /**
     * Requests navigation groups asynchronously; the tabs are built only in the callback, so tabs
     * and mNavigationList are not ready when this returns.
     */
    private void getTabsData() {

        HttpRequestHelper.getNavigation(new IRequestJsonCallback<NavigationGroupListBean>() {

            @Override
            protected NavigationGroupListBean parseResponse(String response) throws JSONException {
                return NavigationGroupListBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, NavigationGroupListBean responseBean, String rawResponse) {

                // An empty or null result selects the BLANK page (groupId 10 in Page) and hides
                // the all-services toggle.
                if (responseBean == null || responseBean.navigationgroup.size() == 0) {// 如果返回为空，就显示空白页面
                    selectPage(Page.BUTTON_ID_MAP.get(10));//空白页面
                    mIvAllService.setVisibility(View.GONE);
                    return;
                }
                mNavigationList = responseBean.navigationgroup;
                int size = mNavigationList.size();
                tabs = new String[size];
                for (int i = 0; i < size; i++) {
                    NavigationGroupListBean.navigationgroupBean group = mNavigationList.get(i);
                    tabs[i] = group.groupName;
                }
                mIvAllService.setVisibility(View.VISIBLE);
                // The all-services toggle shows only with six or more groups; with five groups it
                // stays hidden.
                if (size < 6) {
                    mIvAllService.setVisibility(View.GONE);
                }

                initTabs();
            }
        });


    }


    /**
     * Adds one text tab per group, then passes the tab indexes of the BUS and OVERSEAS groups to
     * addNosmooth; when a group is absent getPosition yields -1 and that value is passed as is.
     */
    public void initTabs() {

        // tabs
        mTabLayout.addTextTab(tabs);
        mTabLayout.addNosmooth(getPosition(Page.BUS.position));
        mTabLayout.addNosmooth(getPosition(Page.OVERSEAS.position));

        mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tab index is converted to the server groupId and then to a Page; an unknown
                // groupId gives null, and initPage then reaches selectPage, which ignores null.
                final int id = mNavigationList.get(position).groupId;
                TDHelper.onEvent(mActivity, TDHelper.getPageType(position));
                Page page = Page.BUTTON_ID_MAP.get(id);
                initPage(page);
            }
        });


    }

    /**
     * 点击tab切换tab页
     *
     * @param page
     */
    private void initPage(final Page page) {

        // The daily check decides whether BUS opens: mark defaults to 1 when absent, and 1 means
        // closed, so a reply without "mark" shows the dialog instead of the page.
        if (page == Page.BUS) {//需要判断
            HttpRequestHelper.checkDaily(new IRequestJsonCallback<JSONObject>() {

                @Override
                protected JSONObject parseResponse(String response) throws JSONException {
                    return NBSJSONObjectInstrumentation.init(response);
                }

                @Override
                public void onResponse(int code, JSONObject responseBean, String rawResponse) {
                    // A null parsed reply shows the default check_daily message.
                    if (responseBean == null) {
                        dailySwitchDialog = DialogUtil.createCommonOneButtonDialog(mActivity,
                                R.string.app_tip, R.string.check_daily, R.string.app_ok);
                        dailySwitchDialog.show();
                    } else {
                        final int mk = responseBean.optInt("mark", 1);
                        final String msg = responseBean.optString("msg");
                        if (1 == mk) {
                            // The BUS tab index is passed to addNosmooth again before the dialog,
                            // and the server's msg replaces the default text when it is non-empty.
                            mTabLayout.addNosmooth(getPosition(Page.BUS.position));
                            dailySwitchDialog = TextUtils.isEmpty(msg) ? DialogUtil.createCommonOneButtonDialog(mActivity,
                                    R.string.app_tip, R.string.check_daily, R.string.app_ok)
                                    : DialogUtil.createCommonOneButtonDialog(mActivity, R.string.app_tip,
                                    msg, R.string.app_ok);
                            dailySwitchDialog.show();
                        } else {
                            // Any mark other than 1 moves the tab indicator to the BUS group and
                            // shows its page.
                            mTabLayout.handlePageSelected(getPosition(Page.BUS.position), false);
                            selectPage(page);
                        }
                    }
                }

                @Override
                public void onError(int statusCode, String erroMessage) {
                    super.onError(statusCode, erroMessage);
                    // The HTTP status is turned into a message through Constants.returnCode and
                    // shown as a centered toast.
                    MyHelper.showToastCenter(getActivity(), Constants.returnCode(String.valueOf(statusCode)));
                }
            });

        } else if (page == Page.TAIX) {
            HttpRequestHelper.linkOftaxiAndCompany(new IRequestJsonCallback<HtmlJumpLink>() {
                @Override
                protected HtmlJumpLink parseResponse(String response) throws JSONException {
                    return null;
                }

                @Override
                public void onResponse(int code, HtmlJumpLink responseBean, String rawResponse) {
                    // A non-empty taxiLink is stored on the app instance before the TAIX tab and
                    // page are selected; an empty one shows a maintenance dialog.
                    if (!TextUtils.isEmpty(responseBean.taxiLink)) {
                        PaxApp.instance.taxiUrl = responseBean.taxiLink;
                        mTabLayout.handlePageSelected(getPosition(Page.TAIX.position), false);
                        selectPage(page);
                    } else {
                        dailySwitchDialog = DialogUtil.createCommonOneButtonDialog(mActivity,
                                R.string.app_tip, "出租车服务正在维护中...", R.string.app_ok);
                        dailySwitchDialog.show();
                    }
                }

                @Override
                public void onError(int statusCode, String erroMessage) {
                    super.onError(statusCode, erroMessage);
                    MyHelper.showToastNomal(mActivity, erroMessage);
                }
            });
        } else if (page == Page.OVERSEAS) {
            // With the switch at "1" the overseas page opens as a separate web activity, so
            // neither the tab nor the child page changes; otherwise mOverseasText is shown if set,
            // and nothing happens when it is empty.
            if ("1".equals(PaxApp.PF.getOverseasSwitch())) {
                OverseasWebViewActivity.startOverseasWebViewActivity(getActivity(), PaxApp.PF.getOverseasUrl(), 1);
            } else if (!TextUtils.isEmpty(mOverseasText)) {
                dailySwitchDialog = DialogUtil.createCommonOneButtonDialog(mActivity, R.string.app_tip, mOverseasText, R.string.app_ok);
                dailySwitchDialog.show();
            }
        } else {
            // Pages without a precondition are shown at once; the caller has already moved the tab
            // indicator.
            selectPage(page);
        }
    }

    //return index of groupId in mNavigationList, -1 if not found
    private int getPosition(int id) {
        if (mNavigationList != null) {
            int size = mNavigationList.size();
            for (int i = 0; i < size; i++) {
                if (mNavigationList.get(i).groupId == id) {
                    return i;
                }
            }
            return -1;
        } else {
            // With no list yet, a new navigation request is started as a side effect, but -1 is
            // still returned at once because the request is asynchronous.
            getTabsData();
            return -1;
        }
    }

    private void initPopAds() {
        // The popup's close callback is closePopAds, so closing from inside the popup runs the
        // full post-close flow.
        mHomePageAds = AdsUtil.createHomePageAds(mActivity, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                closePopAds();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        View view = mHomePageAds.getContentView();
        mViewPager = (CarouselViewPager) view.findViewById(R.id.vp_main_ad);
        mIndicator = (IndicatorDotView) view.findViewById(R.id.indicator);
    }

    /**
     * 加载缓存广告
     */
    public void loadCacheADs() {
        int size = PaxApp.instance.aDCacheList.size();
        initAds(PaxApp.instance.aDCacheList);
    }

    /**
     * 点击页面的ad按钮展示ad
     */
    public void showPopAds() {

        // The all-services panel is closed first so it is not left open under the popup.
        if (mIsShowNav) {
            mLlAllService.setVisibility(View.GONE);
            mIsShowNav = false;
        }
        // Posting delays the show until a later pass of the main message queue, after the current
        // layout work.
        mBtnShowAd.post(new Runnable() {
            @Override
            public void run() {
                if (mHomePageAds != null && !mHomePageAds.isShowing()) {
                    try {
                        // If showAtLocation throws, the exception is printed and the button and
                        // btnAdSwitchState stay as they were.
                        mHomePageAds.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                        mBtnShowAd.setVisibility(View.INVISIBLE);

                        // Records on the app instance that the popup is open; both close methods
                        // reset it to false.
                        PaxApp.instance.btnAdSwitchState = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 关闭ad
     */
    public void closePopAds() {
        if (mHomePageAds.isShowing()) {
            mHomePageAds.dismiss();
        }

        mBtnShowAd.setVisibility(View.VISIBLE);

        PaxApp.instance.btnAdSwitchState = false;

        if (PaxApp.instance.userBean == null) {// 未登录
            IntentUtil.redirect(mActivity, LoginActivity.class, false, null);
        } else {// 已登录

            // 判断跳转参数
            Uri uri = getActivity().getIntent().getData();
            // The launching intent's data URI is handled through WebSchemeRedirect.
            if (uri != null) {
                WebSchemeRedirect.handleWebClick(getActivity(), uri, null, true);
                // 只处理一次:下次关闭广告时不再跳转
                getActivity().getIntent().setData(null);
            }

            // 发送登录后定位广播
            Intent mIntent = new Intent("com.dalrelin.paxapp.location_login");
            // Sent only through LocalBroadcastManager, so only receivers registered in this
            // process get it.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mIntent);

            // 检查日常服务开关
            checkDailySwitch();

            //查询接单数量
            if (!PaxApp.instance.isShowedOrdering) {
                getOrderCount();
            }

        }

    }

    /**
     * Sets isShowedOrdering before checking the token, so with an empty token no request is made
     * but closePopAds still will not call again; the login receiver calls this regardless of the
     * flag.
     */
    private void getOrderCount() {
        //查询接单数量
        PaxApp.instance.isShowedOrdering = true;
        if (!TextUtils.isEmpty(PaxApp.PF.getToken())) {

            HttpRequestHelper.getCurrentTripCount(new IRequestJsonCallback<CurrentTripCountBean>() {
                @Override
                public void onResponse(int returnCode, CurrentTripCountBean curBean, String rawResponse) {
                    // Only return code 0 posts the count on EventBus, which this fragment's
                    // onMessageReceived also receives; any exception from building the order
                    // dialog is swallowed.
                    if (returnCode == 0) {
                        EventBus.getDefault().post(new CurrentRedMessage(curBean.count));
                        try {
                            notifySeveringOrder(curBean);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                protected CurrentTripCountBean parseResponse(String response) throws JSONException {
                    return CurrentTripCountBean.parseJson(response);
                }
            });
        }
    }

    /**
     * Shows one prompt about an ongoing order, choosing where its OK button leads from orderNo,
     * status and the order counts.
     */
    private void notifySeveringOrder(final CurrentTripCountBean currentTripCountBean) {

        // No prompt when there are no orders, no text to show, or doorman is 1.
        if (currentTripCountBean.count == 0 || TextUtils.isEmpty(currentTripCountBean.markedWords) || PaxApp.instance.userBean.doorman == 1) {// 没有订单、没文案、管理员不提示
            return;
        }

        // The OK label starts empty and each branch below sets it.
        final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonTitleDialog(mActivity, "提示",
                currentTripCountBean.markedWords, "取消", "");

        if (!TextUtils.isEmpty(currentTripCountBean.orderNo)) {

            // Status 44 opens the post-pay screen; the status checks that follow are reached only
            // for other statuses.
            if (currentTripCountBean.status != 0 && currentTripCountBean.status == 44) {
                commonTitleDialog.getOkButton().setText("立即支付");
                commonTitleDialog.setOkClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        PostPayActivity.startPostPayActivity(mActivity, currentTripCountBean.orderNo);
                        commonTitleDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                commonTitleDialog.getOkButton().setText("查看");
                // Status 20 through 39 opens the trip screen; e.g. status 25 goes here, status 50
                // with orderNo "B12" goes to DriverRateActivity, and status 50 with "A1" goes to
                // OrderPayActivity.
                if (currentTripCountBean.status >= 20 && currentTripCountBean.status < 40) {
                    commonTitleDialog.setOkClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            MyOrderTripActivty.show(mActivity, currentTripCountBean.orderNo,
                                    currentTripCountBean.orderId, false);
                            commonTitleDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else if (currentTripCountBean.orderNo.contains("B")) {
                    commonTitleDialog.setOkClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            DriverRateActivity.show(mActivity, currentTripCountBean.orderNo, false);
                            commonTitleDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    commonTitleDialog.setOkClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            OrderPayActivity.show(mActivity, currentTripCountBean.orderNo, currentTripCountBean.orderId, false);
                            commonTitleDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }


        } else {
            commonTitleDialog.getOkButton().setText("查看");
            // Without an order number the counts decide: institution orders only opens
            // MySelfTripActivity with false, any other non-zero mix opens it with true, and both
            // zero leaves OK without a listener while the dialog is still shown.
            if (currentTripCountBean.institutionOrderCount > 0 && currentTripCountBean.personalOrderCount == 0) {
                commonTitleDialog.setOkClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        MySelfTripActivity.show(mActivity, false, false);
                        commonTitleDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (currentTripCountBean.institutionOrderCount != 0 || currentTripCountBean.personalOrderCount != 0) {

                commonTitleDialog.setOkClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        MySelfTripActivity.show(mActivity, true, false);
                        commonTitleDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }

        commonTitleDialog.show();
    }

    /**
     * 点击关闭
     *
     * @return 广告是否处于显示状态并已关闭
     */
    public boolean closePopAds2() {
        boolean result = false;
        if (mHomePageAds.isShowing()) {
            mHomePageAds.dismiss();
            TDHelper.onEvent(mActivity, "关闭首页广告");
            result = true;
            mBtnShowAd.setVisibility(View.VISIBLE);
            PaxApp.instance.btnAdSwitchState = false;

            if (PaxApp.instance.userBean == null) {
                IntentUtil.redirect(mActivity, LoginActivity.class, false, null);
            }

        }
        return result;
    }

    /**
     * 初始化ads
     *
     * @param imgListBeen
     */
    private void initAds(final ArrayList<AdImaListEntity> imgListBeen) {
        // Without mActivity no carousel is built, so this needs onInitViewData to have assigned it
        // first.
        if (mActivity == null) {
            return;
        }

        final CarouselHomeAdPagerAdapter adsAdapter;
        // A non-empty list feeds the adapter directly; otherwise one fixed local image entry is
        // used so the popup is never blank.
        if (imgListBeen != null && imgListBeen.size() > 0) {
            // 显示布局
            adsAdapter = new CarouselHomeAdPagerAdapter(mViewPager, imgListBeen, getActivity());
            mViewPager.setAdapter(adsAdapter);
            // Dots appear only when the adapter reports more than one page, and the dot count
            // comes from getCountOfVisual.
            mIndicator.setVisibility(adsAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            mIndicator.setCount(adsAdapter.getCountOfVisual(), 0);//设置默认原点及点的数量

            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    NBSEventTraceEngine.onPageSelectedEnter(position, this);
                    super.onPageSelected(position);
                    // The pager position is reduced modulo the visual count to pick a dot; with 3
                    // images, position 7 selects dot 1.
                    mIndicator.setSelectPosition(position % adsAdapter.getCountOfVisual());
                    NBSEventTraceEngine.onPageSelectedExit();
                }
            });
        } else {// 使用固定的ad
            ArrayList<AdImaListEntity> imgListBeenEmpty = new ArrayList<>();
            AdImaListEntity imgDate = new AdImaListEntity();
            imgDate.imgSrc = "drawable://2130837783";
            imgListBeenEmpty.add(imgDate);

            adsAdapter = new CarouselHomeAdPagerAdapter(mViewPager, imgListBeenEmpty, getActivity());
            mViewPager.setAdapter(adsAdapter);
            mIndicator.setVisibility(adsAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            mIndicator.setCount(adsAdapter.getCountOfVisual(), 0);//设置默认原点及点的数量

            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    NBSEventTraceEngine.onPageSelectedEnter(position, this);
                    super.onPageSelected(position);
                    mIndicator.setSelectPosition(position % adsAdapter.getCountOfVisual());
                    NBSEventTraceEngine.onPageSelectedExit();
                }
            });
        }
    }

    /**
     * ads网络请求
     *
     * @param cId 广告城市id
     */
    public void queryADs(String cId) {
        // A fixed width and height are sent as strings with the city id.
        String width = "1066";
        String height = "1490";
        HttpRequestHelper.queryADs(cId, width, height, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object data) {

                final QueryAdsResponse response;
                // Null data leaves both caches unchanged but still closes the progress dialog
                // below.
                if (data != null) {
                    Gson gson = new Gson();
                    String splitJson = data.toString();
                    Type type = new TypeToken<QueryAdsResponse>() {
                    }.getType();
                    // The result is parsed from the data's string form into QueryAdsResponse with
                    // Gson.
                    response = (QueryAdsResponse) (!(gson instanceof Gson) ? gson.fromJson(splitJson, type)
                            : NBSGsonInstrumentation.fromJson(gson, splitJson, type));

                    // The app-wide lists are cleared and refilled, so cached ads always reflect
                    // the latest response rather than accumulating.
                    PaxApp.instance.aDCacheList.clear();
                    PaxApp.instance.aDCacheList.addAll(response.imgList);

                    PaxApp.instance.mPollAdses.clear();
                    PaxApp.instance.mPollAdses.addAll(response.pollAds);

                    if (getActivity() != null) {
                        // The carousel is rebuilt through runOnUiThread because it touches views,
                        // and it is skipped when the fragment has no activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initAds(response.imgList);
                            }
                        });
                    }

                }

                // The progress dialog is closed only while the fragment is attached to a
                // MainActivity1, on success and on failure alike.
                if (getActivity() != null && isAdded()
                        && (getActivity() instanceof MainActivity1)) {
                    ((MainActivity1) getActivity()).closePDialog();
                }

            }

            @Override
            public void onFailed(String msg) {
                if (getActivity() != null && isAdded()
                        && (getActivity() instanceof MainActivity1)) {
                    ((MainActivity1) getActivity()).closePDialog();
                }
            }
        });
    }

    /**
     * Opens the all-services grid over the tabs, listing every navigation group, including those
     * without a visible tab.
     */
    private void initNavitgation() {
        mLlAllService.setVisibility(View.VISIBLE);
        mIsShowNav = true;
        NavigationGroupAdapter adapter = new NavigationGroupAdapter(getActivity(), mNavigationList);
        mGvServiceList.setAdapter(adapter);
        mGvServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Positions past the last group are ignored, e.g. position 6 when there are six
                // groups.
                if (position > mNavigationList.size() - 1) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                mLlAllService.setVisibility(View.GONE);
                mIsShowNav = false;
                // For the OVERSEAS and BUS groups the tab is not moved here, because initPage
                // moves it for BUS only after the daily check and never moves it for OVERSEAS.
                if (position == getPosition(Page.OVERSEAS.position) || position == getPosition(Page.BUS.position)){

                }else {
                    mTabLayout.handlePageSelected(position, false);
                }
                NavigationGroupListBean.navigationgroupBean navigationgroup = mNavigationList.get(position);
                Page page = Page.BUTTON_ID_MAP.get(navigationgroup.groupId);
                initPage(page);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void queryOverseasSetting() {
        // A null response leaves the previously stored URLs, switch and message unchanged.
        HttpRequestHelper.querySetting(new IRequestJsonCallback<ResponseSettingBean>() {
            @Override
            protected ResponseSettingBean parseResponse(String response) throws JSONException {
                return ResponseSettingBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, ResponseSettingBean responseBean, String rawResponse) {
                if (responseBean != null) {
                    PaxApp.PF.setOverSeasListUrl(responseBean.sysParams.abroadOrderListPageUrl);
                    PaxApp.PF.setOverSeasUrl(responseBean.sysParams.abroadOrderPageUrl);
                    // Stores the switch string that initPage compares with "1".
                    PaxApp.PF.setOverseasSwitch(responseBean.sysParams.switchX);
                    mOverseasText = responseBean.sysParams.abroadKeyMsg;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel gets 0 here, 1 in onPause and 2 in onDestroy.
        mViewPager.setLifeCycle(0);

        // Retries loading the tabs when an earlier navigation request gave nothing.
        if (mNavigationList == null || mNavigationList.size() == 0) {
            getTabsData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewPager.setLifeCycle(1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();

        // Registering here pairs with unregistering in onDestroy; the local receivers use
        // mActivity, so it must already be set.
        EventBus.getDefault().register(this);

        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiver, intentFilter);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiverOut, intentFilterOut);

        findViewById(R.id.btn_backspace).setOnClickListener(this);
        mBtnShowAd.setOnClickListener(this);

    }

    /**
     * Runs on the main thread; duplicate counts are ignored because the badge updates only when
     * the value differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(CurrentRedMessage data) {

        if (data != null) {

            // A message event sets only the dot, and only when the badge count is 0; visibility
            // comes from the actshow map entry for the current city being "true".
            if (data.isMessage && mMessageCount.getCount() == 0) {
                String actShow = PaxApp.PF.getActshow();
                Map<String, String> actShowMap = MyHelper.transStringToMap(actShow);
                mMessageCount.setMessageVisibility("true".equals(actShowMap.get(MyHelper.getCurCityId(PaxApp.PFLocation.getCity()))));

            } else if (!data.isMessage && mMessageCount.getCount() != data.count) {
                mMessageCount.setMessageCount(data.count);
                if (data.count == 0) {
                    String actShow = PaxApp.PF.getActshow();
                    Map<String, String> actShowMap = MyHelper.transStringToMap(actShow);
                    mMessageCount.setMessageVisibility("true".equals(actShowMap.get(MyHelper.getCurCityId(PaxApp.PFLocation.getCity()))));
                }
            }
        }

    }

    /**
     * Unlike initPage, mark defaults to 0 here, so a reply without "mark" stores the daily switch
     * as open.
     */
    private void checkDailySwitch() {
        HttpRequestHelper.checkDaily(new IRequestJsonCallback<JSONObject>() {
            @Override
            protected JSONObject parseResponse(String response) throws JSONException {
                return NBSJSONObjectInstrumentation.init(response);
            }

            @Override
            public void onResponse(int code, JSONObject responseBean, String rawResponse) {
                if (responseBean != null) {
                    int mark = responseBean.optInt("mark");
                    // Stores whether the daily service is closed; a null reply leaves the stored
                    // value untouched.
                    PaxApp.PF.setIsDailySwitchClose(mark == 1);
                    if (mark == 1) {
                        mTabLayout.addNosmooth(getPosition(Page.BUS.position));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters everything registered in onBindListener and dismisses any showing popup or
        // dialog so no window outlives the fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mViewPager.setLifeCycle(2);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiverOut);

        if (mHomePageAds != null && mHomePageAds.isShowing()) {
            mHomePageAds.dismiss();
        }

        if (dailySwitchDialog != null && dailySwitchDialog.isShowing()) {
            dailySwitchDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.shou_ad_img_carousel:
                showPopAds();
                break;
            case R.id.btn_backspace:
                // The panel is hidden and mIsShowNav ends false before the personal center opens.
                mIsShowNav = true;
                mLlAllService.setVisibility(View.GONE);
                mIsShowNav = false;
                mActivity.openpersonalCenter();
                break;
            case R.id.switch_all_service:
                initNavitgation();
                break;
            case R.id.pop_all_service_close:
                mLlAllService.setVisibility(View.GONE);
                mIsShowNav = false;
                break;
            case R.id.navigation_other:
                mLlAllService.setVisibility(View.GONE);
                mIsShowNav = false;
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private static final String SAVE_CURRENT_PAGE = "SAVE_CURRENT_PAGE";

    /**
     * The saved value is the current page's enum ordinal, written only once the navigation list is
     * loaded.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // With no navigation list nothing is saved, and restore then falls back to ordinal 0.
        if (mNavigationList != null) {
            outState.putInt(SAVE_CURRENT_PAGE, mCurrentPage.ordinal());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // getInt returns 0 when the key is missing, so a state saved before navigation loaded
        // restores NORMAL, the first constant.
        if (savedInstanceState != null) {

            Page current = Page.values()[savedInstanceState.getInt(SAVE_CURRENT_PAGE)];

            FragmentManager mFragmentManager = getChildFragmentManager();
            FragmentTransaction curTransaction = mFragmentManager.beginTransaction();
            // Restored child fragments other than the saved page are hidden so only one shows; the
            // transaction runs at once, before selectPage.
            for (Page page : Page.values()) {
                if (page != current) {
                    Fragment f = mFragmentManager.findFragmentByTag(getPageFragmentTag(page));
                    if (f != null) {
                        curTransaction.hide(f);
                    }
                }
            }
            curTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            // After recreation mCurrentPage is null, so selectPage always shows the saved page;
            // the tab index is -1 if the navigation list has not loaded yet.
            mTabLayout.handlePageSelected(getPosition(current.position), false);
            selectPage(current);

        } else {
            // With no saved state the first tab and NORMAL are selected.
            mTabLayout.handlePageSelected(0, false);
            selectPage(Page.NORMAL);

        }

    }

    /**
     * Tab index 0 is paired with NORMAL whatever the server order of the groups is.
     */
    public void selectNormalPage() {
        mTabLayout.handlePageSelected(0, false);
        selectPage(Page.NORMAL);
    }

    /**
     * Does nothing for null or for the page already shown. Fragments are hidden rather than
     * removed, so returning to a page reuses its instance and state.
     */
    public void selectPage(Page newPage) {

        if (newPage != null && mCurrentPage != newPage) {
            Fragment currentFragment;
            String newFragmentTag = getPageFragmentTag(newPage);
            FragmentManager mFragmentManager = getChildFragmentManager();
            FragmentTransaction curTransaction = mFragmentManager.beginTransaction();

            // step1. 隐藏当前的fragment
            if (mCurrentFragment != null) {
                curTransaction.hide(mCurrentFragment);
            }

            // step2. 获取newPage对应的fragment,没有则新建
            currentFragment = mFragmentManager.findFragmentByTag(newFragmentTag);

            if (currentFragment != null) {
                curTransaction.show(currentFragment);
            } else {
                // Without an activity it returns before committing, so the hide queued above is
                // discarded and the current page stays shown.
                if (getActivity() == null) {
                    return;
                }
                currentFragment = Fragment.instantiate(getActivity(), newPage.fragmentClass.getName());
                curTransaction.add(R.id.fragment_container, currentFragment, newFragmentTag);
            }

            // Commit allows state loss, and pending transactions run at once so the new fragment
            // is attached before the page hooks below are called.
            curTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();

            // The new child becomes the top fragment first: both hooks compare with it.
            mActivity.setTopFragment(currentFragment);

            // The old child is told it is hidden before the fields move to the new page, which is
            // then told it is selected.
            if (mCurrentFragment instanceof HomeChildFragment) {
                ((HomeChildFragment) mCurrentFragment).pageInVisable();
            }
            mCurrentPage = newPage;
            mCurrentFragment = currentFragment;
            if (mCurrentFragment instanceof HomeChildFragment) {
                ((HomeChildFragment) mCurrentFragment).selectCurrentPage();
            }
        }

    }

    /**
     * Page position is the server groupId, not a tab index; getPosition converts it. The
     * constant's ordinal is what saved state stores, so reordering constants changes which page a
     * saved state restores.
     */
    public enum Page {

        NORMAL(1, NormalServFragment1.class),
        AIRPORT(2, ServForAirPortFragment.class),
        SEVERALDAYS(3, SeveralDaysServFragment1.class),
        BUS(4, DailyServFragment1.class),
        TAIX(5, TaixServFragemnt.class),
        OVERSEAS(6, OverseasFragment.class),
        BLANK(10, BlankFragment.class);


        /**
         * Maps groupId to Page; ids with no constant, such as 7, map to null.
         */
        public static final SparseArray<Page> BUTTON_ID_MAP = new SparseArray<Page>();

        static {
            Page[] pages = values();
            for (Page page : pages) {
                BUTTON_ID_MAP.put(page.position, page);
            }
        }

        public final int position;
        public final Class<? extends Fragment> fragmentClass;

        Page(int position, Class<? extends Fragment> fragmentClass) {
            this.position = position;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * Each constant has a distinct fragment class, so the class name is a unique tag within the
     * child manager.
     */
    private String getPageFragmentTag(Page page) {
        return page.fragmentClass.getName();
    }

    /**
     * Posts Relogion, then removes the AIRPORT, BUS, SEVERALDAYS and TAIX children so they are
     * rebuilt on next selection; NORMAL, OVERSEAS and BLANK instances are kept.
     */
    private void reLoadFragmet() {

        EventBus.getDefault().post(new Relogion());

        removeFragemt(Page.AIRPORT);
        removeFragemt(Page.BUS);
        removeFragemt(Page.SEVERALDAYS);
        removeFragemt(Page.TAIX);

    }

    /**
     * Each removal runs in its own transaction executed at once; when no fragment carries the tag
     * the empty transaction is still committed.
     */
    private void removeFragemt(Page page) {
        String newFragmentTag = getPageFragmentTag(page);
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction curTransaction = mFragmentManager.beginTransaction();
        Fragment currentFragment = mFragmentManager.findFragmentByTag(newFragmentTag);
        if (currentFragment!=null) {
            curTransaction.remove(currentFragment);
        }
        curTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the visible child, so a page must have been selected before any
        // activity result arrives.
        mCurrentFragment.onActivityResult(requestCode,resultCode,data);
    }
}
