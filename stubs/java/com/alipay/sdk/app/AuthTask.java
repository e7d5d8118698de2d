// Plain stand-in for the Alipay sign-in service (com.alipay.sdk.app.AuthTask); the Alipay app and
// its servers are not on this host. authV2 completes the authorization as the Alipay user of this
// device: it answers resultStatus "9000" with an auth code made from the device's Android id, the
// same on every call, so the app's server can tell the user by it. Without an auth info it answers
// "4000" (failed).
package com.alipay.sdk.app;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Called off the UI thread; returns resultStatus, result (key=value&... with auth_code) and memo. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(authInfo)) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "授权参数错误");
            return result;
        }
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) id = "0000000000000000";
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=dev" + id + "&user_id=2088" + id);
        result.put("memo", "");
        return result;
    }
}
