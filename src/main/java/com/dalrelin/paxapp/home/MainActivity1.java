/*
 * Home activity that adds HomeFragment once and drives a personal-center panel, a View in its own
 * layout that is shown and hidden by visibility. onInitViewData registers a preferences listener
 * for the located city and starts LocationService. It then loads the open-city list into PaxApp's
 * tables and asks HomeFragment for ads behind a progress dialog that closePDialog dismisses. Login
 * state is PaxApp.instance.userBean; logOut and onLoginTokenInvalid clear it with the stored token
 * and phone. refreshUserInfo writes to views found in onFindViews, so that hook must run first.
 */
package com.dalrelin.paxapp.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.InvoiceListActivity;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.SharedPref;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.activity.HobbiesActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.MySelfTripActivity;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.GetDiscountResponse;
import com.dalrelin.paxapp.bean.RespGetCenterNotifyByCityId;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.bean.data.DiscountMessage;
import com.dalrelin.paxapp.bean.data.LoginTokenInvalid;
import com.dalrelin.paxapp.bean.data.MyTripCloseDrawer;
import com.dalrelin.paxapp.fragment.BlackListFragment;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.UpdateApp;
import com.dalrelin.paxapp.push.WebSchemeRedirect;
import com.dalrelin.paxapp.service.LocationService;
import com.dalrelin.paxapp.service.LongConnService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 首页: 承载 HomeFragment(服务标签)和个人中心面板。负责定位、开通城市列表、首页广告、优惠信息和长连接。
 */
public class MainActivity1 extends RootActivity implements View.OnClickListener {

    /** 开通城市列表的接口路径 */
    private static final String CITY_LIST_PATH = "getCitys";
    /**
     * HomeFragment is added under this tag and looked up again after recreation, so a restored
     * instance is reused rather than a second one being added.
     */
    private static final String TAG_HOME = "HomeFragment";
    /** PaxApp.PFLocation 的文件 */
    private static final String LOCATION_PREFS = "passenger_location_config";

    private HomeFragment homeFragment;
    /**
     * Only stored and returned here; callers of setTopFragment decide what it holds.
     */
    private Fragment mTopFragment;

    /**
     * The back key closes this panel before anything else.
     */
    private View mPersonalCenter;
    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private View mBtnLogin;
    private View mEntries;
    private TextView mTvWallet;
    private TextView mTvCoupon;
    private TextView mTvCreditCard;
    private TextView mTvInvitation;

    /** LocationService 写入定位城市(PFLocation 的 "city")时更新当前城市 */
    private final SharedPreferences.OnSharedPreferenceChangeListener mLocationListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // initLocatedCity runs first, so the city updates and the broadcast goes out
                    // even while the city table is empty. Ads are requested here only once
                    // getCitys has filled the table, since getCitys requests them itself when it
                    // finishes. Rewriting the same city returns false, so nothing repeats.
                    if ("city".equals(key) && initLocatedCity() && !PaxApp.instance.getCityIdMap.isEmpty()) {
                        queryADs();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mPersonalCenter = findViewById(R.id.personal_center);
        mTvUserName = (TextView) findViewById(R.id.pc_user_name);
        mTvUserPhone = (TextView) findViewById(R.id.pc_user_phone);
        mBtnLogin = findViewById(R.id.pc_login);
        mEntries = findViewById(R.id.pc_entries);
        mTvWallet = (TextView) findViewById(R.id.pc_wallet);
        mTvCoupon = (TextView) findViewById(R.id.pc_coupon);
        mTvCreditCard = (TextView) findViewById(R.id.pc_credit_card);
        mTvInvitation = (TextView) findViewById(R.id.pc_invitation);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Each of these eleven ids has a case in onClick. Each must exist in the layout, or
        // setOnClickListener fails on null.
        int[] ids = {R.id.pc_close, R.id.pc_login, R.id.pc_wallet, R.id.pc_coupon, R.id.pc_credit_card,
                R.id.pc_invitation, R.id.pc_trip, R.id.pc_hobbies, R.id.pc_invoice, R.id.pc_black_list, R.id.pc_log_out};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        FragmentManager fm = getSupportFragmentManager();
        homeFragment = (HomeFragment) fm.findFragmentByTag(TAG_HOME);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            // commitAllowingStateLoss lets the add proceed even after state was saved, at the
            // price that it can be lost if the activity is later restored.
            fm.beginTransaction().add(R.id.home_container, homeFragment, TAG_HOME).commitAllowingStateLoss();
        }

        // 开启定位
        getSharedPreferences(LOCATION_PREFS, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(mLocationListener);
        Constants.locationServiceTag = true;
        // The listener is registered just above, before LocationService starts, so an early city
        // write still reaches initLocatedCity.
        startService(new Intent(this, LocationService.class));

        // Async; its callback always ends with queryADs, whether the call succeeds or fails.
        getCitys();
        new UpdateApp().checkUpdate(this);
        refreshUserInfo();
        // 已登录(保存的登录信息已恢复)时, 首页的登录广播已错过, 这里补做
        if (PaxApp.instance.userBean != null) {
            personalCenterNotify(getCityId());
            startLongConn();
            getDiscount();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从后台回来超过5分钟时重新展示首页广告
        if (PaxApp.instance.isBackShowAds && homeFragment != null && homeFragment.isAdded()) {
            // The flag is cleared before showing, so later onStart calls don't repeat the ads.
            // When HomeFragment is not added yet, the flag stays set for a later onStart.
            PaxApp.instance.isBackShowAds = false;
            homeFragment.showPopAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the stored city on every resume; an empty or unchanged city does nothing.
        initLocatedCity();
    }

    private String getCityId() {
        // Computed on each call from mCityName, so it follows the newest city set by
        // initLocatedCity.
        return MyHelper.getCurCityId(PaxApp.instance.mCityName);
    }

    /** 开通城市列表 → PaxApp 的城市表, 然后按城市查询首页广告 */
    private void getCitys() {
        HttpRequestHelper.getCitys(CITY_LIST_PATH, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                // Gson throws on malformed JSON here.
                CityBean cityBean = new Gson().fromJson(result.toString(), CityBean.class);
                // Only returnCode "0" with a list replaces the tables; any other reply keeps the
                // previous ones.
                if (cityBean != null && "0".equals(cityBean.returnCode) && cityBean.list != null) {
                    // All three are cleared before refilling, so cities missing from the new list
                    // drop out and the list and maps stay in step. getCityIdMap is keyed by name
                    // and getCityNameMap by id, so a duplicate key keeps the last city while
                    // sourceDateList keeps both.
                    PaxApp.instance.sourceDateList.clear();
                    PaxApp.instance.getCityIdMap.clear();
                    PaxApp.instance.getCityNameMap.clear();
                    for (CityBean.CityEntity city : cityBean.list) {
                        PaxApp.instance.sourceDateList.add(city);
                        PaxApp.instance.getCityIdMap.put(city.cityName, city);
                        PaxApp.instance.getCityNameMap.put(city.cityId, city);
                    }
                    // Applies a located city that hasn't been applied yet; an already applied one
                    // is left as is.
                    initLocatedCity();
                }
                // Runs for every reply, so ads are requested even with a bad code; onFailed does
                // the same.
                queryADs();
            }

            @Override
            public void onFailed(String message) {
                queryADs();
            }
        });
    }

    private void queryADs() {
        // Without an added HomeFragment, nothing is queried and no dialog opens.
        if (homeFragment != null && homeFragment.isAdded()) {
            showProgress();
            homeFragment.queryADs(getCityId());
        }
    }

    /** 定位到的城市 → mCityName / currLocCityName, 并通知各服务页重新读取城市; 城市变了返回 true */
    private boolean initLocatedCity() {
        String city = PaxApp.PFLocation.getCity();
        // Compared with currLocCityName, not mCityName: the same located city reported twice
        // returns false and sends no broadcast.
        if (TextUtils.isEmpty(city) || city.equals(PaxApp.instance.currLocCityName)) {
            return false;
        }
        PaxApp.instance.currLocCityName = city;
        PaxApp.instance.mCityName = city;
        // Local broadcast, delivered only to receivers registered with LocalBroadcastManager in
        // this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dalrelin.paxapp.location_login"));
        return true;
    }

    /** 个人中心的用户信息 */
    public void refreshUserInfo() {
        UserBean user = PaxApp.instance.userBean;
        if (user == null) {
            mTvUserName.setText("未登录");
            mTvUserPhone.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mEntries.setVisibility(View.GONE);
        } else {
            // An empty name falls back to 乘客; the phone line shows userName.
            mTvUserName.setText(TextUtils.isEmpty(user.name) ? "乘客" : user.name);
            mTvUserPhone.setText(user.userName);
            mTvUserPhone.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            mEntries.setVisibility(View.VISIBLE);
        }
    }

    /** 个人中心各入口的文案(钱包、优惠券、信用卡、邀请好友) */
    public void personalCenterNotify(String cityId) {
        HttpRequestHelper.personalCenterNotify(cityId, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                RespGetCenterNotifyByCityId notify = new Gson().fromJson(result.toString(), RespGetCenterNotifyByCityId.class);
                // Only returnCode "0" updates the labels; the empty onFailed leaves them
                // unchanged.
                if (notify != null && "0".equals(notify.returnCode)) {
                    setEntryText(mTvWallet, notify.balanceName);
                    setEntryText(mTvCoupon, notify.couponName);
                    setEntryText(mTvCreditCard, notify.creditName);
                    setEntryText(mTvInvitation, notify.invitationName);
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    private void setEntryText(TextView entry, String text) {
        // Null or empty text keeps the label's current wording instead of blanking it.
        if (!TextUtils.isEmpty(text)) {
            entry.setText(text);
        }
    }

    /** 开启长连接 */
    public void startLongConn() {
        // Starting a running service creates no second instance; Android delivers another
        // onStartCommand to the running one.
        startService(new Intent(this, LongConnService.class));
    }

    /** 优惠比例和提示, 存入PF后通知服务页 */
    public void getDiscount() {
        HttpRequestHelper.getDiscountAmountResult(getCityId(), new IRequestJsonCallback<GetDiscountResponse>() {
            @Override
            protected GetDiscountResponse parseResponse(String response) throws JSONException {
                return GetDiscountResponse.parseJson(response);
            }

            @Override
            public void onResponse(int code, GetDiscountResponse response, String rawResponse) {
                // A nonzero code or a null body changes nothing and posts no event.
                if (code == 0 && response != null) {
                    PaxApp.PF.setDiscountMessage(response.prompt);
                    PaxApp.PF.setDiscountRate(response.rate);
                    // Stays 0 unless promptOpen is an integer, e.g. "1" gives 1, while "abc" or
                    // null give 0.
                    int promptOpen = 0;
                    try {
                        promptOpen = Integer.parseInt(response.promptOpen);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    PaxApp.PF.setDiscountSwitch(promptOpen);
                    // Posted after all three values are stored, so subscribers reading PaxApp.PF
                    // see the new set.
                    EventBus.getDefault().post(new DiscountMessage());
                }
            }
        });
    }

    /** queryADs 结束后关闭进度框 */
    public void closePDialog() {
        dismissProgress();
    }

    public void openpersonalCenter() {
        // Refreshed on each open, because clearLogin hides the panel without refreshing it.
        refreshUserInfo();
        mPersonalCenter.setVisibility(View.VISIBLE);
    }

    private void closePersonalCenter() {
        mPersonalCenter.setVisibility(View.GONE);
    }

    public void setTopFragment(Fragment fragment) {
        mTopFragment = fragment;
    }

    public Fragment getTopFragment() {
        return mTopFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pc_close:
                closePersonalCenter();
                break;
            case R.id.pc_login:
                IntentUtil.redirect(this, LoginActivity.class, false, null);
                break;
            case R.id.pc_wallet:
                WebSchemeRedirect.handleWebClick(this, "account", null);
                break;
            case R.id.pc_coupon:
                WebSchemeRedirect.handleWebClick(this, "coupon", null);
                break;
            case R.id.pc_credit_card:
                WebSchemeRedirect.handleWebClick(this, "creditCard", null);
                break;
            case R.id.pc_invitation:
                WebSchemeRedirect.handleWebClick(this, "inviteFriends", null);
                break;
            case R.id.pc_trip:
                MySelfTripActivity.show(this, true, false);
                break;
            case R.id.pc_hobbies:
                startActivity(new Intent(this, HobbiesActivity.class));
                break;
            case R.id.pc_invoice:
                startActivity(new Intent(this, InvoiceListActivity.class));
                break;
            case R.id.pc_black_list:
                // The panel closes before BlackListFragment is added over the whole content area.
                // addToBackStack lets super.onBackPressed remove it again.
                closePersonalCenter();
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlackListFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.pc_log_out:
                logOut();
                break;
        }
    }

    /** 退出登录: 通知服务端, 清除本地登录信息, 发送 LOGIN_OUT */
    private void logOut() {
        // Both callbacks dismiss the dialog and clear the login, so logging out completes locally
        // even when the server call fails.
        showProgress();
        HttpRequestHelper.logOut(PaxApp.PF.getToken(), PaxApp.PF.getPhone(), new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                clearLogin();
            }

            @Override
            public void onFailed(String message) {
                dismissProgress();
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        // The long connection is stopped before the stored token and phone are removed.
        stopService(new Intent(this, LongConnService.class));
        PaxApp.PF.clearUserInfo();
        SharedPref.remove("phone", this);
        SharedPref.remove("token", this);
        PaxApp.instance.userBean = null;
        Constants.URL_TOKEN = "";
        closePersonalCenter();
        // LOGIN_OUT goes out last, after every local value is cleared, so receivers see the
        // logged-out state.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.LOGIN_OUT));
    }

    /** 服务端返回 -100(登录失效): 清除登录并打开登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginTokenInvalid(LoginTokenInvalid event) {
        // 该请求的回调不会再来, 关闭进度框
        dismissProgress();
        // EventBus delivers this on the main thread. The in-memory user is cleared first so
        // refreshUserInfo shows the logged-out panel at once; the stored values go after.
        PaxApp.instance.userBean = null;
        Constants.URL_TOKEN = "";
        refreshUserInfo();
        PaxApp.PF.clearUserInfo();
        SharedPref.remove("phone", this);
        SharedPref.remove("token", this);
        // 每个 -100 回复都会到这里; 由 Constants.returnCode 打开登录页, 一次失效只打开一个
        Constants.returnCode(String.valueOf(event.returnCode));
    }

    /** 被迫下线时关闭个人中心 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDrawer(MyTripCloseDrawer event) {
        // Events with isClose false are ignored.
        if (event.isClose) {
            closePersonalCenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance registered in onInitViewData. Holding it in a field also
        // keeps it reachable, since SharedPreferences keeps its listeners only weakly.
        getSharedPreferences(LOCATION_PREFS, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(mLocationListener);
    }

    @Override
    public void onBackPressed() {
        // Back-key order: the open panel first, then a showing ads popup. Only then comes the
        // default, which pops BlackListFragment if it is on the back stack and otherwise finishes.
        if (mPersonalCenter.getVisibility() == View.VISIBLE) {
            closePersonalCenter();
            return;
        }
        // 首页广告在显示时, 返回键先关闭广告
        if (homeFragment != null && homeFragment.isAdded() && homeFragment.closePopAds2()) {
            // A true result from closePopAds2 ends handling here.
            return;
        }
        super.onBackPressed();
    }
}
