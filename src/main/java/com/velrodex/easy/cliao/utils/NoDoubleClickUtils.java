package com.velrodex.easy.cliao.utils;

import android.os.SystemClock;

/**
 * Guards the send buttons against a second tap that comes within a second of the previous one.
 */
public class NoDoubleClickUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime = -INTERVAL;

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        boolean doubleClick = gap >= 0 && gap < INTERVAL;
        lastClickTime = now;
        return doubleClick;
    }
}
