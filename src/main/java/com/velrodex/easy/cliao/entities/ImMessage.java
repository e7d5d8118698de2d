/*
 * Holds one chat message as a plain Sugar ORM record. Every field has a getter and setter that
 * neither checks nor converts the value, so the meaning of each code rests with the callers.
 * Because it is a SugarRecord, its fields map to columns of a local table. The inherited id is the
 * local row key, which is separate from msgId.
 */
package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * One chat message: a row of the local message table and, through IMMessageToJson, the payload of
 * the socket "chat" event. sendState is local only (0 sending, 1 acknowledged, 2 failed), as are
 * the translation fields content_fy and isShowFY.
 */
public class ImMessage extends SugarRecord implements Serializable {
    /**
     * These codes are ints, so each reads 0 until it is set. A new message therefore starts with
     * sendState 0, the sending state, and stays there until a setter changes it.
     */
    private int version, devType, geoId, type, fromType, messageType, status, sendState;
    /**
     * The ids and both times are primitive longs, so they read 0 rather than null when the server
     * or the caller never sets them.
     */
    private long fromid, destid, sendTime, receiveTime;
    /**
     * The voice length is a float with no unit given here. It stays 0 for messages where it is
     * never set.
     */
    private float userVoiceTime;
    /**
     * The text fields start as null. content_fy holds a FanYiBean reply as JSON, and isShowFY is
     * kept as text rather than a boolean, so callers compare strings.
     */
    private String msgId, content, filePath, uniqueness, imageIconUrl, fromname, content_fy, isShowFY;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getGeoId() {
        return geoId;
    }

    public void setGeoId(int geoId) {
        this.geoId = geoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getFromid() {
        return fromid;
    }

    public void setFromid(long fromid) {
        this.fromid = fromid;
    }

    public long getDestid() {
        return destid;
    }

    public void setDestid(long destid) {
        this.destid = destid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getContent_fy() {
        return content_fy;
    }

    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    public String getIsShowFY() {
        return isShowFY;
    }

    public void setIsShowFY(String isShowFY) {
        this.isShowFY = isShowFY;
    }

    @Override
    public String toString() {
        // getId() is the Sugar row id, which is null for a message that was never saved. content
        // is written out in full, so a long message makes a long string.
        return "ImMessage{id=" + getId() + ", msgId='" + msgId + "', type=" + type + ", messageType=" + messageType
                + ", fromType=" + fromType + ", fromid=" + fromid + ", destid=" + destid + ", uniqueness='" + uniqueness
                + "', content='" + content + "', sendState=" + sendState + "}";
    }
}
