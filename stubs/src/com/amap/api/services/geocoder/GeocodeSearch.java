package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (geocoding is a web service, which cannot be had here). It
 * reverse-geocodes from a small data file of places, amap/pois.tsv on the class path (stubs/
 * resources): the places within the query's radius, nearest first; the province and city of the
 * nearest place when it lies within 60 km, else empty; the address is the city plus the nearest
 * place's address when that place lies within 1 km (or the radius, if larger). The answer comes
 * later on the main thread, with code 1000.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private static final String DATA = "/amap/pois.tsv";
    private static final double EARTH_RADIUS = 6371008.8;
    private static final double CITY_RANGE = 60000;
    private static final double ADDRESS_RANGE = 1000;

    private static List<String[]> places;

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
        for (String[] place : getPlaces()) {
            if (nearest == null || distance(point, place) < distance(point, nearest)) {
                nearest = place;
            }
            if (distance(point, place) <= query.getRadius()) {
                near.add(place);
            }
        }
        Collections.sort(near, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(distance(point, a), distance(point, b));
            }
        });
        List<PoiItem> pois = new ArrayList<>();
        for (String[] place : near) {
            pois.add(new PoiItem(place[0], new LatLonPoint(lat(place), lon(place)), place[1], place[6], place[5]));
        }
        if (nearest == null || distance(point, nearest) > CITY_RANGE) {
            return new RegeocodeAddress("", "", "", pois);
        }
        String address = nearest[5];
        if (distance(point, nearest) <= Math.max(ADDRESS_RANGE, query.getRadius())) {
            address = address + nearest[6];
        }
        return new RegeocodeAddress(nearest[4], nearest[5], address, pois);
    }

    /**
     * Rows of id, name, latitude, longitude, province, city, address; # starts a comment.
     */
    private static synchronized List<String[]> getPlaces() {
        if (places == null) {
            List<String[]> rows = new ArrayList<>();
            InputStream in = GeocodeSearch.class.getResourceAsStream(DATA);
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] row = line.split("\t");
                        if (!line.startsWith("#") && row.length == 7) {
                            rows.add(row);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            places = rows;
        }
        return places;
    }

    private static double lat(String[] place) {
        return Double.parseDouble(place[2]);
    }

    private static double lon(String[] place) {
        return Double.parseDouble(place[3]);
    }

    private static double distance(LatLonPoint from, String[] place) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(lat(place));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(lon(place) - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
