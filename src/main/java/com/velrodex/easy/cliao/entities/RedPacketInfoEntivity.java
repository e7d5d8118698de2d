package com.velrodex.easy.cliao.entities;

import java.io.Serializable;

/**
 * The red packet of a history: its sender and wish text.
 */
public class RedPacketInfoEntivity implements Serializable {
    private String headUrl, userId, name, redPacketContent;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }
}
