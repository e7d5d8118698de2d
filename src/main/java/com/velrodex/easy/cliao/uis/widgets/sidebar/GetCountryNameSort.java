/*
 * Gives the group of a sort key: its first character upper-cased when that is A–Z, else "#". For
 * example "zhong" gives "Z", while "1ab" and "" give "#".
 */
package com.velrodex.easy.cliao.uis.widgets.sidebar;

/**
 * 由拼音排序关键字得到分组字母，非字母归入"#"
 */
public class GetCountryNameSort {

    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.length() == 0) {
            return "#";
        }
        String letter = sortKey.substring(0, 1).toUpperCase();
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }
}
