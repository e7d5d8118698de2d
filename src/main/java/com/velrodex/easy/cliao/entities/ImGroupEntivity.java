package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A group of the user currentid; the row id is the group id.
 */
public class ImGroupEntivity extends SugarRecord implements Serializable {
    private String name, markName;
    private Long currentid, createrId;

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
