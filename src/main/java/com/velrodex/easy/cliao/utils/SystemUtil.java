/*
 * Checks and requests the READ_PHONE_STATE permission, logs the device brand, model and OS
 * release, returns the device IMEI from DeviceUtils, and finds a local IPv4 address.
 * requestPermission tags its request with REQUEST_READ_PHONE_STATE so the activity can recognise
 * the answer in its permission result callback.
 */
package com.velrodex.easy.cliao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.yuyh.library.utils.DeviceUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 系统信息：手机状态权限、设备号、本机IP
 */
public class SystemUtil {

    /**
     * The request code that comes back with the user's answer to requestPermission.
     */
    public static final int REQUEST_READ_PHONE_STATE = 126;

    public static boolean checkReadPhonePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
    }

    /** 打印手机型号与系统版本 */
    public static void showSystemParameter() {
        Logger.d("手机厂商：" + Build.BRAND + " 型号：" + Build.MODEL + " 系统版本：" + Build.VERSION.RELEASE);
    }

    public static String getIMEI(Context context) {
        return DeviceUtils.getIMEI(context);
    }

    /** 本机的IPv4地址，没有网络时为空串 */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are read in enumeration order, and the first
            // non-loopback IPv4 address is returned, so with several networks up the result
            // depends on interface order; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from enumerating the interfaces, is logged and ends in
            // the empty-string result below.
            Logger.e("获取IP失败：" + e.getMessage());
        }
        return "";
    }
}
