// Part of the server stand-in: users, verification codes, log-in (phone and third-party), profile.
package com.velrodex.easy.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.velrodex.easy.server.Http.*;

class Accounts {
    static class User {
        long id, balance;
        String mobile = "", mobileCode = "+86", name = "", headUrl = "", sex = "1", sign = "", city = "", province = "";
        String pwd = "", payPwd = "", device = "", referrer = "", realName = "", idNo = "", backImage = "";
        String needAuth = "1", newNotification = "1", searchMobile = "1";
        double lat, lng;
        boolean located, firstPacket;
    }

    static final long SERVICE_ID = 10000;
    static final Map<Long, User> users = new LinkedHashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>(); // mobile -> verification code
    static final Map<String, Long> binds = new HashMap<>(); // "<tpLoginType>:<platform id>" -> user id; Alipay uses "3:<otherId>"
    static final Random rnd = new Random();

    static User byMobile(String m) {
        for (User u : users.values()) if (u.mobile.equals(m)) return u;
        return null;
    }

    static User user(long id) {
        User u = users.get(id);
        if (u == null) throw fail(2, "用户不存在");
        return u;
    }

    /** The current user: from the token when it is known, else from the userId/uid parameter. */
    static User me(Req q) {
        Long id = tokens.get(q.p("token"));
        if (id == null) id = num(q.p("userId").isEmpty() ? q.p("uid") : q.p("userId"));
        User u = users.get(id);
        if (u == null) throw fail(4, "请先登录");
        return u;
    }

    static JsonObject json(User u) {
        return o("id", u.id, "userId", "" + u.id, "mobile", u.mobile, "mobilePrefix", u.mobileCode, "mobileCode", u.mobileCode,
                "name", u.name, "nickName", u.name, "headUrl", u.headUrl, "sex", u.sex, "sign", u.sign, "city", u.city, "province", u.province);
    }

    /** The user's own fields, as log-in and ready give them. */
    static JsonObject self(User u) {
        JsonObject j = json(u);
        j.addProperty("payInfo", u.payPwd);
        j.addProperty("needAuth", u.needAuth);
        j.addProperty("newNotification", u.newNotification);
        j.addProperty("searchMobile", u.searchMobile);
        return j;
    }

    static JsonObject login(User u, String device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        if (!device.isEmpty() && !device.equals(u.device) && Chat.online(u.id))
            Chat.push(u.id, Chat.msg(u.id, u.id, 1, 15, "您的账号已在其他设备登录"));
        if (!device.isEmpty()) u.device = device;
        JsonObject j = self(u);
        j.addProperty("token", token);
        j.addProperty("imServerUrl", Main.host + ":" + Main.httpPort);
        j.addProperty("socketUrl", Main.host + ":" + Main.socketPort);
        return j;
    }

    static boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile));
    }

    static User create(String mobile, String mobileCode, String pwd, String name, String headUrl, String sex) {
        if (mobile.isEmpty() || pwd.isEmpty()) throw fail(2, "手机号码和密码不能为空");
        User u = new User();
        u.id = Main.seq();
        u.mobile = mobile;
        if (!mobileCode.isEmpty()) u.mobileCode = mobileCode;
        u.pwd = pwd;
        u.name = name.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : name;
        u.headUrl = headUrl.isEmpty() ? Main.base() + "img/head" + u.id % 8 + ".png" : headUrl;
        if (!sex.isEmpty()) u.sex = sex;
        users.put(u.id, u);
        if (u.id != SERVICE_ID) Chat.push(u.id, Chat.msg(SERVICE_ID, u.id, 3, 39, "欢迎使用，祝您聊天愉快！"));
        return u;
    }

    /**
     * Alipay exchanges an auth code for the account's user id through its own service. Here no
     * call is made: the id is only the code with a prefix, so the same code always finds the same
     * binding in binds.
     */
    static String aliId(String code) { return "ali_" + code; }

    static JsonObject aliInfo(String code, String msg, User u, String otherId) {
        JsonObject i = o("code", code, "msg", msg, "otherId", otherId);
        if (u != null) i.add("userData", login(u, ""));
        return info(i);
    }

    static void init() {
        create("10000", "+86", "123456", "在线客服", "", "1");

        Main.on("chat/getValidateNum", q -> {
            if (q.p("mobile").isEmpty()) throw fail(2, "手机号码不能为空");
            // The code is only kept in memory, zero-padded to six digits (for example, 42 gives
            // "000042"), until the next request for the same mobile replaces it. test/validateNum
            // reads it back as plain text, or an empty string when there is none.
            codes.put(q.p("mobile"), String.format("%06d", rnd.nextInt(1000000)));
            return info("验证码已发送");
        });
        Main.on("test/validateNum", q -> raw("text/plain;charset=utf-8", codes.getOrDefault(q.p("mobile"), "")));

        Main.on("chat/register", q -> {
            if (!codeOk(q.p("mobile"), q.p("validateNum"))) throw new Fail(2, "验证码错误");
            if (byMobile(q.p("mobile")) != null) throw new Fail(2, "手机号码已存在");
            if (q.p("mobile").isEmpty() || q.p("pwd").isEmpty()) throw new Fail(2, "手机号码和密码不能为空");
            User u = create(q.p("mobile"), q.p("mobileCode"), q.p("pwd"), q.p("name"), q.p("headUrl"), q.p("sex"));
            u.referrer = q.p("recommandUserId");
            return json(u);
        });
        Main.on("chat/doLogin", q -> {
            User u = byMobile(q.p("mobile"));
            if (u == null) throw fail(32124, "用户不存在");
            String p = q.p("pwd");
            if (p.isEmpty() || !(p.equals(u.pwd) || p.equalsIgnoreCase(md5(u.pwd)))) throw fail(32125, "密码错误");
            return login(u, q.p("loginDevice"));
        });
        Main.on("chat/findPwd", q -> {
            User u = byMobile(q.p("mobile"));
            if (!codeOk(q.p("mobile"), q.p("validateNum"))) throw new Fail(2, "验证码错误");
            if (u == null) throw new Fail(2, "用户不存在");
            if (!q.p("account").isEmpty() && !q.p("account").equals("" + u.id)) throw new Fail(2, "手机号与当前账号不符");
            if (q.p("pwd").length() < 6) throw new Fail(2, "密码至少6位");
            u.pwd = q.p("pwd");
            return "密码修改成功";
        });
        Main.on("chat/updateHead", q -> {
            q.me().headUrl = q.p("headUrl");
            return info("头像修改成功");
        });
        Main.on("chat/updateProfile", q -> {
            User u = q.me();
            if (!q.p("name").isEmpty()) u.name = q.p("name");
            if (!q.p("sex").isEmpty()) u.sex = q.p("sex");
            if (q.p.containsKey("city")) u.city = q.p("city");
            if (q.p.containsKey("province")) u.province = q.p("province");
            if (q.p.containsKey("sign")) u.sign = q.p("sign");
            return self(u);
        });
        Main.on("chat/updatePrivateSetting", q -> {
            User u = q.me();
            if (!q.p("needAuth").isEmpty()) u.needAuth = q.p("needAuth");
            if (!q.p("newNotification").isEmpty()) u.newNotification = q.p("newNotification");
            if (!q.p("searchMobile").isEmpty()) u.searchMobile = q.p("searchMobile");
            return info("设置成功");
        });
        Main.on("chat/updateAuth", q -> {
            User u = q.me();
            if (!codeOk(u.mobile, q.p("validateNum"))) throw fail(2, "验证码错误");
            if (q.p("name").isEmpty() || q.p("idNo").length() < 15) throw fail(2, "请填写正确的姓名和身份证号");
            u.realName = q.p("name");
            u.idNo = q.p("idNo");
            return info("实名认证成功");
        });
        Main.on("user/authcheck", q -> {
            User u = q.me();
            return info(o("status", u.realName.isEmpty() ? "0" : "1", "name", u.realName, "idNo", u.idNo));
        });
        Main.on("user/getrefer", q -> {
            User u = byMobile(q.p("mobile"));
            if (u == null) throw fail(2, "推荐人不存在");
            return info(json(u));
        });
        Main.on("user/setrefer", q -> {
            User u = q.me(), r = byMobile(q.p("mobile"));
            if (r == null || r == u) throw fail(2, "推荐人不存在");
            if (!u.referrer.isEmpty()) throw fail(2, "已设置过推荐人");
            u.referrer = "" + r.id;
            return info("设置成功");
        });

        // third-party log-in: QQ (tpLoginType 1) and WeChat (2) by platform user id, Alipay (otherType 3) by auth code
        Main.on("thirdPartyLogin/listThirdPartyLoginConfig", q -> o("list", new Object[]{
                o("codetype", "1", "col1", "local-qq-appid", "col2", "local-qq-appkey"),
                o("codetype", "2", "col1", "local-wx-appid", "col2", "local-wx-secret")}));
        Main.on("thirdPartyLogin/queryThirdPartyLogin", q -> {
            String key = q.p("tpLoginType") + ":" + q.p("certificate");
            if (!q.p("type").equals("2")) {
                Long id = binds.get(key);
                if (id == null) return o("flag", "1");
                JsonObject j = login(users.get(id), q.p("loginDevice"));
                j.addProperty("flag", "3");
                return j;
            }
            if (!codeOk(q.p("mobile"), q.p("validateNum"))) return o("flag", "6");
            if (binds.containsKey(key)) return o("flag", "5");
            User u = byMobile(q.p("mobile"));
            if (u == null) return o("flag", "2");
            binds.put(key, u.id);
            JsonObject j = login(u, q.p("loginDevice"));
            j.addProperty("flag", "3");
            return j;
        });
        Main.on("thirdPartyLogin/thirdPartyRegister", q -> {
            String key = q.p("tpLoginType") + ":" + q.p("certificate");
            if (byMobile(q.p("mobile")) != null) throw fail(2, "手机号码已存在");
            if (binds.containsKey(key)) throw fail(2, "该账号已绑定");
            User u = create(q.p("mobile"), q.p("mobileCode"), q.p("pwd"), q.p("name"), q.p("headUrl"), q.p("sex"));
            binds.put(key, u.id);
            return json(u);
        });
        // An Alipay auth info string carries sign and sign_type parameters made with the app's
        // key. This one has neither, and its target_id is only the next number from Main.seq().
        Main.on("chat/getAliSign", q -> "app_id=local&method=alipay.user.info.auth&scope=auth_user&target_id=" + Main.seq());
        Main.on("chat/otherLogin", q -> {
            if (q.p("code").isEmpty()) return aliInfo("2", "授权失败", null, "");
            String other = aliId(q.p("code"));
            Long id = binds.get("3:" + other);
            if (id != null) return aliInfo("1", "登录成功", users.get(id), other);
            JsonObject r = aliInfo("6", "请绑定手机号", null, other);
            r.getAsJsonObject("info").addProperty("nickName", "支付宝用户");
            return r;
        });
        Main.on("chat/otherQuickLogin", q -> {
            Long id = binds.get("3:" + q.p("otherId"));
            return id == null ? aliInfo("2", "账号未绑定", null, q.p("otherId")) : aliInfo("1", "登录成功", users.get(id), q.p("otherId"));
        });
        Main.on("chat/otherBind", q -> {
            String other = q.p("otherId");
            if (!codeOk(q.p("mobile"), q.p("validateNum"))) return aliInfo("2", "验证码错误", null, other);
            if (binds.containsKey("3:" + other)) return aliInfo("5", "该支付宝账号已绑定", null, other);
            User u = byMobile(q.p("mobile"));
            if (u == null) return aliInfo("4", "该手机号未注册，请设置密码", null, other);
            for (Map.Entry<String, Long> e : binds.entrySet())
                if (e.getKey().startsWith("3:") && e.getValue() == u.id) return aliInfo("3", "该手机号已绑定其他支付宝账号", null, other);
            binds.put("3:" + other, u.id);
            return aliInfo("1", "绑定成功", u, other);
        });
        Main.on("chat/otherRegisterUser", q -> {
            String other = q.p("otherId");
            if (!codeOk(q.p("mobile"), q.p("validateNum"))) return aliInfo("2", "验证码错误", null, other);
            if (byMobile(q.p("mobile")) != null) return aliInfo("3", "手机号码已存在", null, other);
            if (binds.containsKey("3:" + other)) return aliInfo("4", "该支付宝账号已绑定", null, other);
            User u = create(q.p("mobile"), q.p("mobileCode"), q.p("pwd"), "", "", "1");
            binds.put("3:" + other, u.id);
            return aliInfo("1", "注册成功", u, other);
        });
        Main.on("chat/userBindOtherInfo", q -> {
            User u = q.me();
            Long id = binds.get("3:" + aliId(q.p("code")));
            if (q.p("code").isEmpty() || (id != null && id != u.id)) throw fail(2, "该支付宝账号已绑定");
            binds.put("3:" + aliId(q.p("code")), u.id);
            return info("绑定成功");
        });
    }
}
