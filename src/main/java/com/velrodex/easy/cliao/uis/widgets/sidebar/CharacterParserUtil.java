/*
 * getSelling maps each character through getFirstLetter and joins the results. ASCII is
 * upper-cased; any other character is encoded in GB2312, and a two-byte result becomes a code of
 * area times 100 plus position. That code is matched against the ranges in SECTIONS, and a match
 * returns the letter at the same index. A character that does not encode to two bytes, falls
 * outside every range, or cannot be encoded because GB2312 is missing is returned unchanged.
 */
package com.velrodex.easy.cliao.uis.widgets.sidebar;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母：一级汉字在GB2312中按拼音排列，按区位码落在哪个字母的区间取首字母
 */
public class CharacterParserUtil {

    /** 一级汉字各拼音首字母起始的区位码，最后一项为一级汉字的结束 */
    private static final int[] SECTIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * The letter at index i belongs to the range from SECTIONS[i] up to, but not including,
     * SECTIONS[i + 1]. There are 23 letters and 24 bounds, so i + 1 never runs past the array; I,
     * U and V have no range.
     */
    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * 每个字的拼音首字母（大写），字母原样转大写，其他字符不变，例如 "中国a" -> "ZGA"
     */
    public String getSelling(String chs) {
        // A null input gives an empty string, not an exception.
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            sb.append(getFirstLetter(chs.charAt(i)));
        }
        return sb.toString();
    }

    private char getFirstLetter(char c) {
        // Digits and punctuation are returned as they are by toUpperCase; only ASCII letters
        // change.
        if (c < 128) {
            return Character.toUpperCase(c);
        }
        try {
            // A character that GB2312 cannot represent is encoded as a one-byte replacement, so
            // the length check below sends it back unchanged.
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Each byte is taken as unsigned and reduced by 160; for example, bytes 0xB0 and
                // 0xA1 give (176 − 160) × 100 + (161 − 160) = 1601, which lands in the first
                // range, so the result is 'A'.
                int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
                for (int i = 0; i < LETTERS.length; i++) {
                    if (code >= SECTIONS[i] && code < SECTIONS[i + 1]) {
                        return LETTERS[i];
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // 没有GB2312编码时原样返回
        }
        // Reached when no range matched, the encoding gave other than two bytes, or GB2312 was
        // unavailable.
        return c;
    }
}
