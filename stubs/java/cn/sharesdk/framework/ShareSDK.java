// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves.
// It keeps the app keys the app sets for each platform and hands out a Platform of the name asked
// for; a platform signs in as the user of this device (see Platform).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        devInfos.put(name, devInfo);
    }

    static synchronized HashMap<String, Object> getPlatformDevInfo(String name) {
        return devInfos.get(name);
    }
}
