/*
 * Holds a payment status and info string, a list of TipEntity, the user's own ImFriendEntivity,
 * and lists of friends and groups, and derives views over those lists. The friend list is split on
 * getIsBlack: entries whose value equals the string "1" go to getBFriendsInfo, and every other
 * entry, including one with a null value, goes to getWFriendsInfo, so the two results together
 * cover the whole list. Lookups by id compare string forms and return the first match or null.
 */
package com.velrodex.easy.cliao.entities;

import java.util.ArrayList;
import java.util.List;

public class ReadyEntivity {
    private String aliPayStatus, payInfo;

    public String getAliPayStatus() {
        return aliPayStatus;
    }

    public void setAliPayStatus(String aliPayStatus) {
        this.aliPayStatus = aliPayStatus;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    private List<TipEntity> topList;

    public List<TipEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<TipEntity> topList) {
        this.topList = topList;
    }

    private ImFriendEntivity myInfo;
    private List<ImFriendEntivity> friendsInfo;

    public ImFriendEntivity getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(ImFriendEntivity myInfo) {
        this.myInfo = myInfo;
    }

    /**
     * Builds a new list on each call and returns an empty list, not null, when friendsInfo is null
     * or empty. The comparison is written as "1".equals(...), so a null getIsBlack counts as not
     * "1".
     */
    public List<ImFriendEntivity> getWFriendsInfo() {
        List<ImFriendEntivity> friendsInfos = new ArrayList<>();
        if (friendsInfo != null && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++)
                if (!"1".equals(friendsInfo.get(i).getIsBlack()))
                    friendsInfos.add(friendsInfo.get(i));
        }

        return friendsInfos;
    }
    /**
     * Mirror of getWFriendsInfo: keeps only the entries whose getIsBlack equals "1".
     */
    public List<ImFriendEntivity> getBFriendsInfo() {
        List<ImFriendEntivity> friendsInfos = new ArrayList<>();
        if (friendsInfo != null && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++)
                if ("1".equals(friendsInfo.get(i).getIsBlack()))
                    friendsInfos.add(friendsInfo.get(i));
        }

        return friendsInfos;
    }

    /**
     * Returns the stored list itself, unfiltered and possibly null, unlike the two filtered
     * getters.
     */
    public List<ImFriendEntivity> getAllFriendsInfo() {
        return friendsInfo;
    }

    public ImFriendEntivity getIdFriendsInfo(Long id) {
        ImFriendEntivity idImFriendEntivity = null;
        if (friendsInfo != null && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++)
                if (("" + id).equals("" + friendsInfo.get(i).getId())) {
                    idImFriendEntivity = friendsInfo.get(i);
                    break;
                }
        }

        return idImFriendEntivity;
    }
    /**
     * Same first-match search by string form as getIdFriendsInfo, over groupsInfo; returns null
     * when the list is null, empty or has no match.
     */
    public ImGroupEntivity getIdGroupsInfo(Long id) {
        ImGroupEntivity groupEntivity = null;
        if (groupsInfo != null && groupsInfo.size() > 0) {
            for (int i = 0; i < groupsInfo.size(); i++)
                if (("" + id).equals("" + groupsInfo.get(i).getId())) {
                    groupEntivity = groupsInfo.get(i);
                    break;
                }
        }

        return groupEntivity;
    }

    public void setFriendsInfo(List<ImFriendEntivity> friendsInfo) {
        this.friendsInfo = friendsInfo;
    }

    private List<ImGroupEntivity> groupsInfo;

    public List<ImGroupEntivity> getGroupsInfo() {
        return groupsInfo;
    }

    public void setGroupsInfo(List<ImGroupEntivity> groupsInfo) {
        this.groupsInfo = groupsInfo;
    }
}
