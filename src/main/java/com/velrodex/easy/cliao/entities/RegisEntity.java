package com.velrodex.easy.cliao.entities;

/**
 * The reply of chat/register: the new user's id.
 */
public class RegisEntity {
    private long id;

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "RegisEntity{id=" + id + "}";
    }
}
