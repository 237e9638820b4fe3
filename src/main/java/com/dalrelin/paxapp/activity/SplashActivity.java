/*
 * Decides, after a fixed delay, whether to open the guide screen or the home screen. When the
 * installed versionCode is higher than the one saved in preferences, it schedules
 * ExplainStartRunnable and does nothing else. Otherwise it shows any ad cached from an earlier
 * launch, asks the server for the next ad image, and schedules goHome. The skip text cancels the
 * pending timer and goes home at once, and onDestroy drops every callback still queued.
 */
package com.dalrelin.paxapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.service.LoadPicService;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.TDHelper;
import com.dalrelin.paxapp.home.MainActivity1;

import org.json.JSONObject;

/**
 * 启动页: 新版本第一次启动时进入引导页(ExplainStartRunnable), 否则展示开屏广告后进入首页。
 * 开屏图的地址存在 "recommendsplashpic" 里, 由 LoadPicService 预先缓存, 缓存好后("loadFinish")下次启动展示。
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds; both the guide path and the home path wait this long.
     */
    private static final long SPLASH_TIME = 2000;

    /** 当前版本号, ExplainStartRunnable 把它作为 versionCode 交给引导页 */
    int currentCode;

    private Handler mHandler = new Handler();
    private SharedPreferences mShared;
    private ImageView mIvSplash;
    private TextView mTvSkip;

    /**
     * A single kept instance, so removeCallbacks in onClick can cancel exactly this pending run.
     */
    private final Runnable mGoHome = new Runnable() {
        @Override
        public void run() {
            goHome();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_splash);
        mIvSplash = (ImageView) findViewById(R.id.iv_splash);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvSkip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The preferences file is named after the package, and every key used below is read from
        // and written to it.
        mShared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        try {
            // If the lookup throws, currentCode stays 0. Since 0 is not greater than the default 0
            // or any positive saved code, the guide branch is skipped.
            currentCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 引导页确认后记下版本号, 新版本第一次启动时才再显示
        if (currentCode > mShared.getInt("versionCode", 0)) {
            // Example: installed code 12 against a stored 11 takes this path. No ad is shown and
            // no ad request is made on this launch.
            mHandler.postDelayed(new ExplainStartRunnable(this), SPLASH_TIME);
            return;
        }
        showSplashPic();
        getRecommendSplash();
        mHandler.postDelayed(mGoHome, SPLASH_TIME);
    }

    /** 展示上次已缓存好的开屏图 */
    private void showSplashPic() {
        String pic = mShared.getString("recommendsplashpic", "");
        // The ad needs both the flag and a non-empty URL, and the skip text is shown only together
        // with an ad.
        if (mShared.getBoolean("loadFinish", false) && !TextUtils.isEmpty(pic)) {
            // DiskCacheStrategy.ALL lets Glide serve the image from its disk cache on later
            // launches.
            Glide.with(this).load(pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvSplash);
            mTvSkip.setVisibility(View.VISIBLE);
            TDHelper.onEvent(this, TDHelper.RECOMMEND_ADS_LABLE);
        }
    }

    /** 查询开屏图, 交给 LoadPicService 缓存 */
    private void getRecommendSplash() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size is sent as decimal pixel strings, for example 1080 and 1920 become "1080"
        // and "1920", together with the current city's id.
        HttpRequestHelper.getRecommendSplashPage(String.valueOf(dm.widthPixels), String.valueOf(dm.heightPixels),
                MyHelper.getCurCityId(PaxApp.PFLocation.getCity()), new IRequestResultInterface() {
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;
                        // On a non-"0" code the previously saved URL is kept.
                        if (!"0".equals(json.optString("returnCode"))) {
                            return;
                        }
                        String pic = json.optString("imgSrc");
                        // The URL is saved even when empty. An empty value then makes
                        // showSplashPic show nothing on the next launch.
                        mShared.edit().putString("recommendsplashpic", pic).commit();
                        if (!TextUtils.isEmpty(pic)) {
                            // The application context is used so starting the service does not
                            // depend on this short-lived activity.
                            getApplicationContext().startService(new Intent(getApplicationContext(), LoadPicService.class));
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
    }

    private void goHome() {
        // Stops MainActivity1 from being started again if the activity is already closing when
        // this runs.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity1.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            TDHelper.onEvent(this, TDHelper.RECOMMEND_ADS_JUMP_EVENT);
            // The pending timer is removed first so goHome does not run a second time after the
            // delay.
            mHandler.removeCallbacks(mGoHome);
            goHome();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback, including ExplainStartRunnable, so nothing
        // launches after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
