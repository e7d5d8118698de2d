package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * The reply of chat/getUserHistoryMsg: a conversation's last messages, oldest first.
 */
public class OffLineIMmessage {
    private List<ImMessage> info;

    public List<ImMessage> getInfo() {
        return info;
    }
}
