package com.velrodex.easy.cliao.entities;

/**
 * The log-in reply (chat/doLogin, and the login fields of the third-party replies): the token,
 * the IM server "host:httpPort" (the base of App.loginUrl), the socket "host:socketPort", and the
 * user's profile that ToolsUtils.ready stores.
 */
public class LoginEntivity {
    private String token, imServerUrl, socketUrl;
    private long id;
    private String mobile, name, nickName, headUrl, sex, sign, city, province;

    public String getToken() {
        return token;
    }

    public String getImServerUrl() {
        return imServerUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
