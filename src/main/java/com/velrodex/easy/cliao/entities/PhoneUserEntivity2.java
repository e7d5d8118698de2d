package com.velrodex.easy.cliao.entities;

/**
 * A user of the server whose mobile is among the phone's contacts (user/import): isFriend "1" when
 * already a friend of the current user.
 */
public class PhoneUserEntivity2 {
    private long id;
    private String name, headUrl, mobile, isFriend;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsFriend() {
        return isFriend;
    }
}
