package com.velrodex.easy.cliao.entities;

/**
 * The reply of a friend request or a request to join a group (chat/requestFriend): info to show,
 * status "1" done at once (friends, or in the group), "0" sent for approval.
 */
public class AddFriendEntity {
    private String info, status;

    public String getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }
}
