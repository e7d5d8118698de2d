// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {

    /** The device id sent to the log-in APIs: the IMEI where the phone-state permission allows it, else the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) id = tm.getDeviceId();
        } catch (RuntimeException e) {
            // no READ_PHONE_STATE, or no IMEI on newer systems
        }
        if (TextUtils.isEmpty(id)) id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "000000000000000" : id;
    }
}
