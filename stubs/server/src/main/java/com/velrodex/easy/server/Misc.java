// Part of the server stand-in: splash, images, uploads, H5 pages, version, feedback, translation, QR log-in, customer service, notices, test hooks.
package com.velrodex.easy.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.velrodex.easy.server.Http.*;

class Misc {
    static final Map<String, byte[]> images = new HashMap<>();
    static final List<JsonObject> feedback = new ArrayList<>();
    static final Map<String, String[]> qr = new HashMap<>(); // qrCodeId -> {status "0" waiting / "1" confirmed / "2" cancelled, userId}
    static Path uploads;
    static int versionCode = 1;
    static String versionForce = "0", versionContent = "修复了一些问题，提升了稳定性";
    static final String[][] PAGES = {
            {"appLicensingAndAgreement", "软件许可及服务协议", "欢迎使用本应用。使用本应用即表示您同意遵守本协议的各项条款，请您仔细阅读。"},
            {"privacyProtectGuide", "隐私保护指引", "我们重视您的个人信息保护，仅在提供服务所必需的范围内收集和使用您的信息。"},
            {"appComplaintGuide", "投诉指引", "如您发现违法违规内容，可通过意见反馈或举报功能向我们投诉，我们会尽快处理。"},
            {"appUserNorms", "用户行为规范", "请文明交流，不发布违法、侵权、骚扰或广告信息。"},
            {"appCircleConvention", "社交圈公约", "朋友圈和附近的人请分享真实、友善的内容，尊重他人的隐私。"}};
    static final String[][] DICT = { // en, zh, cht, kor, jp
            {"hello", "你好", "你好", "안녕하세요", "こんにちは"},
            {"thank you", "谢谢", "謝謝", "감사합니다", "ありがとう"},
            {"goodbye", "再见", "再見", "안녕히 가세요", "さようなら"},
            {"good morning", "早上好", "早上好", "좋은 아침", "おはよう"}};

    /** A small solid PNG, one colour per name. */
    static byte[] png(String name) throws Exception {
        byte[] b = images.get(name);
        if (b == null) {
            int w = name.startsWith("splash") || name.startsWith("guide") ? 90 : 48;
            BufferedImage img = new BufferedImage(w, name.startsWith("splash") || name.startsWith("guide") ? 160 : 48, BufferedImage.TYPE_INT_RGB);
            int c = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, c);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            images.put(name, b = o.toByteArray());
        }
        return b;
    }

    static String translate(String q, String to) {
        int col = List.of("en", "zh", "cht", "kor", "jp").indexOf(to);
        String s = q;
        if (col >= 0) for (String[] row : DICT) for (String w : row) if (!w.isEmpty() && s.contains(w)) s = s.replace(w, row[col]);
        return s;
    }

    static void init() throws Exception {
        System.setProperty("java.awt.headless", "true");
        uploads = Files.createTempDirectory("cliao-uploads");
        uploads.toFile().deleteOnExit();
        Main.on("img/*", q -> new Raw(200, "image/png", png(q.path.substring(4).replace(".png", ""))));
        Main.on("upload/*", q -> {
            Path f = uploads.resolve(q.path.substring(7).replaceAll("[^A-Za-z0-9._-]", ""));
            if (!Files.isRegularFile(f)) return new Raw(404, "text/plain", new byte[0]);
            String t = Files.probeContentType(f);
            return new Raw(200, t == null ? "application/octet-stream" : t, Files.readAllBytes(f));
        });
        Main.on("chat/uploadImage", q -> { // multipart, any file part; {"code":"1","data":{"info":[urls]}}
            List<String> urls = new ArrayList<>();
            for (Object[] f : q.files) {
                String n = (String) f[0], ext = n.contains(".") ? n.substring(n.lastIndexOf('.')) : "." + q.p("fileExt");
                String name = Main.seq() + ext.replaceAll("[^A-Za-z0-9.]", "");
                Files.write(uploads.resolve(name), (byte[]) f[1]);
                urls.add(Main.base() + "upload/" + name);
            }
            if (urls.isEmpty()) throw fail(2, "没有上传文件");
            return raw("application/json;charset=utf-8", G.toJson(o("code", "1", "data", info(urls))));
        });
        for (String[] p : PAGES)
            Main.on(p[0], q -> raw("text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[1]
                    + "</title></head><body><h2>" + p[1] + "</h2><p>" + p[2] + "</p></body></html>"));

        Main.on("getBootList", q -> {
            List<JsonObject> r = new ArrayList<>();
            r.add(o("img_url", Main.base() + "img/splash.png", "type", "1"));
            if (!q.p("type").equals("1")) for (int i = 1; i <= 3; i++) r.add(o("img_url", Main.base() + "img/guide" + i + ".png", "type", "2"));
            return r;
        });
        Main.on("getVersion", q -> o("appVersion", "" + versionCode, "content", versionContent, "isUpdate", versionForce,
                "partyUrl", "", "url", Main.base() + "apk/cliao-" + versionCode + ".apk"));
        // The archive holds only version.txt and a zero-filled classes.dex, with no
        // AndroidManifest.xml. Unlike a real Android package, it cannot be installed and serves
        // only as a download of a known size.
        Main.on("apk/*", q -> { // the new version's package: a zip with its version in it (64 KB, so the download reports progress)
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(o)) {
                z.setLevel(0);
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(("versionCode=" + versionCode + "\n").getBytes());
                z.putNextEntry(new ZipEntry("classes.dex"));
                z.write(new byte[64 * 1024]);
            }
            return new Raw(200, "application/vnd.android.package-archive", o.toByteArray());
        });
        Main.on("test/version", q -> {
            versionCode = (int) num(q.p("code"));
            versionForce = q.p("force").equals("1") ? "1" : "0";
            if (!q.p("content").isEmpty()) versionContent = q.p("content");
            return raw("text/plain", "ok");
        });
        Main.on("test/balance", q -> { // sets a user's balance (yuan): the recharge channels never pay
            Accounts.User u = Accounts.byMobile(q.p("mobile"));
            if (u == null) throw fail(2, "用户不存在");
            Wallet.move(u, cents(q.p("amount")) - u.balance, "1", "充值");
            return raw("text/plain", money(u.balance));
        });
        Main.on("test/clock", q -> { // moves the wallet clock forward by add=<ms> (transfer expiry)
            Wallet.clock += num(q.p("add"));
            return raw("text/plain", "" + Wallet.clock);
        });
        Main.on("getSystemConfig", q -> o("uploadUrl", Main.base() + "wmsMobile/chat/uploadImage?fileExt=png", "imServerUrl", Main.host + ":" + Main.httpPort,
                "socketUrl", Main.host + ":" + Main.socketPort));

        Main.on("admin/saveFeedback,admin/saveSuggestion", q -> {
            String t = q.p("feedbackContent").isEmpty() ? q.p("content") : q.p("feedbackContent");
            if (t.isEmpty()) throw fail(2, "内容不能为空");
            feedback.add(o("userId", "" + q.me().id, "kind", q.path.endsWith("Feedback") ? "feedback" : "suggestion", "content", t));
            return info("提交成功");
        });
        Main.on("test/feedback", q -> raw("application/json;charset=utf-8", G.toJson(feedback))); // what feedback and reports arrived
        Main.on("admin/listNotice", q -> {
            List<JsonObject> r = new ArrayList<>();
            r.add(o("id", "2", "title", "版本更新公告", "content", "新版本优化了聊天体验。", "time", "" + (System.currentTimeMillis() - 86400000L)));
            r.add(o("id", "1", "title", "欢迎使用", "content", "感谢您的使用，祝您聊天愉快！", "time", "" + (System.currentTimeMillis() - 172800000L)));
            int size = q.p("pageSize").isEmpty() ? 10 : (int) Math.max(1, num(q.p("pageSize")));
            return page("list", r, q.page(), size);
        });
        // The stub checks the sign only against the fixed placeholder app id and key. The real
        // Baidu translation service checks the caller's own registered app id and key. A failed
        // check answers with error code 54001 in both cases.
        Main.on("vip/translate", q -> { // Baidu-style, no envelope; sign = md5(appid + q + salt + key)
            if (!q.p("appid").equals("YOUR_APP_ID") || !q.p("sign").equalsIgnoreCase(md5("YOUR_APP_ID" + q.p("q") + q.p("salt") + "YOUR_SECRET_KEY")))
                return raw("application/json;charset=utf-8", G.toJson(o("error_code", "54001", "error_msg", "Invalid Sign")));
            // Baidu translates the whole text and reports the detected source language in from.
            // This stub only swaps the four phrases in DICT for the target language's column and
            // leaves any other text unchanged. It also echoes from exactly as it was sent, so auto
            // stays auto.
            String to = q.p("to").isEmpty() ? "zh" : q.p("to");
            return raw("application/json;charset=utf-8", G.toJson(o("from", q.p("from").equals("auto") ? "auto" : q.p("from"), "to", to,
                    "trans_result", new Object[]{o("src", q.p("q"), "dst", translate(q.p("q"), to))})));
        });

        // QR log-in: the PC side makes a code (qrlogin/create) and polls qrlogin/status; the app confirms or cancels it
        Main.on("qrlogin/create", q -> {
            String id = Long.toHexString(Main.seq() * 7919 + System.nanoTime() % 100000);
            qr.put(id, new String[]{"0", ""});
            return o("qrCodeId", id, "url", Main.base() + "wmsMobile/qrlogin?qrsign=" + id);
        });
        Main.on("qrlogin/status", q -> {
            String[] s = qr.get(q.p("qrCodeId"));
            if (s == null) throw fail(2, "二维码已失效");
            return o("status", s[0], "userId", s[1]);
        });
        Main.on("chat/confirmQRCode", q -> {
            Accounts.User me = q.me();
            String[] s = qr.get(q.p("qrCodeId"));
            if (s == null) throw fail(2, "二维码已失效");
            if (q.p("status").equals("1")) {
                if (!s[0].equals("0")) throw fail(2, "二维码已失效");
                s[0] = "1";
                s[1] = "" + me.id;
                return info("授权成功");
            }
            if (s[0].equals("0")) s[0] = "2"; // a cancel after a confirm changes nothing
            return info("已取消");
        });
        Main.on("help/getCustomer", q -> {
            Accounts.User s = Accounts.users.get(Accounts.SERVICE_ID);
            return info(o("customerId", "1", "customerUserId", "" + s.id, "customerNickName", s.name, "customerHeadUrl", s.headUrl));
        });
    }
}
