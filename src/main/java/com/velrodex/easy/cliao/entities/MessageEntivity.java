package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

/**
 * One row of the conversation list, kept by IMMessageToJson.ImMessageToMessageEntivity: fromid is
 * the local user, destid the friend or group, uniqueness the separator of the message key ("_"
 * single chat, "__" group, "___" team notices), type the last messageType, messageNum the unread
 * count, istop 1 when pinned.
 */
public class MessageEntivity extends SugarRecord {
    private long fromid, destid, time;
    private int fromType, type, istop;
    private Long messageNum;
    private String uniqueness, content, nick, imgUrl;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public Long getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(Long messageNum) {
        this.messageNum = messageNum;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
