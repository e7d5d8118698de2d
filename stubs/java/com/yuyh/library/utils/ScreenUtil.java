// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** Height of the navigation bar at the bottom of the screen. */
    public static int getBottomStatusHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
