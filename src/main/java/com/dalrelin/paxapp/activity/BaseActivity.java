/*
 * Base activity for the app's screens. onCreate registers with the EventBus and then runs the
 * hooks onInit, initHeader, initView, initListener, initOthers and initData in that order, so
 * subclasses fill in the hooks instead of overriding onCreate. initHeader stores device info in
 * the static Constants fields. When PaxApp.instance.userBean is null, relogin sends the phone and
 * token saved in PaxApp.PF and writes the returned user back to memory, PF and the package
 * SharedPreferences. The lifecycle methods track foreground state through
 * PaxApp.instance.backgroundTime, and forceOffline wipes the login state when a ForceOfflineData
 * event arrives.
 */
package com.dalrelin.paxapp.activity;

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
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.common.SharedPref;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.GetPhoneInfoUtil;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.bean.data.ForceOfflineData;
import com.dalrelin.paxapp.bean.data.MyTripCloseDrawer;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: BaseActivity
 * @Description: 基类
 */
public class BaseActivity extends FragmentActivity{
    /**
     * Bundle passed to onCreate, kept so subclasses can read it later through
     * getSavedInstanceState; it is null on a fresh start.
     */
    private Bundle mSavedInstanceState;
    private PaxApp mApp;
    /**
     * True when the launching intent carried the boolean extra fromOutSide; onDestroy then starts
     * MainActivity if mApp reports no activities left.
     */
    private boolean mFromOutSide;
    /**
     * WebViews destroyed in onDestroy; the list is created at the end of onCreate, after the
     * hooks.
     */
    private List<WebView> mWebViewList;
    /**
     * Cleared in onStop when isAppOnForeground returns false and set again by the next onResume,
     * so the elapsed-time check in onResume runs once per such return.
     */
    private boolean isActive = false;//判断是否在后台

    protected Context mContext;

    //判断是否位于前台
    private boolean isBackground = true;
    /**
     * True between onResume and onStop.
     */
    private boolean isForeGround = true;

    /**
     * Loading dialog shared with subclasses; showProgress creates it on first use and onDestroy
     * dismisses and drops it.
     */
    public DialogUtil.PassengerDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mContext = this;
        mApp = (PaxApp) this.getApplication();
        // 添加进实例
        mApp.addActivity(this);
        // 获取外部数据
        mFromOutSide = getIntent().getBooleanExtra("fromOutSide", false);
        // Registration comes first, then the hooks in fixed order, so a subclass's initView sets
        // the layout before its initListener looks up views. If any step throws, the remaining
        // hooks are skipped, initHeader runs again, and a relogin is tried when no user is loaded.
        try {
            EventBus.getDefault().register(this);
            onInit();
            initHeader();
            initView();
            initListener();
            initOthers();
            initData();
        } catch (Exception e) {
            initHeader();
            if (PaxApp.instance.userBean == null) {
                relogin();
            }
            e.printStackTrace();
        }
        // Created after the try block, so the list exists for onDestroy even when a hook threw.
        mWebViewList = new ArrayList<WebView>();

    }

    /**
     * 获取onCreate中的Bundle
     * @return
     */
    protected Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * 初始化信息
     */
    private void initHeader() {
        // Runs only while APP_VERSION is still empty, so after one pass stores a non-empty
        // version, every later activity in the process skips the device queries.
        if (Constants.APP_VERSION.equals("")) {
            Constants.APP_IMEI = GetPhoneInfoUtil.getIMEI(this);
            Constants.APP_VERSION = GetPhoneInfoUtil.getVersion(this);
            Constants.APP_MOBLE_VERSION = GetPhoneInfoUtil.getBrand()
                    + GetPhoneInfoUtil.getModel();
            Constants.APP_SYSTEM_VERSIOB = GetPhoneInfoUtil.getSysVer();
            Constants.APP_MAC = GetPhoneInfoUtil.getMac(BaseActivity.this);
            Constants.APP_OS_LANGUAGE = GetPhoneInfoUtil
                    .getLanguage(BaseActivity.this);
            // After the fields: relogin needs APP_VERSION.
            if (PaxApp.instance.userBean == null) {
                relogin();
            }
        }
    }

    /**
     * 使用保存的信息重新登录
     */
    private void relogin() {
        // Sends a request only when the stored phone, the token and APP_VERSION are all non-empty.
        // onFailed does nothing, so after a failure userBean stays null.
        String phone = PaxApp.PF.getPhone();
        String token = PaxApp.PF.getToken();
        if (!"".equals(token) && !"".equals(phone)
                && !"".equals(Constants.APP_VERSION)) {

            HttpRequestHelper.relogin(token, phone,
                    new IRequestResultInterface() {

                        @Override
                        public void onSuccess(Object json) {
                            try {
                                String returnCode = ((JSONObject) json)
                                        .getString("returnCode");
                                Gson gson = new Gson();
                                Type type = new TypeToken<UserBean>() {
                                }.getType();
                                // Codes 0, 136 and 117 are all parsed the same way, and any other
                                // code leaves the user unset. A response without returnCode ends
                                // in the JSONException catch.
                                if ("0".equals(returnCode)) {
                                    parseLogin(json, gson, type);
                                } else if (returnCode.equals("136")) {
                                    parseLogin(json, gson, type);
                                } else if (returnCode.equals("117")) {
                                    parseLogin(json, gson, type);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        private void parseLogin(Object json, Gson gson,
                                                Type type) {
                            // gson is a Gson instance here, so the NBSGsonInstrumentation.fromJson
                            // branch is the one taken; the parsed UserBean replaces the in-memory
                            // user.
                            PaxApp.instance.userBean = (UserBean) (!(gson instanceof Gson)
                                    ? gson.fromJson(json.toString(), type)
                                    : NBSGsonInstrumentation.fromJson(gson, json.toString(), type));
                            // URL_TOKEN is updated before the LOGIN_IN broadcast, so receivers
                            // already see the new token. HomeFragment listens locally and reads
                            // the extras.
                            Constants.URL_TOKEN = PaxApp.instance.userBean.token;
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(Constants.LOGIN_IN)
                                    .putExtra("login", true).putExtra("returnCode", ((JSONObject) json).optString("returnCode")));

                            String name = PaxApp.instance.userBean.userName;
                            String pwd = PaxApp.instance.userBean.token;

                            // The user name and token are stored AES-encrypted with
                            // PaxApp.instance.AESKey; if either encryption throws, both are saved
                            // as empty strings.
                            try {
                                name = AESEncryptor.encrypt(
                                        PaxApp.instance.AESKey, name);
                                pwd = AESEncryptor.encrypt(
                                        PaxApp.instance.AESKey, pwd);
                            } catch (Exception e) {
                                name = "";
                                pwd = "";
                            }

                            PaxApp.PF.setPhone(name);
                            PaxApp.PF.setToken(pwd);
                            PaxApp.PF.setUserName(PaxApp.instance.userBean.name);
                            PaxApp.PF.setUserId(PaxApp.instance.userBean.customerId);
                            PaxApp.PF.setIsCompany(PaxApp.instance.userBean.isBizAuth);
                            PaxApp.PF.setIsDoorman(PaxApp.instance.userBean.doorman);

                            // The same encrypted values also go to the SharedPreferences file
                            // named after the package, under the keys phone and token; commit
                            // writes them synchronously before returning.
                            SharedPreferences shared = BaseActivity.this.mContext
                                    .getSharedPreferences(
                                            BaseActivity.this.mContext.getPackageName(),
                                            Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = shared.edit();
                            edit.putString("phone", name);
                            //再次登录上报
                            TalkingDataAppCpa.onLogin(PaxApp.instance.userBean.userName);
                            edit.putString("token", pwd);
                            edit.commit();
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
        }
    }

    /**
     * 初始化Data
     */
    protected void onInit() {
    }

    /**
     * 初始化View
     */
    protected void initView() {
    }

    /**
     * 初始化数据，需要在子类中覆写
     */
    protected void initData() {
    }

    /**
     * 初始化监听器
     */
    protected void initListener() {
    }

    /**
     * 初始化其他，需要在子类中复写
     */
    protected void initOthers() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with TCAgent.onPause in onPause.
        TCAgent.onResume(this);
        isForeGround = true;
        // Only the first resume after onStop cleared isActive does this check. Example: with
        // backgroundTime 1000000 and now 1360000, the gap is 360000 ms, which is above the 300000
        // ms (5 * 60 * 1000) limit, so isBackground is set to true if it was false.
        if (!isActive) {
            isActive = true;
            long time = System.currentTimeMillis();
            if ((time - PaxApp.instance.backgroundTime) > 5 * 60 * 1000 && !isBackground) {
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
    protected void onStop(){
        super.onStop();
        // isBackground receives the result of isAppOnForeground(). When that is false, isActive is
        // cleared, the stop time is saved in backgroundTime for the 5-minute check in onResume,
        // and Constants.locationServiceTag is reset.
        isBackground = isAppOnForeground();
        isForeGround = false;
        if (!isBackground) {
            isActive = false;
            PaxApp.instance.backgroundTime = System.currentTimeMillis();
            Constants.locationServiceTag = false;
        }
        // The PF stop time is written here and again in onStart, so it holds whichever of the two
        // happened last.
        PaxApp.PF.setMainStopTime(System.currentTimeMillis());
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Each start rewrites PF from the in-memory user, if one is loaded.
        synchronizationPF();
        PaxApp.instance.isBackShowAds = false;
        PaxApp.PF.setMainStopTime(System.currentTimeMillis());
    }

    //用户信息数据永久丢失处理
    private void synchronizationPF(){
        // Does nothing when no user is loaded. Otherwise it writes the same PF fields with the
        // same encryption as parseLogin, but leaves the package SharedPreferences alone.
        if(PaxApp.instance!=null&&PaxApp.instance.userBean!=null){
            String name = PaxApp.instance.userBean.userName;
            String pwd = PaxApp.instance.userBean.token;
            try {
                name = AESEncryptor.encrypt(PaxApp.instance.AESKey, name);
                pwd = AESEncryptor.encrypt(PaxApp.instance.AESKey, pwd);
            } catch (Exception e) {
                name = "";
                pwd = "";
            }

            PaxApp.PF.setPhone(name);
            PaxApp.PF.setToken(pwd);
            PaxApp.PF.setUserName(PaxApp.instance.userBean.name);
            PaxApp.PF.setUserId(PaxApp.instance.userBean.customerId);
            PaxApp.PF.setIsCompany(PaxApp.instance.userBean.isBizAuth);
            PaxApp.PF.setIsDoorman(PaxApp.instance.userBean.doorman);
        }
    }

    /**
     * Returns true only if a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND; app processes with other names never match, and a null process list
     * gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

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
        // Resets the configuration to the Configuration defaults on every call. For example, a
        // system font scale of 1.3 is replaced by the default 1.0, so text sizes ignore that
        // setting. A failure is printed and the resources are returned as they are.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists from API 17 (JELLY_BEAN_MR1); older devices fall back to
        // isFinishing, which is already true while the activity is being finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return super.isFinishing();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest extras.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, then destroys every WebView in mWebViewList.
        EventBus.getDefault().unregister(this);
        for (WebView webView : mWebViewList) {
            webView.destroy();
        }

        // When this screen was opened with fromOutSide and mApp reports zero activities,
        // MainActivity is launched from here.
        if (mFromOutSide && mApp.getActivityCount() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
        // 释放progressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * A dialog that is already showing is dismissed and shown again, so repeated calls keep a
     * single dialog. A new one is created only when none exists and mContext is set.
     */
    public void showProgress() {
        if (progressDialog != null){
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } else if (mContext != null) {
            progressDialog = DialogUtil.createLoadingDialog(mContext);
        }
        if(progressDialog != null)
            progressDialog.show();
    }

    /**
     * Hides the dialog but keeps the instance for the next showProgress.
     */
    public void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread for each ForceOfflineData posted to the EventBus. isShowForce is set
     * first, so further events do nothing while it stays true. Then the in-memory user is cleared,
     * the trip drawer is told to close, ForceOffActivity starts, the socket service stops, saved
     * user data including the phone and token keys is removed, and LOGIN_OUT is broadcast locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceOffline(ForceOfflineData mForceOfflineData){
        if(mForceOfflineData!=null && !PaxApp.instance.isShowForce){
            PaxApp.instance.isShowForce = true;
            PaxApp.instance.userBean = null;
            EventBus.getDefault().post(new MyTripCloseDrawer(true));
            startActivity(new Intent(mContext, ForceOffActivity.class));
            PaxApp.instance.getSocketService().stop();
            PaxApp.PF.clearUserInfo();
            SharedPref.remove("phone", mContext);
            SharedPref.remove("token", mContext);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(Constants.LOGIN_OUT));
        }
    }

}
