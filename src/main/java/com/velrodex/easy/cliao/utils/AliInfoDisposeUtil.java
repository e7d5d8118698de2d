/*
 * Turns an authorization result carried in a Message into an auth code, showing a toast for each
 * outcome. The Message obj must be a Map of strings holding resultStatus and, on success, a result
 * string of &-separated key=value pairs.
 */
package com.velrodex.easy.cliao.utils;

import android.app.Activity;
import android.os.Message;

import com.velrodex.easy.cliao.R;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.Map;

public class AliInfoDisposeUtil {

    public static String disposeAliInfo(Message msg, Activity activity) {
        String auth_code;
        String[] result_array;
        String[] code_result;
        Map<String, String> map = (Map<String, String>) msg.obj;
        // resultStatus must be present, because equals is called on it directly.
        String resultStatus = map.get("resultStatus");
        // 判断resultStatus 为"9000"则代表成功
        if (resultStatus.equals("9000")) {
            new ToastUtils().showToast(activity.getResources().getString(R.string.authorization_success));
            String result = map.get("result");
            if (result != null) {
                result_array = result.split("&");
                for (String r : result_array) {
                    // Example: result "a=1&auth_code=XYZ" returns XYZ. The first pair containing
                    // auth_code decides: if it does not split into exactly two parts, a toast is
                    // shown and the loop moves on.
                    if (r.contains("auth_code")) {
                        code_result = r.split("=");
                        if (code_result.length == 2) {
                            auth_code = code_result[1];
                            return auth_code;
                        } else {
                            new ToastUtils().showToast(activity.getResources().getString(R.string.failed_to_get_information));
                        }
                    }
                }
            } else {
                new ToastUtils().showToast(activity.getResources().getString(R.string.failed_to_get_information));
            }
        } else if (resultStatus.equals("6001")) {
            new ToastUtils().showToast(activity.getResources().getString(R.string.user_canceled));
        } else if (resultStatus.equals("6002")) {
            new ToastUtils().showToast(activity.getResources().getString(R.string.network_connection_error));
        } else {
            new ToastUtils().showToast(activity.getResources().getString(R.string.authorization_failure));
        }
        // Null is returned for every status other than 9000, and when no usable auth_code pair is
        // found.
        return null;
    }
}
