// Part of the server stand-in: friends, black list, chat settings (top, mute), groups, contacts, chat/ready.
package com.velrodex.easy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.velrodex.easy.server.Http.*;
import com.velrodex.easy.server.Accounts.User;

class Friends {
    static class Rel { String remark = "", isBlack = "0", receiveTip = "1", noShowHim = "0", noShowMe = "0"; }

    static class Group {
        long id, owner;
        String name, verify = "0", chat = "0", view = "1";
        final Set<Long> members = new LinkedHashSet<>(), muted = new HashSet<>();
        final Map<Long, String> marks = new HashMap<>();
    }

    static class Apply { long id, group, invitee, inviter; String remark; }

    static final Map<Long, Map<Long, Rel>> rels = new HashMap<>(); // owner -> friend -> relation
    static final Map<Long, Set<Long>> requests = new HashMap<>(); // target -> requesters
    static final Map<Long, Group> groups = new LinkedHashMap<>();
    static final Map<Long, Apply> applies = new HashMap<>();
    static final Set<String> tops = new LinkedHashSet<>(); // "userId:destType:destId"
    static final Map<String, String> groupTips = new HashMap<>(); // "userId:groupId" -> receiveTip

    static Map<Long, Rel> of(long u) { return rels.computeIfAbsent(u, k -> new LinkedHashMap<>()); }

    static Rel rel(long a, long b) { return of(a).get(b); }

    static Rel friendRel(User me, long f) {
        Rel r = rel(me.id, f);
        if (r == null) throw fail(2, "对方不是你的好友");
        return r;
    }

    static JsonObject friend(long viewer, User f) {
        JsonObject j = Accounts.json(f);
        Rel r = rel(viewer, f.id);
        j.addProperty("remark", r == null ? "" : r.remark);
        j.addProperty("isBlack", r == null ? "0" : r.isBlack);
        j.addProperty("receiveTip", r == null ? "1" : r.receiveTip);
        j.addProperty("isFriend", r == null ? "0" : "1");
        return j;
    }

    static JsonObject group(Group g, long viewer) {
        return o("id", g.id, "name", g.name, "createrId", g.owner, "markName", g.marks.getOrDefault(viewer, ""),
                "headUrl", Main.base() + "img/group" + g.id % 8 + ".png", "memberNum", g.members.size(),
                "verifyStatus", g.verify, "chatStatus", g.chat, "viewMemberStatus", g.view,
                "isMember", g.members.contains(viewer) ? "1" : "0", "receiveTip", groupTips.getOrDefault(viewer + ":" + g.id, "1"));
    }

    static Group group(Req q) {
        Group g = groups.get(num(q.p("groupId")));
        if (g == null) throw fail(2, "群组不存在");
        return g;
    }

    static Group member(Req q, User me) {
        Group g = group(q);
        if (!g.members.contains(me.id)) throw fail(2, "你不是该群成员");
        return g;
    }

    static Group owned(Req q, User me) {
        Group g = group(q);
        if (g.owner != me.id) throw fail(2, "只有群主可以操作");
        return g;
    }

    static void makeFriends(User a, User b) {
        of(a.id).putIfAbsent(b.id, new Rel());
        of(b.id).putIfAbsent(a.id, new Rel());
        requests.getOrDefault(a.id, new HashSet<>()).remove(b.id);
        requests.getOrDefault(b.id, new HashSet<>()).remove(a.id);
    }

    /** A group event (messageType mt, content = group JSON) to each given member. */
    static void tell(Group g, Iterable<Long> to, long from, int mt) {
        for (long u : to) Chat.push(u, Chat.msg(from, g.id, 2, mt, group(g, u).toString()));
    }

    static void addMembers(Group g, List<Long> ids, long by) {
        List<Long> old = new ArrayList<>(g.members), added = new ArrayList<>();
        for (long id : ids) if (Accounts.users.containsKey(id) && g.members.add(id)) added.add(id);
        tell(g, added, by, 20);
        old.remove(by);
        tell(g, old, by, 23);
    }

    static List<Long> ids(String s) {
        List<Long> r = new ArrayList<>();
        for (String x : s.split(",")) if (num(x) > 0) r.add(num(x));
        return r;
    }

    static void init() {
        Main.on("chat/ready", q -> {
            User u = q.me();
            List<JsonObject> fs = new ArrayList<>(), gs = new ArrayList<>(), ts = new ArrayList<>();
            for (long f : of(u.id).keySet()) fs.add(friend(u.id, Accounts.users.get(f)));
            for (Group g : groups.values()) if (g.members.contains(u.id)) gs.add(group(g, u.id));
            for (String t : tops) {
                String[] p = t.split(":");
                if (p[0].equals("" + u.id)) ts.add(o("userId", p[0], "destType", Integer.parseInt(p[1]), "destId", p[2]));
            }
            boolean ali = false;
            for (Map.Entry<String, Long> e : Accounts.binds.entrySet()) ali |= e.getKey().startsWith("3:") && e.getValue() == u.id;
            return o("aliPayStatus", ali ? "1" : "0", "payInfo", u.payPwd, "topList", ts, "myInfo", Accounts.self(u), "friendsInfo", fs, "groupsInfo", gs);
        });
        Main.on("chat/queryUser", q -> {
            User me = q.me();
            String k = q.p("mobile");
            List<JsonObject> r = new ArrayList<>();
            for (User u : Accounts.users.values())
                if (!k.isEmpty() && ((u.mobile.equals(k) && !u.searchMobile.equals("0")) || k.equals("" + u.id))) r.add(friend(me.id, u));
            return info(r);
        });
        Main.on("chat/getUserById", q -> friend(q.me().id, Accounts.user(q.id("destId"))));
        Main.on("chat/requestFriend", q -> {
            User me = q.me();
            if (q.p("destType").equals("2")) {
                Group g = group(q.p.containsKey("groupId") ? q : withGroup(q, q.p("destId")));
                if (g.members.contains(me.id)) throw fail(2, "你已经是群成员");
                if (g.verify.equals("1")) return o("info", "申请完成，等待群主审核", "status", "0", "applyId", apply(g, me.id, me.id, q.p("remark")));
                addMembers(g, List.of(me.id), me.id);
                return o("info", "已加入群聊", "status", "1");
            }
            User d = Accounts.user(q.id("destId"));
            if (d == me) throw fail(2, "不能添加自己为好友");
            if (rel(me.id, d.id) != null) throw fail(2, "对方已经是你的好友");
            if (d.needAuth.equals("0") || requests.getOrDefault(me.id, Set.of()).contains(d.id)) {
                makeFriends(me, d);
                Chat.push(d.id, Chat.msg(me.id, d.id, 1, 11, Accounts.json(me).toString()));
                Chat.push(me.id, Chat.msg(d.id, me.id, 1, 11, Accounts.json(d).toString()));
                return o("info", "已添加好友", "status", "1");
            }
            requests.computeIfAbsent(d.id, k -> new LinkedHashSet<>()).add(me.id);
            Chat.push(d.id, Chat.msg(me.id, d.id, 1, 10, Accounts.json(me).toString()));
            return o("info", "好友申请已发送", "status", "0");
        });
        Main.on("chat/acceptRequest", q -> {
            User me = q.me(), d = Accounts.user(q.id("destId"));
            if (q.p("destType").equals("2")) {
                Group g = owned(q, me);
                addMembers(g, List.of(d.id), me.id);
                return friend(me.id, d);
            }
            if (!requests.getOrDefault(me.id, new HashSet<>()).contains(d.id)) throw fail(2, "好友申请不存在");
            makeFriends(me, d);
            Chat.push(d.id, Chat.msg(me.id, d.id, 1, 11, Accounts.json(me).toString()));
            return friend(me.id, d);
        });
        Main.on("chat/setBlock", q -> {
            friendRel(q.me(), q.id("blockId")).isBlack = "1";
            return info("已加入黑名单");
        });
        Main.on("chat/removeBlack", q -> {
            friendRel(q.me(), q.id("destId")).isBlack = "0";
            return info("已移出黑名单");
        });
        Main.on("chat/delFriend", q -> {
            User me = q.me();
            friendRel(me, q.id("destId"));
            of(me.id).remove(q.id("destId"));
            of(q.id("destId")).remove(me.id);
            Chat.push(q.id("destId"), Chat.msg(me.id, q.id("destId"), 1, 12, Accounts.json(me).toString()));
            return info("删除成功");
        });
        Main.on("chat/updateRemark", q -> {
            friendRel(q.me(), q.id("destId")).remark = q.p("remark");
            return info("备注修改成功");
        });
        Main.on("chat/setIgonre", q -> {
            User me = q.me();
            String tip = q.p("receiveTip").equals("0") ? "0" : "1";
            if (q.p("destType").equals("2")) groupTips.put(me.id + ":" + member(withGroup(q, q.p("destId")), me).id, tip);
            else friendRel(me, q.id("destId")).receiveTip = tip;
            return info(tip.equals("0") ? "已开启消息免打扰" : "已关闭消息免打扰");
        });
        Main.on("chat/setTop", q -> {
            tops.add(q.me().id + ":" + (q.p("destType").equals("2") ? 2 : 1) + ":" + q.id("destId"));
            return info("置顶成功");
        });
        Main.on("chat/cancleTop", q -> {
            tops.remove(q.me().id + ":" + (q.p("destType").equals("2") ? 2 : 1) + ":" + q.id("destId"));
            return info("已取消置顶");
        });

        Main.on("chat/createGroup", q -> {
            User me = q.me();
            if (q.p("name").isEmpty()) throw fail(2, "群名称不能为空");
            Group g = new Group();
            g.id = Main.seq();
            g.name = q.p("name");
            g.owner = me.id;
            g.members.add(me.id);
            groups.put(g.id, g);
            addMembers(g, ids(q.p("ids")), me.id);
            return group(g, me.id);
        });
        Main.on("chat/getGroupById", q -> group(group(q), q.me().id));
        Main.on("chat/getGroupMember", q -> {
            User me = q.me();
            Group g = member(q, me);
            List<JsonObject> r = new ArrayList<>();
            for (long m : g.members) {
                JsonObject j = friend(me.id, Accounts.users.get(m));
                j.addProperty("markName", g.marks.getOrDefault(m, ""));
                j.addProperty("isOwner", m == g.owner ? "1" : "0");
                j.addProperty("speakStatus", g.muted.contains(m) ? "1" : "0");
                r.add(j);
            }
            return info(r);
        });
        Main.on("chat/updateGroup", q -> {
            User me = q.me();
            Group g = member(q, me);
            if (q.p("name").isEmpty()) throw fail(2, "群名称不能为空");
            g.name = q.p("name");
            tell(g, others(g, me.id), me.id, 23);
            return info("群名称修改成功");
        });
        Main.on("chat/quitGroup", q -> {
            User me = q.me();
            Group g = member(q, me);
            g.members.remove(me.id);
            if (g.members.isEmpty()) groups.remove(g.id);
            else {
                if (g.owner == me.id) g.owner = g.members.iterator().next();
                tell(g, g.members, me.id, 23);
            }
            return info("已退出群聊");
        });
        Main.on("chat/disbandGroup", q -> {
            User me = q.me();
            Group g = owned(q, me);
            groups.remove(g.id);
            tell(g, others(g, me.id), me.id, 22);
            return info("群聊已解散");
        });
        Main.on("chat/addGroupMember", q -> {
            User me = q.me();
            Group g = member(q, me);
            if (g.verify.equals("1") && g.owner != me.id) throw fail(2, "该群需群主审核，请提交邀请申请");
            addMembers(g, ids(q.p("inviteIds")), me.id);
            return info("邀请成功");
        });
        Main.on("chat/addGroupMemberApply", q -> {
            User me = q.me();
            Group g = member(q, me);
            Accounts.user(q.id("inviteId"));
            apply(g, q.id("inviteId"), me.id, q.p("remark"));
            return info("申请完成，等待群主审核");
        });
        Main.on("chat/applyGroupOwnerAddMember", q -> {
            User me = q.me();
            Apply a = applies.get(num(q.p("applyId")));
            if (a == null) throw fail(2, "申请不存在或已处理");
            Group g = groups.get(a.group);
            if (g == null || g.owner != me.id) throw fail(2, "只有群主可以操作");
            applies.remove(a.id);
            if (!q.p("addStatus").equals("1")) return "已拒绝";
            addMembers(g, List.of(a.invitee), me.id);
            return "已同意";
        });
        Main.on("chat/updateGroupAddMemberStatus", q -> {
            owned(q, q.me()).verify = q.p("status").equals("1") ? "1" : "0";
            return "设置成功";
        });
        Main.on("chat/updateGroupChatStatus", q -> {
            owned(q, q.me()).chat = q.p("status").equals("1") ? "1" : "0";
            return "设置成功";
        });
        Main.on("chat/setViewMemberStatus", q -> {
            owned(q, q.me()).view = q.p("status").equals("0") ? "0" : "1";
            return "设置成功";
        });
        Main.on("chat/updateGroupMemberChatStatus", q -> { // the owner (token) mutes member userId: status "1" muted
            User me = Accounts.users.get(Accounts.tokens.get(q.p("token")));
            if (me == null) throw fail(4, "请先登录");
            Group g = owned(q, me);
            if (q.p("status").equals("1")) g.muted.add(q.id("userId")); else g.muted.remove(q.id("userId"));
            return "设置成功";
        });
        Main.on("chat/updateGroupMemberMark", q -> {
            User me = q.me();
            member(q, me).marks.put(me.id, q.p("markName"));
            return info("修改成功");
        });
        Main.on("chat/removeFromGroup", q -> {
            User me = q.me();
            Group g = owned(q, me);
            long m = q.id("memberId");
            if (m == me.id || !g.members.remove(m)) throw fail(2, "该用户不是群成员");
            tell(g, List.of(m), me.id, 21);
            tell(g, others(g, me.id), me.id, 23);
            return info("已移出群聊");
        });
        Main.on("chat/queryGroup", q -> {
            User me = q.me();
            List<JsonObject> r = new ArrayList<>();
            for (Group g : groups.values())
                if (!q.p("groupName").isEmpty() && (g.name.contains(q.p("groupName")) || q.p("groupName").equals("" + g.id))) r.add(group(g, me.id));
            return info(r);
        });
        Main.on("user/import", q -> {
            User me = q.me();
            List<JsonObject> r = new ArrayList<>();
            for (String m : q.p("phones").split(",")) {
                User u = Accounts.byMobile(m.replaceAll("[^0-9]", ""));
                if (u != null && u != me) r.add(friend(me.id, u));
            }
            return info(r);
        });
    }

    static List<Long> others(Group g, long me) {
        List<Long> r = new ArrayList<>(g.members);
        r.remove(me);
        return r;
    }

    static Req withGroup(Req q, String groupId) {
        q.p.put("groupId", groupId);
        return q;
    }

    static long apply(Group g, long invitee, long inviter, String remark) {
        Apply a = new Apply();
        a.id = Main.seq();
        a.group = g.id;
        a.invitee = invitee;
        a.inviter = inviter;
        a.remark = remark;
        applies.put(a.id, a);
        User i = Accounts.users.get(invitee), by = Accounts.users.get(inviter);
        Chat.push(g.owner, Chat.msg(inviter, g.id, 2, 24, o("applyId", "" + a.id, "groupId", "" + g.id, "groupName", g.name,
                "inviteId", "" + invitee, "inviteName", i.name, "userId", "" + inviter, "userName", by.name, "remark", remark).toString()));
        return a.id;
    }
}
