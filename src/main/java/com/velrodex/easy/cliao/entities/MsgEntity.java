/*
 * Holds one message's codes, text, type and a list of Long ids, with plain getters and setters and
 * a toString that prints all four fields. Nothing is checked or copied, so the list passed to
 * setAiteId is the same list later returned by getAiteId.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

public class MsgEntity {
    private String msgCodes, msgString, msgType;
    /**
     * Stays null until setAiteId is called, and toString then prints it as null.
     */
    private List<Long> aiteId;

    @Override
    public String toString() {
        return "MsgEntity{" +
                "msgCodes='" + msgCodes + '\'' +
                ", msgString='" + msgString + '\'' +
                ", msgType='" + msgType + '\'' +
                ", aiteId=" + aiteId +
                '}';
    }

    public List<Long> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<Long> aiteId) {
        this.aiteId = aiteId;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
