/*
 * Reports whether a service with the given fully qualified class name is among the running
 * services that ActivityManager returns.
 */
package com.velrodex.easy.cliao.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        // A null or empty name returns false without querying the system.
        if (!"".equals(serviceName) && serviceName != null) {
            ActivityManager myAM = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // Only the first 100 running services are checked. On Android 8.0 and later, the
            // platform lists only the caller's own services.
            List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
            for (int i = 0; i < myList.size(); i++) {
                ActivityManager.RunningServiceInfo Info = myList.get(i);
                ComponentName service = Info.service;
                String mName = service.getClassName();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }

}
