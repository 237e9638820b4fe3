package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (a web service, which cannot be had here): the result of a
 * forward geocode, which the app never asks for.
 */
public class GeocodeResult {
}
