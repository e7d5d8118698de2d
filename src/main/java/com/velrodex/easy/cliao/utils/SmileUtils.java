/*
 * Turns the emoji tokens "[f1]" to "[f40]" in a text into picture spans. TOKEN finds each token,
 * its number names a mipmap resource, and an ImageSpan covers the token's characters. containsKey
 * checks that a whole string is one such token.
 */
package com.velrodex.easy.cliao.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in emoji: each field fN holds the token "[fN]" that stands for the picture mipmap fN in
 * a text. The fields are read by name (reflection) from the emoji grid.
 */
public class SmileUtils {

    /**
     * Each value must stay "[f" + its number + "]", the form TOKEN matches and getSmiledText maps
     * to mipmap fN.
     */
    public static String f1 = "[f1]";
    public static String f2 = "[f2]";
    public static String f3 = "[f3]";
    public static String f4 = "[f4]";
    public static String f5 = "[f5]";
    public static String f6 = "[f6]";
    public static String f7 = "[f7]";
    public static String f8 = "[f8]";
    public static String f9 = "[f9]";
    public static String f10 = "[f10]";
    public static String f11 = "[f11]";
    public static String f12 = "[f12]";
    public static String f13 = "[f13]";
    public static String f14 = "[f14]";
    public static String f15 = "[f15]";
    public static String f16 = "[f16]";
    public static String f17 = "[f17]";
    public static String f18 = "[f18]";
    public static String f19 = "[f19]";
    public static String f20 = "[f20]";
    public static String f21 = "[f21]";
    public static String f22 = "[f22]";
    public static String f23 = "[f23]";
    public static String f24 = "[f24]";
    public static String f25 = "[f25]";
    public static String f26 = "[f26]";
    public static String f27 = "[f27]";
    public static String f28 = "[f28]";
    public static String f29 = "[f29]";
    public static String f30 = "[f30]";
    public static String f31 = "[f31]";
    public static String f32 = "[f32]";
    public static String f33 = "[f33]";
    public static String f34 = "[f34]";
    public static String f35 = "[f35]";
    public static String f36 = "[f36]";
    public static String f37 = "[f37]";
    public static String f38 = "[f38]";
    public static String f39 = "[f39]";
    public static String f40 = "[f40]";

    /**
     * Matches 1–40 with no leading zero. For "[f12]", [1-9] first takes "1", fails on "]", and
     * then the second branch matches "12". "[f0]", "[f05]" and "[f41]" stay plain text.
     */
    private static final Pattern TOKEN = Pattern.compile("\\[f([1-9]|[1-3][0-9]|40)\\]");
    private static final Spannable.Factory FACTORY = Spannable.Factory.getInstance();

    /** The text with every emoji token shown as its picture. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Spans go on a new copy; the matcher runs over the original, and its offsets fit the copy
        // because the characters are the same.
        Spannable spannable = FACTORY.newSpannable(text);
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            // The resource is looked up by name at run time; a missing mipmap gives 0, and the
            // token stays text.
            int resId = context.getResources().getIdentifier("f" + matcher.group(1), "mipmap", context.getPackageName());
            if (resId != 0) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** Whether the text is one emoji token. */
    public static boolean containsKey(String key) {
        // matches needs the whole string to be one token, so "[f3] " and "a[f3]" give false.
        return TOKEN.matcher(key).matches();
    }
}
