// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): the name of a platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
