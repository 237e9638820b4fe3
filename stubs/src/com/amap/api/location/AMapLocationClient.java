/*
 * Each startLocation bumps a run counter, through stopLocation, and tags its device listener, its
 * first-fix post and its geocoder callback with that run, so onFix and deliver drop anything left
 * from an earlier run. A once-only client also sets fixed, so it takes just one fix. Listeners are
 * always called on the main looper, from a copy of the list, so a listener may unregister while it
 * is being told.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK (location needs a device, which is not here). It reports the
 * device position from Android's LocationManager (a run or a test sets it, e.g. through
 * Robolectric's ShadowLocationManager): the newest last-known fix at start, then each update, on
 * the main thread. The province, city and address come from the geocoder (GeocodeSearch). A
 * once-only client stops after its first fix. Without location permission the listeners get
 * error code 12 and no position.
 */
public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final float ADDRESS_RADIUS = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener deviceListener;
    private int run;
    private boolean fixed;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        stopLocation();
        fixed = false;
        final int thisRun = run;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        deviceListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onFix(thisRun, location);
            }
        };
        try {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                // The passive provider repeats the others' fixes.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, deviceListener, Looper.getMainLooper());
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                final Location start = newest;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFix(thisRun, start);
                    }
                });
            }
        } catch (SecurityException e) {
            deliver(thisRun, new AMapLocation(0, 0, ERROR_NO_PERMISSION, null, null, null));
        }
    }

    public void stopLocation() {
        run++;
        if (deviceListener != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(deviceListener);
            deviceListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void onFix(final int thisRun, final Location location) {
        if (thisRun != run || fixed) {
            return;
        }
        if (option.isOnce()) {
            // One fix is all a once-only client gives: the device is asked no more.
            fixed = true;
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(deviceListener);
        }
        if (!option.isNeedAddress()) {
            deliver(thisRun, new AMapLocation(location.getLatitude(), location.getLongitude(), 0, null, null, null));
            return;
        }
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                RegeocodeAddress address = result.getRegeocodeAddress();
                deliver(thisRun, new AMapLocation(location.getLatitude(), location.getLongitude(), 0,
                        address.getProvince(), address.getCity(), address.getFormatAddress()));
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), ADDRESS_RADIUS, GeocodeSearch.AMAP));
    }

    private void deliver(final int thisRun, final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (thisRun != run) {
                    return;
                }
                for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
