package com.velrodex.easy.cliao.entities;

/**
 * The latest app version: appVersion a version code, isUpdate "1" forced, url the APK,
 * partyUrl a page opened in the browser instead.
 */
public class VersionEntivity {
    private String appVersion, content, isUpdate, partyUrl, url;

    public String getAppVersion() {
        return appVersion;
    }

    public String getContent() {
        return content;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getPartyUrl() {
        return partyUrl;
    }

    public String getUrl() {
        return url;
    }
}
