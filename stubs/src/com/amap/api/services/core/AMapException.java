package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK (a web service, which cannot be had here): holds the code of a
 * successful search.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
