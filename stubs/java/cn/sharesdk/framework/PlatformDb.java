// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): what a platform knows of
// the signed-in user.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
