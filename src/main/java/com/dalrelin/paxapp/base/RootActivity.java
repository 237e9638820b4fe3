/*
 * Base activity that the app's screens extend: it adds each instance to the PaxApp activity list,
 * fills a shared title bar and runs a fixed setup chain whenever content is set. Every
 * setContentView overload calls onSetContentView. That method registers with EventBus, fills
 * device info into Constants on first use and may restore the login from encrypted
 * SharedPreferences, then calls the onInit, onFindViews, onBindListener and onInitViewData hooks.
 * Lifecycle callbacks keep PaxApp.PF in step with the in-memory user, track stop and background
 * times for the ads flag and the location service, and call the TCAgent analytics hooks. A
 * ForceOfflineData event on EventBus logs the user out and opens ForceOffActivity.
 */
package com.dalrelin.paxapp.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.SharedPref;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.GetPhoneInfoUtil;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.activity.ForceOffActivity;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.bean.data.ForceOfflineData;
import com.dalrelin.paxapp.bean.data.MyTripCloseDrawer;
import com.dalrelin.paxapp.controller.ActivityStackController;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.home.MainActivity1;
import com.dalrelin.paxapp.service.LocationService;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RootActivity extends FragmentActivity {
    /**
     * isActive becomes false in onStop once the app process has lost foreground importance, and
     * true again on the next onResume.
     */
    protected boolean isActive = false;
    /**
     * Holds the last isAppOnForeground result from onStop, so true here means the process still
     * had foreground importance.
     */
    protected boolean isBackground = true;
    protected boolean isForeGround = true;
    public DialogUtil.PassengerDialog progressDialog;
    protected Context mContext;
    private Bundle mSavedInstanceState;
    private PaxApp mApp;
    /**
     * Set from the fromOutSide intent extra; onDestroy uses it to reopen MainActivity1 when no
     * tracked activity is left.
     */
    private boolean mFromOutSide;
    /**
     * Filled through addWebViewToRecycleList; each entry is destroyed in onDestroy.
     */
    private List<WebView> mWebViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclass hooks, which run later from setContentView, can read the restore bundle
        // through getSavedInstanceState.
        mSavedInstanceState = savedInstanceState;
        mContext = this;
        // Runs after super.onCreate but before any content is set, so an override finds no views
        // yet.
        initPendingTransition();
        mWebViewList = new ArrayList<WebView>();
        mApp = (PaxApp) getApplication();
        // Paired with removeActivity in onDestroy, where the remaining count decides whether
        // MainActivity1 is relaunched.
        mApp.addActivity(this);
        mFromOutSide = getIntent().getBooleanExtra("fromOutSide", false);// 是否是从外部启动的:如果是,则返回到首页时，需要启动MainActivity
    }

    /**
     * Needs a layout containing head_title, btn_back and btn_right, so it must be called after
     * setContentView; otherwise findViewById returns null and the setText calls throw.
     */
    protected void initHeaderLayout(String tittle, String right, View.OnClickListener... listener) {
        TextView tittleView = (TextView) findViewById(R.id.head_title);
        View back = findViewById(R.id.btn_back);
        TextView rightText = (TextView) findViewById(R.id.btn_right);

        tittleView.setText(tittle);
        // A null or empty right label hides the right button entirely.
        if (!TextUtils.isEmpty(right)) {
            rightText.setText(right);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

        // With two or more listeners, the first goes to the back button and the second to the
        // right button. With exactly one, it goes to the back button. With none, the back button
        // ends up finishing the activity.
        if (null != listener) {
            if (listener.length > 0) {
                back.setOnClickListener(listener[0]);
            }

            if (listener.length > 1) {
                rightText.setOnClickListener(listener[1]);
            } else if (listener.length == 0) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }

        } else {
            // Reached only when null is passed as the listener array itself.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls onSetContentView after the view exists, so the hooks can find views.
        super.setContentView(layoutResID);
        onSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onSetContentView();
    }

    protected Bundle getSavedInstanceState() {
        return this.mSavedInstanceState;
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronizationPF();
        // For MainActivity1, isBackShowAds is set when more than 300000 ms (five minutes) have
        // passed since the stored stop time; stopping at t and starting at t+301000 sets it. Any
        // other activity clears it. The stop time is then refreshed, so quick switches between
        // screens never reach the threshold.
        if (this instanceof MainActivity1) {
            if (System.currentTimeMillis() - PaxApp.PF.getMainStopTime() > 300000) {
                PaxApp.instance.isBackShowAds = true;
            }
        } else {
            PaxApp.instance.isBackShowAds = false;
        }
        PaxApp.PF.setMainStopTime(System.currentTimeMillis());
    }

    /**
     * Copies the in-memory user into PaxApp.PF with phone and token encrypted under the app's AES
     * key; if either encryption throws, both are stored as empty strings. Nothing is written while
     * no user is held.
     */
    private void synchronizationPF() {
        if(PaxApp.instance != null && PaxApp.instance.userBean != null){
            String userPhone = PaxApp.instance.userBean.userName;
            String userToken = PaxApp.instance.userBean.token;
            try {
                userPhone = AESEncryptor.encrypt(PaxApp.instance.AESKey, userPhone);
                userToken = AESEncryptor.encrypt(PaxApp.instance.AESKey, userToken);
            } catch (Exception e) {
                userPhone = "";
                userToken = "";
            }
            PaxApp.PF.setPhone(userPhone);
            PaxApp.PF.setToken(userToken);
            PaxApp.PF.setUserName(PaxApp.instance.userBean.name);
            PaxApp.PF.setUserId(PaxApp.instance.userBean.customerId);
            PaxApp.PF.setIsCompany(PaxApp.instance.userBean.isBizAuth);
            PaxApp.PF.setIsDoorman(PaxApp.instance.userBean.doorman);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackController.destroy();
        dismissProgress();
        // Undoes the registration made in onSetContentView, so the bus keeps no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        mApp.removeActivity(this);
        // The activity was removed just above, so a count of zero means no tracked activity is
        // left.
        if (mFromOutSide && mApp.getActivityCount() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
        // WebViews are destroyed after super.onDestroy, in the order they were added.
        for (WebView webView : mWebViewList) {
            webView.destroy();
        }
    }

    public void addWebViewToRecycleList(WebView webView) {
        mWebViewList.add(webView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest extras instead of the
        // launching ones.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists from API 17; older devices report isFinishing instead.
        if (Build.VERSION.SDK_INT >= 17) {
            return super.isDestroyed();
        } else {
            return super.isFinishing();
        }
    }

    private void initHeader() {
        // The device fields are filled only while APP_VERSION is still empty, so later calls skip
        // this block. relogin runs after them: it needs APP_VERSION.
        if (Constants.APP_VERSION.equals("")) {
            Constants.APP_IMEI = GetPhoneInfoUtil.getIMEI(this);

            Constants.APP_VERSION = GetPhoneInfoUtil.getVersion(this);

            Constants.APP_MOBLE_VERSION = GetPhoneInfoUtil.getBrand()
                    + GetPhoneInfoUtil.getModel();
            Constants.APP_SYSTEM_VERSIOB = GetPhoneInfoUtil.getSysVer();

            Constants.APP_MAC = GetPhoneInfoUtil.getMac(this);

            Constants.APP_OS_LANGUAGE = GetPhoneInfoUtil
                    .getLanguage(this);
            // At most one automatic relogin happens on this path, since APP_VERSION is no longer
            // empty afterwards; the exception path in onSetContentView can call it again.
            if (PaxApp.instance.userBean == null) {
                relogin();
            }
        }
    }

    private void relogin() {
        // Reads the encrypted copies that parseLogin saves, from the SharedPreferences file named
        // after the package.
        String phone = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("phone", "");
        String token = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("token", "");
        // A decryption failure empties both values, which makes the check below skip the request.
        try {
            phone = AESEncryptor.decrypt(PaxApp.instance.AESKey, phone);
            token = AESEncryptor.decrypt(PaxApp.instance.AESKey, token);
        } catch (Exception e1) {
            phone = "";
            token = "";
        }
        // The request is sent only when phone, token and APP_VERSION are all non-empty.
        if (!"".equals(token) && !"".equals(phone) && !"".equals(Constants.APP_VERSION)) {
            HttpRequestHelper.relogin(token, phone, new IRequestResultInterface() {

                @Override
                public void onSuccess(Object result) {
                    try {
                        String code = ((JSONObject) result).getString("returnCode");
                        Gson gson = new Gson();
                        TypeToken<UserBean> type = new TypeToken<UserBean>() {
                        };
                        // Codes 0, 136 and 117 all lead to the same parsing; any other code, and
                        // onFailed, leave userBean null without further action.
                        if ("0".equals(code)) {
                            parseLogin(result, gson, type);

                        } else if (code.equals("136")) {
                            parseLogin(result, gson, type);
                        } else if (code.equals("117")) {
                            parseLogin(result, gson, type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String message) {

                }

                private void parseLogin(Object result, Gson gson,
                                        TypeToken<UserBean> type) {
                    // The whole response object is parsed as a UserBean, so the user fields sit at
                    // the top level of the JSON.
                    PaxApp.instance.userBean = (UserBean) gson.fromJson((result.toString()), type.getType());
                    // 更新全局token

                    Constants.URL_TOKEN = PaxApp.instance.userBean.token;
                    // 发送广播 (HomeFragment listens locally and reads these extras)
                    Intent intent = new Intent();
                    intent.setAction(Constants.LOGIN_IN);
                    intent.putExtra("login", true);
                    intent.putExtra("returnCode", ((JSONObject) result).optString("returnCode"));
                    // Sent through LocalBroadcastManager, so only receivers registered inside this
                    // process get it.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


                    String userPhone = PaxApp.instance.userBean.userName;
                    String userToken = PaxApp.instance.userBean.token;
                    try {
                        userPhone = AESEncryptor.encrypt(PaxApp.instance.AESKey, userPhone);
                        userToken = AESEncryptor.encrypt(PaxApp.instance.AESKey, userToken);
                    } catch (Exception e) {
                        userPhone = "";
                        userToken = "";
                    }

                    PaxApp.PF.setPhone(userPhone);
                    PaxApp.PF.setToken(userToken);
                    PaxApp.PF.setUserName(PaxApp.instance.userBean.name);
                    PaxApp.PF.setUserId(PaxApp.instance.userBean.customerId);
                    PaxApp.PF.setIsCompany(PaxApp.instance.userBean.isBizAuth);
                    PaxApp.PF.setIsDoorman(PaxApp.instance.userBean.doorman);

                    // 登陆的时候保存sockethost和port
                    List<String> socketHosts = PaxApp.instance.userBean.socketHosts;
                    // A socket address is stored only when none is saved yet. The first host entry
                    // is split on ':', so hostA:8080 stores hostA and 8080; an entry without a
                    // colon stores just the host and leaves the port as it was.
                    if (TextUtils.isEmpty(PaxApp.PF.getSocketAdd()) && socketHosts != null && socketHosts.size() > 0) {
                        String[] hostPort = socketHosts.get(0).split(":");
                        if (hostPort.length > 0) {
                            PaxApp.PF.setSocketAdd(hostPort[0]);
                            if (hostPort.length > 1) {
                                PaxApp.PF.setSocketPort(hostPort[1]);
                            }
                        }
                    }
                    // The same encrypted phone and token go to the package-named preferences that
                    // relogin reads; commit writes synchronously before returning.
                    SharedPreferences.Editor sharedata = mContext.getSharedPreferences(mContext.getPackageName(),
                            Context.MODE_PRIVATE).edit();
                    sharedata.putString("phone", userPhone);
                    TalkingDataAppCpa.onLogin(PaxApp.instance.userBean.userName);
                    sharedata.putString("token", userToken);
                    sharedata.commit();
                }
            });

        }
    }

    /**
     * Override me to fix pending transition
     */
    protected void initPendingTransition() {
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        isForeGround = true;
        // Only the first resume after onStop marked the app inactive checks the gap: more than
        // 5*60*1000 ms since backgroundTime with isBackground false sets isBackground to true.
        if (!isActive) {
            isActive = true;
            long nowTime = System.currentTimeMillis();
            if ((nowTime - PaxApp.instance.backgroundTime) > 5 * 60 * 1000
                    && !isBackground) {
                isBackground = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeGround = false;
        // When the process no longer has foreground importance, the app is treated as sent to the
        // background.
        isBackground = isAppOnForeground();
        if (!isBackground) {
            isActive = false;
            PaxApp.instance.backgroundTime = System
                    .currentTimeMillis();
            // 停止定位服务
            Constants.locationServiceTag = false;
            // Only in that case are backgroundTime recorded, locationServiceTag cleared and
            // LocationService stopped.
            mContext.stopService(new Intent(mContext,
                    LocationService.class));
        }
        // Recorded on every stop; onStart compares against this value for the ads flag.
        PaxApp.PF.setMainStopTime(System.currentTimeMillis());
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;

        // Only the process named after the package counts, and only at IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // 设置系统字体不随系统字体大小变化
        Configuration config = new Configuration();
        // A Configuration reset to defaults has fontScale 1. It is applied on every getResources
        // call, so sp text sizes ignore the system font-size setting.
        config.setToDefaults();
        try {
            // If the update throws, the error is only printed and the resources are returned as
            // they are.
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private void onSetContentView() {
        try {
            // The guard keeps a second setContentView call from registering twice, which EventBus
            // rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initHeader();
            // Hooks run in this fixed order: subclasses can rely on onInit having run before
            // onFindViews, and on views being found before listeners and data are bound.
            onInit();
            onFindViews();
            onBindListener();
            onInitViewData();
        } catch (Exception e) {
            initHeader();
            if (PaxApp.instance.userBean == null) {
                relogin();
            }
            e.printStackTrace();
        }
    }

    protected void onInit() {
    }

    protected void onFindViews() {
    }

    protected void onInitViewData() {
    }

    protected void onBindListener() {
    }

    public void showProgress() {
        // A new dialog is created when none exists or the activity is finishing; otherwise a
        // showing dialog is dismissed first, so each call ends by showing it.
        if (progressDialog == null || isFinishing()) {
            if (mContext != null)
                progressDialog = DialogUtil.createLoadingDialog(mContext);
        } else {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        if (progressDialog != null)
            progressDialog.show();
    }

    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceOffline(ForceOfflineData forceOfflineData) {
        if (forceOfflineData == null) {
            return;
        }
        // isShowForce lives on the app object, so among all registered activities receiving the
        // same event only the first acts; nothing here resets it.
        if (!PaxApp.instance.isShowForce) {
            PaxApp.instance.isShowForce = true;
            EventBus.getDefault().post(new MyTripCloseDrawer(true));
            startActivity(new Intent(mContext, ForceOffActivity.class));
            // Logout then proceeds in order: the socket stops, PF user data and the saved phone
            // and token are removed, the in-memory user is cleared, and LOGIN_OUT is broadcast
            // locally.
            PaxApp.instance.getSocketService().stop();
            PaxApp.PF.clearUserInfo();
            SharedPref.remove("phone", mContext);
            SharedPref.remove("token", mContext);
            PaxApp.instance.userBean = null;
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(Constants.LOGIN_OUT));
        }
    }


}
