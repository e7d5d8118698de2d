/*
 * SugarRecord entity pairing a message id with a uniqueness string. Both fields carry @Expose, so
 * a Gson instance set to serialize only exposed fields still includes them.
 */
package com.velrodex.easy.cliao.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class ReadedEntity extends SugarRecord {
    @Expose
    private String msgid;
    @Expose
    private String uniqueness;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
