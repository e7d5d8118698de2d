package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A page of favourites; category "1" text (MsgEntity JSON), "2" image, "3" file, "4" other.
 */
public class ColactionEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ColactionEntity{list=" + (list == null ? null : list.size()) + "}";
    }

    public static class ListBean {
        private String id, category, content;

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
