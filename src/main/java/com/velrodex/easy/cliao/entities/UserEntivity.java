/*
 * Keeps the logged-in user's profile and credentials as one Sugar record, whose inherited id
 * doubles as the user id. Every profile field is plain text with an unchecked setter. getUserId is
 * the only derived value: it turns the row id into text for calls that take ids as strings.
 */
package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

/**
 * The logged-in user; the row id is the user id. password is what the user typed (or the
 * third-party marker "threeLogin_qq_wxchat_ali"), payInfo the MD5 of the pay password ("" for none).
 */
public class UserEntivity extends SugarRecord {
    /**
     * All eleven fields are text and start null. payInfo may be null or "" when there is no pay
     * password, so a check for it has to handle both cases.
     */
    private String mobile, mobilePrefix, password, payInfo, headUrl, name, nickName, city, sex, sign, province;

    /**
     * String.valueOf gets the Long id as an Object. An unsaved record therefore gives the
     * four-letter text "null" rather than a null reference, while id 1024 gives "1024".
     */
    public String getUserId() {
        return String.valueOf(getId());
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
