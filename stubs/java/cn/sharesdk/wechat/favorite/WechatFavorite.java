// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): the name of a platform.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

    public static final String NAME = "WechatFavorite";
}
