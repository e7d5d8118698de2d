/*
 * Stores one pinned conversation per row as a Sugar record with plain getters and setters and no
 * checks. Both ids are kept as text.
 */
package com.velrodex.easy.cliao.entities;

import com.orm.SugarRecord;

/**
 * A pinned chat of userId (chat/ready topList); destType 1 single chat, 2 group.
 */
public class TipEntity extends SugarRecord {
    private String userId, destId;
    /**
     * This is an int, so a row saved without setDestType reads 0, which is neither 1 nor 2.
     */
    private int destType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }
}
