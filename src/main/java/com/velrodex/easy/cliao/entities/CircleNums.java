package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

/**
 * A moments notice for the user unicid; isread "0" unread; type "36" carries the poster's avatar.
 */
public class CircleNums extends SugarRecord {
    private String unicid, isread, type, fromuserimgurl;

    public String getFromuserimgurl() {
        return fromuserimgurl;
    }

    public void setUnicid(String unicid) {
        this.unicid = unicid;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFromuserimgurl(String fromuserimgurl) {
        this.fromuserimgurl = fromuserimgurl;
    }
}
