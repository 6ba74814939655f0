package com.netease.caipiao.dcsdk.utils;

/**
 * Clock of the collection SDK's events.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
