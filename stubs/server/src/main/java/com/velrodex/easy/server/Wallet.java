// Part of the server stand-in: balance, pay password, withdraw, red packets, transfers, payments; recharge orders stay unpaid.
package com.velrodex.easy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.velrodex.easy.server.Http.*;
import com.velrodex.easy.server.Accounts.User;

class Wallet {
    static class Packet {
        long id, sender, dest, total, time;
        String type, destType, content;
        final List<Long> shares = new ArrayList<>();
        final Map<Long, long[]> got = new LinkedHashMap<>(); // user -> {cents, time}
        final Set<Long> to = new LinkedHashSet<>(); // exclusive receivers
    }

    static class Transfer { long id, from, to, amount, time, confirm; String msg, status = "1"; }

    static final long DAY = 24 * 3600 * 1000L;
    static final Map<Long, List<JsonObject>> history = new HashMap<>();
    static final Map<Long, Packet> packets = new HashMap<>();
    static final Map<Long, Transfer> transfers = new LinkedHashMap<>();
    static final Map<Long, JsonObject> orders = new HashMap<>();
    static final List<long[]> payCodes = new ArrayList<>(); // unused pay codes: {payer, cents, or 0 for any amount}
    static long clock; // test offset added to the time

    static long now() { return System.currentTimeMillis() + clock; }

    static void move(User u, long cents, String type, String title) {
        u.balance += cents;
        history.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, o("id", "" + Main.seq(), "type", type, "title", title,
                "amount", (cents > 0 ? "+" : "") + money(cents), "balance", money(u.balance), "time", "" + now()));
    }

    static void pay(User u, String md5) {
        if (u.payPwd.isEmpty()) throw fail(-1, "未设置支付密码");
        if (!u.payPwd.equalsIgnoreCase(md5)) throw fail(-1, "支付密码错误");
    }

    static long amount(Req q, String k) {
        long c = cents(q.p(k));
        if (c <= 0) throw fail(2, "金额不正确");
        return c;
    }

    static void debit(User u, long c, String type, String title) {
        if (c > u.balance) throw fail(2, "余额不足");
        move(u, -c, type, title);
    }

    static void expire() {
        for (Transfer t : transfers.values())
            if (t.status.equals("1") && now() - t.time > DAY) {
                t.status = "3";
                move(Accounts.users.get(t.from), t.amount, "7", "转账退回");
            }
    }

    static JsonObject transfer(Transfer t) {
        return o("id", "" + t.id, "transId", "" + t.id, "userId", "" + t.from, "destId", "" + t.to, "amount", money(t.amount), "msg", t.msg,
                "status", t.status, "sendTime", "" + t.time, "confirmTime", t.confirm == 0 ? "" : "" + t.confirm);
    }

    static Transfer transfer(Req q, User me) {
        expire();
        Transfer t = transfers.get(num(q.p("transId")));
        if (t == null || (t.from != me.id && t.to != me.id)) throw fail(2, "转账不存在");
        return t;
    }

    static Packet packet(Req q) {
        Packet p = packets.get(num(q.p("redPacketId")));
        if (p == null) throw fail(2, "红包不存在");
        return p;
    }

    /** "0" can open, "1" opened already, "2" none left, "3" not for this user. */
    static String status(Packet p, long u) {
        if (p.got.containsKey(u)) return "1";
        if (p.destType.equals("2") ? !(p.to.isEmpty() ? Friends.groups.containsKey(p.dest) && Friends.groups.get(p.dest).members.contains(u) : p.to.contains(u)) : p.dest != u)
            return "3";
        return p.shares.isEmpty() ? "2" : "0";
    }

    static JsonObject order(User u, String amount, String channel) {
        long id = Main.seq();
        JsonObject j = o("orderId", "" + id, "outTradeNo", "" + id, "userId", "" + u.id, "amount", money(amount(withAmount(amount), "amount")),
                "channel", channel, "status", "0", "url", Main.base() + "wmsMobile/pay/order?orderId=" + id);
        orders.put(id, j);
        return j;
    }

    static Req withAmount(String a) {
        Req q = new Req();
        q.p.put("amount", a);
        return q;
    }

    static void init() {
        Main.on("pay/setPayPwd", q -> {
            User u = q.me();
            if (!Accounts.codeOk(u.mobile, q.p("validateNum"))) throw fail(2, "验证码错误");
            if (q.p("pwd").length() != 32) throw fail(2, "支付密码格式不正确");
            u.payPwd = q.p("pwd").toLowerCase();
            return info("支付密码设置成功");
        });
        Main.on("pay/validatePayPwd", q -> {
            pay(q.me(), q.p("pwd"));
            return "验证成功";
        });
        Main.on("wallet/getBalance", q -> {
            expire();
            return money(q.me().balance);
        });
        Main.on("wallet/getWalletHistory", q -> {
            expire();
            return history.getOrDefault(q.me().id, List.of());
        });
        Main.on("wallet/withdrawInfo,wallet/withdraw", q -> {
            User u = q.me();
            long c = amount(q, "amount");
            if (c < 20 || c > 2000000) throw fail(2, "提现金额须在0.2元至20000元之间");
            debit(u, c, "2", "提现");
            return "提现成功";
        });
        Main.on("chat/sendRedPacket", q -> {
            User u = q.me();
            Packet p = new Packet();
            p.type = q.p("redPacketType");
            p.destType = q.p("destType").equals("2") ? "2" : "1";
            p.dest = q.id("destId");
            p.content = q.p("redPacketContent");
            long a = amount(q, "redPacketAmount");
            int n = (int) num(q.p("redPacketCount"));
            if (p.type.equals("3")) {
                p.to.addAll(Friends.ids(q.p("destUserId")));
                n = p.to.size();
            }
            if (p.destType.equals("2")) {
                Friends.Group g = Friends.groups.get(p.dest);
                if (g == null || !g.members.contains(u.id) || !g.members.containsAll(p.to)) throw fail(2, "群组不存在或成员不在群内");
            } else {
                Accounts.user(p.dest);
                n = 1;
            }
            if (n < 1 || n > 100) throw fail(2, "红包个数须在1至100之间");
            if (!p.type.matches("[123]") || (p.type.equals("1") && p.destType.equals("1"))) throw fail(2, "红包类型不正确");
            p.total = p.type.equals("1") ? a : a * n;
            if (p.total < n) throw fail(2, "单个红包金额不能少于0.01元");
            if (p.total > 20000L * n) throw fail(2, "单个红包金额不能超过200元");
            debit(u, p.total, "3", "发红包");
            if (p.type.equals("1")) { // random cut points: n shares of at least one cent adding up to the total
                List<Long> cut = new ArrayList<>(List.of(0L, p.total - n));
                for (int i = 1; i < n; i++) cut.add((long) (Accounts.rnd.nextDouble() * (p.total - n + 1)));
                Collections.sort(cut);
                for (int i = 1; i <= n; i++) p.shares.add(cut.get(i) - cut.get(i - 1) + 1);
                Collections.shuffle(p.shares, Accounts.rnd);
            } else for (int i = 0; i < n; i++) p.shares.add(a);
            p.id = Main.seq();
            p.sender = u.id;
            p.time = now();
            packets.put(p.id, p);
            return "" + p.id;
        });
        Main.on("chat/openRedPacketStatus", q -> {
            Packet p = packet(q);
            long[] g = p.got.get(q.me().id);
            return o("status", status(p, q.me().id), "amount", g == null ? "" : money(g[0]), "redPacketType", p.type, "redPacketCount", p.got.size() + p.shares.size(),
                    "remainCount", p.shares.size());
        });
        Main.on("chat/openRedPacket", q -> {
            User u = q.me();
            Packet p = packet(q);
            switch (status(p, u.id)) {
                case "1": throw fail(2, "你已经领取过这个红包");
                case "2": throw fail(3, "红包已被领完");
                case "3": throw fail(4, "这个红包不是发给你的");
            }
            long c = p.shares.remove(0);
            p.got.put(u.id, new long[]{c, now()});
            move(u, c, "4", "领取红包");
            return money(c);
        });
        Main.on("chat/getRedPacketHistory", q -> {
            Packet p = packet(q);
            User s = Accounts.users.get(p.sender);
            List<JsonObject> h = new ArrayList<>(), l = new ArrayList<>();
            Set<Long> rows = new LinkedHashSet<>(p.got.keySet());
            rows.addAll(p.to);
            for (long id : rows) {
                User r = Accounts.users.get(id);
                long[] g = p.got.get(id);
                if (g != null) h.add(o("userId", "" + id, "name", r.name, "headUrl", r.headUrl, "amount", money(g[0]), "time", "" + g[1]));
                l.add(o("name", r.name, "headUrl", r.headUrl, "redpacket_amount", g == null ? "" : money(g[0]), "user_id", "" + id,
                        "send_time", g == null ? "" : "" + g[1], "redPacket_content", p.content, "status", g == null ? "0" : "1"));
            }
            return o("redPacket", o("id", "" + p.id, "userId", "" + s.id, "name", s.name, "headUrl", s.headUrl, "redPacketContent", p.content,
                    "redPacketType", p.type, "redPacketAmount", money(p.total), "redPacketCount", "" + (p.got.size() + p.shares.size())),
                    "time", "" + p.time, "redPacketHistory", h, "redpacketList", l);
        });
        Main.on("chat/openFirstRedPacket", q -> {
            User u = q.me();
            long c = amount(q, "amount");
            if (u.firstPacket) throw fail(2, "已领取过新人红包");
            if (c > 20000) throw fail(2, "金额不正确");
            u.firstPacket = true;
            move(u, c, "4", "新人红包");
            return money(c);
        });

        Main.on("transfer/createTransfer", q -> {
            User u = q.me();
            pay(u, q.p("payPwd"));
            User d = Accounts.user(q.id("destId"));
            if (d == u) throw fail(2, "不能给自己转账");
            Transfer t = new Transfer();
            t.amount = amount(q, "amount");
            debit(u, t.amount, "5", "转账给" + d.name);
            t.id = Main.seq();
            t.from = u.id;
            t.to = d.id;
            t.msg = q.p("msg");
            t.time = now();
            transfers.put(t.id, t);
            return transfer(t);
        });
        Main.on("transfer/viewTransfer", q -> transfer(transfer(q, q.me())));
        Main.on("transfer/confimTransfer", q -> {
            User u = q.me();
            Transfer t = transfer(q, u);
            if (t.to != u.id) throw fail(2, "只有收款人可以确认收款");
            if (!t.status.equals("1")) throw fail(2, t.status.equals("2") ? "已经收款" : "转账已过期");
            t.status = "2";
            t.confirm = now();
            move(u, t.amount, "6", "转账收款");
            return transfer(t);
        });
        // receive and pay codes: "c_<payee>_<amount>" and "d_<payer>_<amount>"; postPayment moves the money,
        // from the caller, or from the payer (userId) of an unused pay code to its scanner
        Main.on("transfer/createReceipt", q -> {
            User u = q.me();
            String a = q.p("amount").isEmpty() ? "" : money(amount(q, "amount"));
            return o("id", "" + Main.seq(), "userId", "" + u.id, "amount", a, "qrCode", "c_" + u.id + "_" + a);
        });
        Main.on("transfer/createPayment", q -> {
            User u = q.me();
            String a = q.p("amount").isEmpty() ? "" : money(amount(q, "amount"));
            payCodes.add(new long[]{u.id, a.isEmpty() ? 0 : cents(a)});
            return o("id", "" + Main.seq(), "userId", "" + u.id, "amount", a, "qrCode", "d_" + u.id + "_" + a);
        });
        Main.on("transfer/postPayment", q -> {
            User u = q.me(), d = Accounts.user(q.id("destId")), payer = Accounts.user(q.id("userId"));
            if (payer != u) { // a pay code of the payer, collected once by its scanner u
                long c = amount(q, "amount");
                long[] code = null;
                if (d == u) for (long[] k : payCodes) if (k[0] == payer.id && (k[1] == c || k[1] == 0)) code = k;
                if (code == null) throw fail(2, "付款码已失效");
                debit(payer, c, "5", "付款给" + u.name);
                payCodes.remove(code);
                move(u, c, "6", "收到" + payer.name + "的付款");
                return info("收款成功");
            }
            pay(u, q.p("payPwd"));
            if (d == u) throw fail(2, "不能向自己付款");
            long c = amount(q, "amount");
            debit(u, c, "5", "付款给" + d.name);
            move(d, c, "6", "收到" + u.name + "的付款");
            return info("付款成功");
        });

        // recharge channels: an order is made and stays unpaid
        Main.on("wallet/unionOrder", q -> order(q.me(), q.p("amount"), "union"));
        Main.on("user/paypal", q -> order(q.me(), q.p("total").isEmpty() ? q.p("price") : q.p("total"), "paypal"));
        Main.on("user/wxorders", q -> order(q.me(), q.p("money"), "wechat"));
        Main.on("wxpay/app/login", q -> o("token", Http.md5(q.p("username") + ":" + q.p("password"))));
        Main.on("wxpay/app/getAppList", q -> o("data", new Object[]{o("app_id", "local-wx-app", "name", "聊天充值")}));
        Main.on("wxpay/app/getPayCodeUrl", q -> {
            long c = amount(withAmount(q.p("total_fee")), "amount");
            long id = Main.seq();
            orders.put(id, o("orderId", "" + id, "amount", money(c), "channel", "wechat-qr", "status", "0"));
            return o("out_trade_no", "" + id, "self_code_url", Main.base() + "img/paycode" + id + ".png", "native_code_url", "weixin://local/pay?order=" + id);
        });
        Main.on("pay/order", q -> {
            JsonObject j = orders.get(num(q.p("orderId")));
            if (j == null) throw fail(2, "订单不存在");
            return j;
        });
    }
}
