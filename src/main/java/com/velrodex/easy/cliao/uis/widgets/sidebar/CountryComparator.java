/*
 * Orders rows by group letter, with "#" after every other group, then by sort key within one
 * group; "#" against "A" returns 1, so "A" sorts first.
 */
package com.velrodex.easy.cliao.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * 按分组字母排序，"#"排在最后；同一字母内按拼音关键字排序
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
        if ("#".equals(o1.getSortLetters())) {
            return 1;
        }
        if ("#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
