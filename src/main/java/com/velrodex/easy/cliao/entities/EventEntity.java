package com.velrodex.easy.cliao.entities;

/**
 * A push event on the bus; type "3" refreshes the own profile from groupcontent (user JSON).
 */
public class EventEntity {
    private String type, groupcontent;

    public EventEntity(String type, String groupcontent) {
        this.type = type;
        this.groupcontent = groupcontent;
    }

    public String getType() {
        return type;
    }

    public String getGroupcontent() {
        return groupcontent;
    }
}
