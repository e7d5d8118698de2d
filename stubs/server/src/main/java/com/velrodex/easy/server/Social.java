// Part of the server stand-in: moments (feeds, likes, comments), nearby, shake, favourites.
package com.velrodex.easy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.velrodex.easy.server.Http.*;
import com.velrodex.easy.server.Accounts.User;

class Social {
    static class Feed {
        long id, user, time;
        String text, images, videos;
        final Set<Long> praises = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment { long id, user, reply, time; String text; }

    static final Map<Long, Feed> feeds = new LinkedHashMap<>(); // oldest first
    static final List<JsonObject> favorites = new ArrayList<>(); // newest first

    static List<String> list(String csv) {
        List<String> r = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.isBlank()) r.add(s.trim());
        return r;
    }

    static JsonObject feed(Feed f) {
        User u = Accounts.users.get(f.user);
        List<JsonObject> ps = new ArrayList<>(), cs = new ArrayList<>();
        for (long p : f.praises) ps.add(o("userId", "" + p, "name", Accounts.users.get(p).name));
        for (Comment c : f.comments) {
            User r = Accounts.users.get(c.reply);
            cs.add(o("id", "" + c.id, "userId", "" + c.user, "name", Accounts.users.get(c.user).name, "replyId", c.reply == 0 ? "" : "" + c.reply,
                    "replyName", r == null ? "" : r.name, "text", c.text, "createTime", "" + c.time));
        }
        return o("id", "" + f.id, "feedId", "" + f.id, "userId", "" + f.user, "name", u.name, "headUrl", u.headUrl, "text", f.text,
                "images", list(f.images), "videos", list(f.videos), "createTime", "" + f.time, "praises", ps, "comments", cs);
    }

    /** Whether viewer may see owner's posts: self, or friends not hidden either way (blockSetting). */
    static boolean visible(long owner, long viewer) {
        if (owner == viewer) return true;
        Friends.Rel mine = Friends.rel(viewer, owner), theirs = Friends.rel(owner, viewer);
        return mine != null && theirs != null && !mine.noShowHim.equals("1") && !theirs.noShowMe.equals("1");
    }

    static List<JsonObject> feeds(long viewer, long only) {
        List<JsonObject> r = new ArrayList<>();
        for (Feed f : feeds.values()) if ((only == 0 || f.user == only) && visible(f.user, viewer)) r.add(0, feed(f));
        return r;
    }

    static Feed feed(Req q, User me) {
        Feed f = feeds.get(num(q.p("feedId")));
        if (f == null || !visible(f.user, me.id)) throw fail(2, "动态不存在");
        return f;
    }

    /** A notice about feed f to its owner's friends (36, new post) or to one user (37 like, 38 comment). */
    static void notice(Feed f, long from, long to, int mt, String text) {
        User u = Accounts.users.get(from);
        String c = o("feedId", "" + f.id, "userId", "" + from, "name", u.name, "headUrl", u.headUrl, "text", text).toString();
        if (to != 0) {
            if (to != from) Chat.push(to, Chat.msg(from, to, 1, mt, c));
        } else for (long fr : Friends.of(from).keySet()) if (visible(from, fr)) Chat.push(fr, Chat.msg(from, fr, 1, mt, c));
    }

    static double dist(double lat1, double lng1, double lat2, double lng2) { // metres
        double r = Math.toRadians(1), a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static User locate(Req q) {
        User u = q.me();
        try {
            u.lat = Double.parseDouble(q.p("latitude"));
            u.lng = Double.parseDouble(q.p("longitude"));
        } catch (NumberFormatException e) {
            throw fail(2, "位置信息不正确");
        }
        u.located = true;
        return u;
    }

    static List<User> near(User me) {
        List<User> r = new ArrayList<>();
        for (User u : Accounts.users.values()) if (u.located && u != me) r.add(u);
        r.sort(Comparator.comparingDouble(u -> dist(me.lat, me.lng, u.lat, u.lng)));
        return r;
    }

    static JsonObject located(User me, User u) {
        JsonObject j = Accounts.json(u);
        j.addProperty("latitude", "" + u.lat);
        j.addProperty("longitude", "" + u.lng);
        j.addProperty("distance", "" + Math.round(dist(me.lat, me.lng, u.lat, u.lng)));
        return j;
    }

    static void init() {
        Main.on("feed/addFeed", q -> {
            User u = q.me();
            Feed f = new Feed();
            f.text = q.p("text");
            f.images = q.p("images");
            f.videos = q.p("videos");
            if (f.text.isEmpty() && f.images.isEmpty() && f.videos.isEmpty()) throw fail(2, "发布的内容不能为空");
            f.id = Main.seq();
            f.user = u.id;
            f.time = System.currentTimeMillis();
            feeds.put(f.id, f);
            notice(f, u.id, 0, 36, f.text);
            return feed(f);
        });
        Main.on("feed/getFeed", q -> page("list", feeds(q.me().id, 0), q.page(), 10));
        Main.on("feed/getMyFeed,feed/getFriendFeed", q -> {
            User me = q.me();
            long f = q.p("friendId").isEmpty() ? me.id : q.id("friendId");
            return page("list", feeds(me.id, f), q.page(), 10);
        });
        Main.on("feed/getOneFeed", q -> feed(feed(q, q.me())));
        Main.on("feed/getFeedAlbum", q -> {
            User me = q.me();
            List<String> imgs = new ArrayList<>();
            for (JsonObject f : feeds(me.id, q.p("destId").isEmpty() ? me.id : q.id("destId")))
                for (var i : f.getAsJsonArray("images")) if (imgs.size() < 4) imgs.add(i.getAsString());
            return o("list", imgs);
        });
        Main.on("feed/addFeedComment", q -> {
            User me = q.me();
            Feed f = feed(q, me);
            if (q.p("text").isEmpty()) throw fail(2, "评论内容不能为空");
            Comment c = new Comment();
            c.id = Main.seq();
            c.user = me.id;
            c.reply = num(q.p("replyId"));
            c.text = q.p("text");
            c.time = System.currentTimeMillis();
            f.comments.add(c);
            notice(f, me.id, f.user, 38, c.text);
            if (c.reply != 0 && c.reply != f.user) notice(f, me.id, c.reply, 38, c.text);
            return info("评论发布成功");
        });
        Main.on("feed/deleteComment", q -> {
            User me = q.me();
            Feed f = feed(q, me);
            if (!f.comments.removeIf(c -> c.id == num(q.p("commentId")) && (c.user == me.id || f.user == me.id))) throw fail(2, "评论不存在");
            return info("删除成功");
        });
        Main.on("feed/addFeedPraise", q -> {
            User me = q.me();
            Feed f = feed(q, me);
            if (f.praises.add(me.id)) notice(f, me.id, f.user, 37, "");
            return info("点赞成功");
        });
        Main.on("feed/canclePraise", q -> {
            feed(q, q.me()).praises.remove(q.me().id);
            return info("已取消点赞");
        });
        Main.on("feed/deleteFeed", q -> {
            Feed f = feed(q, q.me());
            if (f.user != q.me().id) throw fail(2, "只能删除自己的动态");
            feeds.remove(f.id);
            return info("删除成功");
        });
        Main.on("feed/blockSetting", q -> {
            Friends.Rel r = Friends.friendRel(q.me(), q.id("friendId"));
            if (!q.p("noShowHim").isEmpty()) r.noShowHim = q.p("noShowHim");
            if (!q.p("noShowMe").isEmpty()) r.noShowMe = q.p("noShowMe");
            return info("设置成功");
        });
        Main.on("feed/getFeedSetting", q -> {
            Friends.Rel r = Friends.friendRel(q.me(), q.id("friendId"));
            return o("noShowHim", r.noShowHim, "noShowMe", r.noShowMe);
        });
        Main.on("feed/getBackImage", q -> {
            User u = q.p("friendId").isEmpty() ? q.me() : Accounts.user(q.id("friendId"));
            return u.backImage.isEmpty() ? Main.base() + "img/back" + u.id % 8 + ".png" : u.backImage;
        });
        Main.on("feed/changeBackImage", q -> {
            q.me().backImage = q.p("imgUrl");
            return info("设置成功");
        });

        Main.on("geo/updateGeo", q -> {
            locate(q);
            return info("位置已更新");
        });
        Main.on("geo/findNearby", q -> { // optional sex filter
            User me = locate(q);
            List<JsonObject> r = new ArrayList<>();
            for (User u : near(me)) if (q.p("sex").isEmpty() || q.p("sex").equals(u.sex)) r.add(located(me, u));
            return page("list", r, q.page(), 20);
        });
        Main.on("geo/findRandom", q -> { // shake: someone within 100 km, at random
            User me = locate(q);
            List<User> r = near(me);
            r.removeIf(u -> dist(me.lat, me.lng, u.lat, u.lng) > 100000);
            if (r.isEmpty()) throw fail(2, "没有找到同时摇一摇的人");
            return located(me, r.get(Accounts.rnd.nextInt(r.size())));
        });

        Main.on("favorite/addFavorite", q -> {
            User me = q.me();
            if (!q.p("category").matches("[1-4]") || q.p("content").isEmpty()) throw fail(2, "收藏内容不正确");
            favorites.add(0, o("id", "" + Main.seq(), "userId", "" + me.id, "category", q.p("category"), "content", q.p("content"),
                    "fromHeadUrl", q.p("fromHeadUrl"), "fromId", q.p("fromId"), "fromName", q.p("fromName"), "createTime", "" + System.currentTimeMillis()));
            return info("收藏成功");
        });
        Main.on("favorite/getFavorite", q -> {
            String me = "" + q.me().id;
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject f : favorites) if (f.get("userId").getAsString().equals(me)) r.add(f);
            return page("list", r, q.page(), 20);
        });
        Main.on("favorite/delFavorite", q -> {
            String me = "" + q.me().id;
            if (!favorites.removeIf(f -> f.get("id").getAsString().equals(q.p("favoriteId")) && f.get("userId").getAsString().equals(me)))
                throw fail(2, "收藏不存在");
            return info("删除成功");
        });
    }
}
