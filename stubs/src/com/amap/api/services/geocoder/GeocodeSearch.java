package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceFile;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (geocoding is a web service, which cannot be had here). It
 * reverse-geocodes from a small data file of places (see PlaceFile): the places within the
 * query's radius, nearest first; the province and city of the nearest place when it lies within
 * 60 km, else empty; the address is the city plus the nearest place's address when that place
 * lies within 1 km (or the radius, if larger). The answer comes later on the main thread, with
 * code 1000.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private static final double CITY_RANGE = 60000;
    private static final double ADDRESS_RANGE = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = regeocode(query);
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        List<String[]> near = new ArrayList<>();
        String[] nearest = null;
        for (String[] row : PlaceFile.rows()) {
            if (nearest == null || PlaceFile.distance(point, row) < PlaceFile.distance(point, nearest)) {
                nearest = row;
            }
            if (PlaceFile.distance(point, row) <= query.getRadius()) {
                near.add(row);
            }
        }
        Collections.sort(near, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(PlaceFile.distance(point, a), PlaceFile.distance(point, b));
            }
        });
        List<PoiItem> pois = new ArrayList<>();
        for (String[] row : near) {
            pois.add(PlaceFile.toPoiItem(row));
        }
        if (nearest == null || PlaceFile.distance(point, nearest) > CITY_RANGE) {
            return new RegeocodeAddress("", "", "", pois);
        }
        String address = nearest[PlaceFile.CITY];
        if (PlaceFile.distance(point, nearest) <= Math.max(ADDRESS_RANGE, query.getRadius())) {
            address = address + nearest[PlaceFile.ADDRESS];
        }
        return new RegeocodeAddress(nearest[PlaceFile.PROVINCE], nearest[PlaceFile.CITY], address, pois);
    }
}
