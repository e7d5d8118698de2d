package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A page of moments (feed/getFeed, getMyFeed, getFriendFeed), newest first; totalPage the page count as text.
 */
public class MyCircleItem {
    private List<CircleItemEntity> list;
    private String totalPage;

    public List<CircleItemEntity> getList() {
        return list;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
