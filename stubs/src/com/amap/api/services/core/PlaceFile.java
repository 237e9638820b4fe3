package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the AMap search stand-in (the search is a web service, which cannot be had here); no
 * AMap class. The places the geocoder and the keyword search answer from: amap/pois.tsv on the
 * class path (stubs/resources), rows of id, name, latitude, longitude, province, city (with "市"),
 * address; # starts a comment.
 */
public final class PlaceFile {

    public static final int PROVINCE = 4;
    public static final int CITY = 5;
    public static final int ADDRESS = 6;

    private static final String DATA = "/amap/pois.tsv";
    private static final double EARTH_RADIUS = 6371008.8;

    private static List<String[]> rows;

    private PlaceFile() {
    }

    public static synchronized List<String[]> rows() {
        if (rows == null) {
            List<String[]> read = new ArrayList<>();
            InputStream in = PlaceFile.class.getResourceAsStream(DATA);
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] row = line.split("\t");
                        if (!line.startsWith("#") && row.length == 7) {
                            read.add(row);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            rows = Collections.unmodifiableList(read);
        }
        return rows;
    }

    public static PoiItem toPoiItem(String[] row) {
        return new PoiItem(row[0], point(row), row[1], row[ADDRESS], row[CITY]);
    }

    /**
     * Metres along the great circle from a point to a place.
     */
    public static double distance(LatLonPoint from, String[] row) {
        LatLonPoint to = point(row);
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static LatLonPoint point(String[] row) {
        return new LatLonPoint(Double.parseDouble(row[2]), Double.parseDouble(row[3]));
    }
}
