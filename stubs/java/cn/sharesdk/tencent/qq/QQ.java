// Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): the name of a platform.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
