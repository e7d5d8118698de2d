// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): the callback of a
// platform action, called off the UI thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
