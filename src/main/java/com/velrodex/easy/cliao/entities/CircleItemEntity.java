package com.velrodex.easy.cliao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One moments post (feed/getOneFeed, and each row of a page): its author, text, pictures, time
 * (epoch ms as text), who liked it and its comments. A comment with a replyId answers that user.
 */
public class CircleItemEntity implements Serializable {
    private String id, userId, name, headUrl, text, createTime;
    private List<String> images;
    private List<PraisesBean> praises;
    private List<CommentsBean> comments;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getText() {
        return text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getImages() {
        return images;
    }

    public List<PraisesBean> getPraises() {
        return praises;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    /** Whether the user with this id liked the post. */
    public boolean isPraisedBy(String uid) {
        for (PraisesBean p : praises) {
            if (p.getUserId().equals(uid)) return true;
        }
        return false;
    }

    public static class PraisesBean implements Serializable {
        private String userId, name;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

    public static class CommentsBean implements Serializable {
        private String id, userId, name, replyId, replyName, text;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getReplyName() {
            return replyName;
        }

        public String getText() {
            return text;
        }
    }
}
