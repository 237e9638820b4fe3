/*
 * Holds app-wide state as fields on one Application object reached through the static instance:
 * configs, login phone and token, city maps, ad lists and order flags. onCreate runs startup in
 * order: lifecycle callbacks, version and channel lookup, TalkingData analytics, the two configs,
 * restoring the saved login, then the network watcher and socket service. Activity resume and stop
 * events are forwarded to CustomActivityManager. A separate list tracks activities that callers
 * add and remove.
 */
package com.valmetor.gbpassenger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.domain.bean.HotTime;
import com.dalrelin.paxapp.bean.AdImaListEntity;
import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.bean.FavorAddressBean;
import com.dalrelin.paxapp.bean.QueryAdsResponse;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.config.PfConfig;
import com.dalrelin.paxapp.config.PfLocationConfig;
import com.dalrelin.paxapp.socket.SocketService;
import com.dalrelin.paxapp.socket.util.NetStatusWatcher;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application Class
 */
public class PaxApp extends Application {
    /**
     * Set at the start of onCreate and null until then.
     */
    public static PaxApp instance = null;

    private SocketService socketService;
    private NetStatusWatcher netStatusWatcher;
    public boolean isShowForce = false; //是否显示强制升级
    public static String currVersionName = "";
    public static String KEEP_SELECTED_CITY_NAME = "";
    public String taxiUrl = "";//出租车服务表单URL
    public long backgroundTime = 0;
    public long recommendStartDate = 0;
    public long recommendEndDate = 1;

    public LatLng mStartLatLng;
    public LatLng mBDLatLng;
    public String mCityName="";
    public String chooseCityName="";//选择国内接机时城市
    public String busChooseCityName="";
    public String currLocCityName="";      //当前定位城市
    public String currentCityName="";

    /**
     * Keeps this default until onCreate reads the TD_CHANNEL_ID manifest meta-data. If the package
     * lookup throws NameNotFoundException, the default stays and is passed to both analytics
     * inits.
     */
    public static String CHANNEL_NUM = "partner_qdjyjt";//渠道号

    /**
     * Both configs are null until onCreate builds them from the application context.
     */
    public static PfConfig PF;//首页
    public static PfLocationConfig PFLocation;//定位相关

    public static int savePickDriverNum = 0;
    public static List<DailyDriverInfo> pickedDriverList = new ArrayList<DailyDriverInfo>();//常用司机
    public static ArrayList<HotTime> hotTimeArrayList = new ArrayList<HotTime>();//预估运价时间

    /**
     * Service-city lookup tables, one keyed by city name and one by city id; the bus pair below
     * follows the same split.
     */
    public Map<String,CityBean.CityEntity> getCityNameMap = new HashMap<>();
    public Map<String,CityBean.CityEntity> getCityIdMap = new HashMap<>();
    public ArrayList<CityBean.CityEntity> sourceDateList = new ArrayList<>();//服务城市数据
    public ArrayList<CityBean.CityEntity> busSourceDateList = new ArrayList<>();//服务城市数据


    public Map<String, CityBean.CityEntity> getBusCityNameMap = new HashMap<>();
    public Map<String, CityBean.CityEntity> getBusCityIdMap = new HashMap<>();

    public AMapLocation mBDLocation;
    public UserBean userBean = null;//用户信息
    public String phone = "";
    public String token = "";
    public FavorAddressBean favorAddressBean = null;//常用地址

    public String driverId;//排班司机ID
    public ArrayList<AdImaListEntity> aDCacheList = new ArrayList<>(); //聚道广告

    public ArrayList<QueryAdsResponse.PollAds> mPollAdses = new ArrayList<>(); //轮播广告列表
    public Boolean btnAdSwitchState = true;  //轮播广告switch状态   true默认为打开,false关闭
    public Boolean isBackShowAds = false;  //app进入后台时是否显示广告
    public Boolean firstLocTag=false;   //判断首次定位

    public String AESKey = "YOUR_AES_KEY";
    public boolean isShowCar = false;
    // 判断返回的类型，1为不传  2为登录完成后重新刷新界面
    public int returnType = 1;

    //标记当前订单状态 true为已下单
    public boolean isShowedOrdering = false;

    /**
     * Created at the end of onCreate, so addActivity, removeActivity and getActivityCount need
     * onCreate to have run.
     */
    private ArrayList<Activity> mActivities;


    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can be
     * loaded.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);//分包
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        backgroundTime = System.currentTimeMillis();
        // Registered before any activity exists, because Application.onCreate runs ahead of every
        // activity.
        registerActivityLifecycle();

        try {
            // Reads the version name of the package named here rather than getPackageName(). If
            // that lookup throws, currVersionName stays empty and PF.setVersion below stores the
            // empty value.
            currVersionName = getPackageManager().getPackageInfo("com.shouyue.jiaoyun.passenger", 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 获取包管理器
            PackageManager pm = getPackageManager();

            // 获取应用信息
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            CHANNEL_NUM = info.metaData.getString("TD_CHANNEL_ID");
            System.out.println("TDLOG->>PaxApp" + CHANNEL_NUM);
            Log.i("Pchannel", "CHANNEL_NUM = " + CHANNEL_NUM);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("TDLOG->>PaxApp" + CHANNEL_NUM);
            Log.i("Pchannel", "CHANNEL_NUM exception = " + CHANNEL_NUM);
        }
        TCAgent.LOG_ON = false;
        // The channel is resolved above because both analytics inits take CHANNEL_NUM.
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", CHANNEL_NUM); // TalkingData 的 App ID 与渠道 ID
        TCAgent.setReportUncaughtExceptions(true);

        TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_CPA_APP_ID", CHANNEL_NUM);
        // Each launch resets location to off and resets PF's version, exit flag, main stop time
        // and discount message.
        PFLocation = new PfLocationConfig(getApplicationContext());
        PFLocation.setIsLocation(false);

        PF = new PfConfig(getApplicationContext());
        PF.setVersion(currVersionName);
        PF.setIsExit(false);
        PF.setMainStopTime(System.currentTimeMillis());
        PF.setDiscountMessage("");

        // Only when PF lacks a phone or a token are both reloaded from the shared preferences file
        // named after the package. Missing keys give empty strings, so PF then stores empty
        // values.
        if (!TextUtils.isEmpty(PF.getPhone()) && !TextUtils.isEmpty(PF.getToken())) {
            // do nothing
        } else {//保存登录信息
            String phone = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("phone", "");
            String token = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("token", "");
            PF.setPhone(phone);
            PF.setToken(token);
        }

        initNetStatusWatcher();
        initSocket();

        mActivities = new ArrayList<>();

    }

    public SocketService getSocketService() {
        return socketService;
    }


    public void initSocket() {
        // Creates the service only once, and later calls keep the existing instance;
        // initNetStatusWatcher below instead builds a new watcher on every call.
        if (socketService == null) {
            socketService = new SocketService();
            socketService.init(getApplicationContext());
        }
    }

    public void initNetStatusWatcher() {
        netStatusWatcher = new NetStatusWatcher();
        netStatusWatcher.init(this);
    }

    public NetStatusWatcher getNetStatusWatcher() {
        return netStatusWatcher;
    }

    /**
     * 判断当前应用程序处于前台还是在后台
     */
    public boolean isAppOnForeground() {
        // Returns true only if a running process named exactly like this package reports
        // IMPORTANCE_FOREGROUND. A null process list or no match gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void addActivity(Activity act) {
        // The list keeps duplicates, so adding the same activity twice counts it twice.
        mActivities.add(act);
    }

    public void removeActivity(Activity act) {
        if (act == null) {
            return;
        }
        // Returns quietly for null or unknown activities. List.remove drops only the first equal
        // entry, so an activity added twice needs two removals.
        if (mActivities.indexOf(act) == -1) {
            return;
        }
        mActivities.remove(act);
    }

    public int getActivityCount() {
        return mActivities.size();
    }



    private void registerActivityLifecycle() {
        // Only resume and stop are handled. A resumed activity is passed to CustomActivityManager
        // as the top and last activity, and each stop passes null, which lowers its count.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                CustomActivityManager.getInstance().setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                CustomActivityManager.getInstance().setTopActivity(null);

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }
}
