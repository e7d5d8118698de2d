// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.utils;

import java.util.Locale;

public class TimeUtil {

    /** Elapsed time as mm:ss, e.g. 65000 ms gives "01:05". */
    public static String getMsTime(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
