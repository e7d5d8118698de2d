package com.velrodex.easy.cliao.entities;

/**
 * The user a shake found (geo/findRandom): who, and how far in metres (as text).
 */
public class YaoyiYao {
    private long id;
    private String name, headUrl, distance;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getDistance() {
        return distance;
    }
}
