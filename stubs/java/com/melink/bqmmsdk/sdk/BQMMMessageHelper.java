// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: turns what was
// sent into a message. The data is a JSONArray of [content, kind] pairs, kind "0" text, "1" an
// inline emoji's code, "2" a sticker's code; BQMMMessageText shows it again.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {
    public static final String TEXT = "0", EMOJI = "1", FACE = "2";

    public static JSONArray getFaceMessageData(Emoji face) {
        return new JSONArray().put(pair(face.getEmoCode(), FACE));
    }

    public static String getFaceMessageString(Emoji face) {
        return face.getEmoText();
    }

    public static String getMixedMessageString(List<Object> emojis) {
        StringBuilder text = new StringBuilder();
        for (Object part : emojis) text.append(part instanceof Emoji ? ((Emoji) part).getEmoText() : String.valueOf(part));
        return text.toString();
    }

    public static JSONArray getMixedMessageData(List<Object> emojis) {
        JSONArray data = new JSONArray();
        for (Object part : emojis) {
            data.put(part instanceof Emoji ? pair(((Emoji) part).getEmoCode(), EMOJI) : pair(String.valueOf(part), TEXT));
        }
        return data;
    }

    private static JSONArray pair(String content, String kind) {
        return new JSONArray().put(content).put(kind);
    }
}
