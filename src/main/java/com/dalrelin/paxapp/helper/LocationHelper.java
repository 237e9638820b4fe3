/*
 * Wraps an AMap location client to request a single high-accuracy position with address data. The
 * client is built lazily in startLocation and destroyed in stopLocation, with mListenerRegistered
 * keeping the listener registered once per client. Without a caller-supplied listener, each
 * non-null result is stored through PaxApp.PFLocation.
 */
package com.dalrelin.paxapp.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valmetor.gbpassenger.PaxApp;

/**
 * Description:高德定位封装工具
 */


public class LocationHelper {
    private AMapLocationClient mLocationClient;
    //定位监听器
    private AMapLocationListener mLocationListener;
    /**
     * True while mLocationListener is attached to the current client; reset in stopLocation so the
     * next client registers it again.
     */
    private boolean mListenerRegistered;
    private Context mContext;

    private static class DefaultLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                PaxApp.PFLocation.updateLocationInfo(aMapLocation);
            }
        }
    }

    /**
     *
     * @param listener 可以传null
     */
    public LocationHelper(Context context, AMapLocationListener listener) {
        // The application context is kept, so the helper holds no Activity.
        mContext = context.getApplicationContext();

        mLocationListener = listener == null ? new DefaultLocationListener() : listener;
    }

    public void startLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
            AMapLocationClientOption mOption = new AMapLocationClientOption();
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once-location mode stops after one result, so each new position needs another
            // startLocation call; mock locations are rejected and cached results allowed.
            mOption.setOnceLocation(true);
            mOption.setOnceLocationLatest(true);
            mOption.setNeedAddress(true);
            mOption.setMockEnable(false);

            // 设置是否开启定位缓存机制
            mOption.setLocationCacheEnable(true);

            mLocationClient.setLocationOption(mOption);
        }

        if (!mListenerRegistered) {
            mLocationClient.setLocationListener(mLocationListener);
            mListenerRegistered = true;
        }

        // Called on every startLocation, also for an existing client, to request a new position.
        mLocationClient.startLocation();
    }

    public AMapLocationClient getLocationClient() {
        // Null before the first startLocation and after stopLocation.
        return mLocationClient != null ? mLocationClient : null;
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            if (mListenerRegistered) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mListenerRegistered = false;
            }
            // Destroying and dropping the client means the next startLocation builds a fresh one.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

}
