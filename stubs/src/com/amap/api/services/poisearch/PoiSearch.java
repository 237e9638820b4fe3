package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceFile;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (place search is a web service, which cannot be had here),
 * for the location picker: a keyword search over the same data file as the geocoder (see
 * PlaceFile). A place matches when its name or address holds the keyword and, if the query names
 * a city, it lies in that city ("北京" and "北京市" are the same city); at most 20, in file order.
 * The answer comes later on the main thread, with code 1000.
 */
public class PoiSearch {

    private static final int PAGE_SIZE = 20;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {

        private final String queryString;
        private final String category;
        private final String city;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> pois = new ArrayList<>();
                String keyword = query.queryString == null ? "" : query.queryString;
                String city = query.city == null ? "" : trimCity(query.city);
                for (String[] row : PlaceFile.rows()) {
                    boolean named = row[1].contains(keyword) || row[PlaceFile.ADDRESS].contains(keyword);
                    boolean inCity = TextUtils.isEmpty(city) || trimCity(row[PlaceFile.CITY]).equals(city);
                    if (named && inCity && pois.size() < PAGE_SIZE) {
                        pois.add(PlaceFile.toPoiItem(row));
                    }
                }
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, pois), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static String trimCity(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
