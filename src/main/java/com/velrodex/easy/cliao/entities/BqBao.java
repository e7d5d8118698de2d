package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A sticker package; downStatus "1" once added to the user's packages.
 */
public class BqBao {
    private String id, downStatus;
    private List<Object> imCustomEmoInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(String downStatus) {
        this.downStatus = downStatus;
    }

    public List<Object> getImCustomEmoInfoList() {
        return imCustomEmoInfoList;
    }
}
