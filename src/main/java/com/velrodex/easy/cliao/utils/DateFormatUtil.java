/*
 * Formats a millisecond timestamp as a short relative label.
 */
package com.velrodex.easy.cliao.utils;

import java.text.SimpleDateFormat;

public class DateFormatUtil {

    // 格式化日期转换
    public static String transForDate(long time) {
        // The value is cast to int before the test, and 0 gives an empty string.
        if ((int) time == 0) {
            return "";
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);

        long cur = System.currentTimeMillis() - time;// 计算当前系统时间与传入的时间差
        if (cur > 0) {// 大于0 代表传入时间为之前的时间
            // Examples: 30 minutes ago shows HH:mm, 5.5 hours ago shows 5小时, 2 days ago shows
            // MM-dd, and future times show HH:mm.
            if (cur < 60 * 60 * 1000) {// 小于1小时，显示时:分
                date = date.substring(11, 16);
            } else if (cur >= 1000 * 60 * 60 && cur < 24 * 1000 * 60 * 60) {// 大于1小时，小于24小时。显示？小时
                int h = (int) (cur / (1000 * 60 * 60));
                date = h + "小时";
            } else {
                date = date.substring(5, 10);
            }
        } else {// 不大于0 代表传入时间不早于当前时间，显示时:分
            date = date.substring(11, 16);
        }
        return date;
    }

}
