// Part of the server stand-in: the sticker shop, the user's sticker packages and custom stickers.
package com.velrodex.easy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.velrodex.easy.server.Http.*;

class Stickers {
    static final Map<Long, String> packs = new LinkedHashMap<>(); // package id -> name
    static final Map<Long, long[]> links = new LinkedHashMap<>(); // link id -> {user, package}
    static final Map<Long, JsonObject> custom = new LinkedHashMap<>(); // custom sticker id -> {id, userId, defineEmoUrl}

    static JsonObject pack(long id, long user) {
        List<JsonObject> emos = new ArrayList<>();
        for (int i = 1; i <= 4; i++)
            emos.add(o("id", "" + (id * 10 + i), "customEmoId", "" + id, "name", packs.get(id) + i, "url", Main.base() + "img/emo" + id + "_" + i + ".png"));
        return o("id", "" + id, "name", packs.get(id), "iconUrl", Main.base() + "img/emo" + id + "_1.png", "downStatus", link(user, id) == 0 ? "0" : "1",
                "imCustomEmoInfoList", emos);
    }

    static long link(long user, long pack) {
        for (Map.Entry<Long, long[]> e : links.entrySet()) if (e.getValue()[0] == user && e.getValue()[1] == pack) return e.getKey();
        return 0;
    }

    static List<JsonObject> mine(long user) {
        List<JsonObject> r = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : links.entrySet())
            if (e.getValue()[0] == user) r.add(o("id", "" + e.getKey(), "customEmo", pack(e.getValue()[1], user)));
        return r;
    }

    static List<JsonObject> defined(long user) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject j : custom.values()) if (j.get("userId").getAsString().equals("" + user)) r.add(j);
        return r;
    }

    static void init() {
        for (String n : new String[]{"开心", "萌宠", "问候"}) packs.put(Main.seq(), n);
        Main.on("getCustomEMOData", q -> {
            long me = q.me().id;
            List<JsonObject> r = new ArrayList<>();
            for (long id : packs.keySet()) r.add(pack(id, me));
            return info(page("list", r, q.page(), 10));
        });
        Main.on("chat/getUserCustomEMOData", q -> info(page("list", mine(q.me().id), q.page(), 10)));
        Main.on("chat/saveUserCustomEmo", q -> {
            long me = q.me().id, p = num(q.p("customEmoId"));
            if (!packs.containsKey(p)) throw fail(2, "表情包不存在");
            if (link(me, p) != 0) throw fail(2, "已添加过该表情包");
            links.put(Main.seq(), new long[]{me, p});
            return info("添加成功");
        });
        Main.on("chat/delUserEMOData", q -> { // type 1: package link ids; type 2: custom sticker ids, comma-separated
            String me = "" + q.me().id;
            for (long id : Friends.ids(q.p("emoId"))) {
                if (q.p("type").equals("2")) custom.entrySet().removeIf(e -> e.getKey() == id && e.getValue().get("userId").getAsString().equals(me));
                else links.entrySet().removeIf(e -> e.getKey() == id && ("" + e.getValue()[0]).equals(me));
            }
            return info("删除成功");
        });
        Main.on("chat/getUserAllEMOData", q -> info(o("dataCustom", mine(q.me().id), "dataDefine", defined(q.me().id))));
        Main.on("chat/getUserDefineEMOData", q -> info(o("list", defined(q.me().id))));
        Main.on("chat/saveUserDefineEmo", q -> {
            long me = q.me().id, id = Main.seq();
            if (q.p("defineEmoUrl").isEmpty()) throw fail(2, "表情地址不能为空");
            custom.put(id, o("id", "" + id, "userId", "" + me, "defineEmoUrl", q.p("defineEmoUrl")));
            return info("添加成功");
        });
    }
}
