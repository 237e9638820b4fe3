/*
 * Three parsers share one pattern: trim, parse, and turn any exception into 0.
 */
package com.dalrelin.paxapp.helper;

/**
 * 文本转数字:null、""或无法解析时返回0,不抛异常
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    public static double convert2Double(String value) {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42.0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int convert2Int(String value) {
        try {
            // Out-of-range text also gives 0, e.g. "3000000000" does not fit an int.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long convert2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
