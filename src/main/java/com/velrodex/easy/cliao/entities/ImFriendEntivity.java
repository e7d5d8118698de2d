package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A friend of the user currentid, whose row id is the friend's user id (so findById takes a friend
 * id). Group members are kept in the same table under their own row ids, with the member's user id
 * in currentid and the group in groupId (ToolsUtils.saveGroupUserS).
 */
public class ImFriendEntivity extends SugarRecord implements Serializable {
    private String name, nickName, remark, headUrl, receiveTip, isBlack, period, groupId;
    private Long currentid;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    @Override
    public String toString() {
        return "ImFriendEntivity{id=" + getId() + ", name='" + name + "', nickName='" + nickName + "', remark='" + remark
                + "', isBlack='" + isBlack + "', currentid=" + currentid + "}";
    }
}
