package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A group of the user currentid; the row id is the group id. The settings are "1" or "0" as the
 * server gives them: receiveTip (notify), verifyStatus (the owner admits), chatStatus (only the
 * owner speaks), viewMemberStatus (members see each other).
 */
public class ImGroupEntivity extends SugarRecord implements Serializable {
    private String name, markName, receiveTip, verifyStatus, chatStatus, viewMemberStatus;
    private Long currentid, createrId;

    public String getReceiveTip() {
        return receiveTip;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public String getChatStatus() {
        return chatStatus;
    }

    public String getViewMemberStatus() {
        return viewMemberStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    public Long getCreaterId() {
        return createrId;
    }

    public void setCreaterId(Long createrId) {
        this.createrId = createrId;
    }

    @Override
    public String toString() {
        return "ImGroupEntivity{id=" + getId() + ", name='" + name + "', markName='" + markName + "', currentid=" + currentid
                + ", createrId=" + createrId + "}";
    }
}
