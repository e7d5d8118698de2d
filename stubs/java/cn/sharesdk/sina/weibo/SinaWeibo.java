// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): the name of a platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
