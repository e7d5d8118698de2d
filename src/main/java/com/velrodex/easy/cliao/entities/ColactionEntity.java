/*
 * A plain data bean for one page of favourites. Each row's content is read according to its
 * category, and its fields have getters only.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A page of favourites; category "1" text (MsgEntity JSON), "2" image, "3" voice, "4" file.
 */
public class ColactionEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Prints only the row count, or null when there is no list; for example, three rows print
        // "ColactionEntity{list=3}".
        return "ColactionEntity{list=" + (list == null ? null : list.size()) + "}";
    }

    public static class ListBean {
        /**
         * createTime is kept as text, exactly as the reply gives it.
         */
        private String id, category, content, fromHeadUrl, fromName, createTime;

        public String getFromHeadUrl() {
            return fromHeadUrl;
        }

        public String getFromName() {
            return fromName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }
    }
}
