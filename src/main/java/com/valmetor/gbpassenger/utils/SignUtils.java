/*
 * Builds the signing text from the parameters and a key, then returns its MD5 digest as 32
 * lowercase hex characters, or an empty string if hashing fails.
 */
package com.valmetor.gbpassenger.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名(car-sign):按参数名排序的 k=v&amp;... 加 key=密钥 的MD5(十六进制)
 */
public class SignUtils {

    private SignUtils() {
    }

    public static String generateAppSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // The TreeMap copy orders names by String.compareTo, so {b=2, a=1} with key k always
            // becomes a=1&b=2&key=k, whatever the order of the caller's map.
            for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff avoids sign extension of negative bytes, so each byte becomes exactly
                // two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
