/*
 * Holds a message, a type string and a numeric id for one red packet. The id is a primitive long,
 * so it reads 0 until set, while the strings stay null.
 */
package com.velrodex.easy.cliao.entities;

public class RedPacketEntivity {
    private String msg,redPacketType;
    private long redPacketId;

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }
}
