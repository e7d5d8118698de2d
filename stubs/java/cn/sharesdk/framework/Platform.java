// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves.
// There is no QQ / WeChat / Weibo on this host: a platform whose app keys were set
// (ShareSDK.setPlatformDevInfo) signs in as the user of this device, with a stable user id made
// from the platform's name and the device's Android id, and a profile in the fields each platform
// reports; without app keys it reports an error. Callbacks run on a worker
// thread, as the real service's do.
package cn.sharesdk.framework;

import android.app.Application;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.setUserId(null);
    }

    public void SSOSetting(boolean disable) {
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (when not signed in yet) and reports the user's profile to the listener. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Object> devInfo = ShareSDK.getPlatformDevInfo(name);
                if (devInfo == null || devInfo.get("AppId") == null || "".equals(devInfo.get("AppId"))) {
                    if (l != null) l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(name + ": no AppId"));
                    return;
                }
                String deviceId = deviceId();
                db.setUserId(name + "_" + deviceId);
                String nick = name + "用户" + deviceId.substring(Math.max(0, deviceId.length() - 4));
                HashMap<String, Object> profile = new HashMap<>();
                profile.put("nickname", nick);
                if ("Wechat".equals(name)) {
                    profile.put("openid", db.getUserId());
                    profile.put("headimgurl", "");
                    profile.put("sex", "1");
                } else {
                    profile.put("figureurl_qq_2", "");
                    profile.put("gender", "男");
                }
                if (l != null) l.onComplete(Platform.this, ACTION_USER_INFOR, profile);
            }
        }.start();
    }

    private static String deviceId() {
        String id = null;
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no application: the fallback id below
        }
        return id == null || id.isEmpty() ? "0000000000000000" : id;
    }
}
