/*
 * Holds a list of ImFriendEntivity under info. toString prints the list through each element's own
 * toString, or null when unset.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

public class SearchUserEntity {
    private List<ImFriendEntivity> info;

    @Override
    public String toString() {
        return "SearchUserEntity{" +
                "info=" + info +
                '}';
    }

    public List<ImFriendEntivity> getInfo() {
        return info;
    }

    public void setInfo(List<ImFriendEntivity> info) {
        this.info = info;
    }
}
