/*
 * Holds a video's URL, local path, size, and a bitmap path and URL, with getters and setters and a
 * toString that lists all five. The fields have package access, so code in this package can also
 * set them directly.
 */
package com.velrodex.easy.cliao.entities;

public class VedioEntity {
    String vedioUrl, vedioPath,vedioBitmappath,getVedioBitmapUrl;

    @Override
    public String toString() {
        // The size is an int but is printed inside quotes like the string fields, so a size of 0
        // shows as vedioSize='0'.
        return "VedioEntity{" +
                "vedioUrl='" + vedioUrl + '\'' +
                ", vedioPath='" + vedioPath + '\'' +
                ", vedioSize='" + vedioSize + '\'' +
                ", vedioBitmappath='" + vedioBitmappath + '\'' +
                ", getVedioBitmapUrl='" + getVedioBitmapUrl + '\'' +
                '}';
    }

    public String getVedioBitmappath() {
        return vedioBitmappath;
    }

    public void setVedioBitmappath(String vedioBitmappath) {
        this.vedioBitmappath = vedioBitmappath;
    }

    public String getGetVedioBitmapUrl() {
        return getVedioBitmapUrl;
    }

    public void setGetVedioBitmapUrl(String getVedioBitmapUrl) {
        this.getVedioBitmapUrl = getVedioBitmapUrl;
    }

    /**
     * Declared after the methods but an ordinary field all the same; it holds 0 until setVedioSize
     * is called.
     */
    int vedioSize;

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public int getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(int vedioSize) {
        this.vedioSize = vedioSize;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }
}
