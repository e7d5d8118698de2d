package com.velrodex.easy.cliao.entities;

/**
 * A start-screen image; type "1" is the splash background, any other a guide page.
 */
public class SplashEntity {
    private String img_url, type;

    public String getImg_url() {
        return img_url;
    }

    public String getType() {
        return type;
    }
}
