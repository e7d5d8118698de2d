package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * Third-party log-in keys: codetype "1" QQ, "2" WeChat; col1 the app id, col2 the key or secret.
 */
public class ThreeLoginConfigEntivity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String codetype, col1, col2;

        public String getCodetype() {
            return codetype;
        }

        public String getCol1() {
            return col1;
        }

        public String getCol2() {
            return col2;
        }
    }
}
