/*
 * Runs continuous AMap location updates and pushes each fix into PaxApp.PFLocation. Every start
 * command goes through initLocation to startLocation. That method builds the client and listener
 * once and reuses them afterwards, and the mListenerRegistered flag keeps the listener from being
 * attached twice. When the service is destroyed, BaseServices calls unsubscribe, which tears the
 * client down and clears the fields so that a later start builds everything again.
 */
package com.dalrelin.paxapp.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valmetor.gbpassenger.PaxApp;

/**
 * 位置
 */
public class LocationService extends BaseServices {

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;

    private AMapLocationListener mLocationListener;

    /**
     * True while mLocationListener is attached to mLocationClient; reset in unsubscribe.
     */
    private boolean mListenerRegistered;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, not just the first, so repeated startService calls issue
        // startLocation again on the same client.
        initLocation();
        loop();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void initLocation() {
        startLocation();
    }

    /**
     * 初始化定位
     */
    public void startLocation() {


        //初始化client
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
            mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mAMapLocationClientOption.setOnceLocation(false);  //设置为true，使得定位SDK返回一次定位结果后就结束，而不会每隔一段时间就发起定位
            // 8 * 1000 = 8000 ms, so a fix arrives about every eight seconds while setOnceLocation
            // is false.
            mAMapLocationClientOption.setInterval(8 * 1000);  //设置定位周期
            mAMapLocationClientOption.setOnceLocationLatest(false);  //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
            mAMapLocationClientOption.setNeedAddress(true); //设置是否返回地址信息（默认返回地址信息）
            mAMapLocationClientOption.setMockEnable(false); //设置是否允许模拟位置,默认为true,允许模拟位置
            mAMapLocationClientOption.setLocationCacheEnable(true); //开启缓存机制
            mLocationClient.setLocationOption(mAMapLocationClientOption);
        }


        if (mLocationListener == null) {
            mLocationListener = new LocationLister();
        }

        if (!mListenerRegistered) {
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            mListenerRegistered = true;
        }


        //启动定位
        mLocationClient.startLocation();
    }

    private void loop() {
    }


    class LocationLister implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null results are dropped, so updateLocationInfo only ever receives a real location
            // object.
            if (null != aMapLocation) {
                //更新位置信息
                PaxApp.PFLocation.updateLocationInfo(aMapLocation);
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A new, empty binder is returned for each bind, so bound clients get no methods through
        // it.
        return new LocationServiceBinder();
    }

    public class LocationServiceBinder extends Binder {
    }

    @Override
    protected void unsubscribe() {
        // The order matters: stop updates, detach the listener, then destroy the client. Nulling
        // the fields lets startLocation recreate them on a later start.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            if (mListenerRegistered) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mListenerRegistered = false;
            }
            mLocationListener = null;
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

}
