package com.velrodex.easy.cliao.utils;

import android.os.Build;

/**
 * Which vendor system the device runs: "sys_miui", "sys_emui" or "sys_other".
 */
public class MIUIUtils {

    public static String getSystem() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return "sys_miui";
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        return "sys_other";
    }
}
