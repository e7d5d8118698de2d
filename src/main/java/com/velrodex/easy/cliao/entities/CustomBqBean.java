package com.velrodex.easy.cliao.entities;

/**
 * A sticker the user added from a picture; select is a local mark of the manage screen.
 */
public class CustomBqBean {
    private String id, defineEmoUrl;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getDefineEmoUrl() {
        return defineEmoUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
