package com.velrodex.easy.cliao.entities;

/**
 * An error reply whose data is a plain message.
 */
public class RequstBean {
    private String data;

    public String getData() {
        return data;
    }
}
