// Part of the server stand-in: HTTP routing, request parameters, the {code,data} envelope and JSON helpers.
package com.velrodex.easy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

class Http {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();

    /** A failure answer: {"code":code,"data":data}. */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, Object data) {
            super(String.valueOf(data), null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** {"code":code,"data":{"info":msg}} */
    static Fail fail(int code, String msg) { return new Fail(code, info(msg)); }

    /** An answer sent as it is, without the envelope. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Raw raw(String type, String s) { return new Raw(200, type, s.getBytes(UTF_8)); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject info(Object v) { return o("info", v); }

    static JsonArray arr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object x : c) a.add(G.toJsonTree(x));
        return a;
    }

    /** Cents as "12.50". */
    static String money(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static long cents(String s) {
        try {
            return new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (Exception e) {
            throw fail(2, "金额不正确");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {fileName, bytes}
        String path;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        long id(String k) {
            try {
                return Long.parseLong(p(k));
            } catch (NumberFormatException e) {
                throw fail(2, "参数错误：" + k);
            }
        }

        int page() {
            int n = (int) num(p("pageNo"));
            return n < 1 ? 1 : n;
        }

        Accounts.User me() { return Accounts.me(this); }
    }

    /** The items of one 1-based page and the page count, as {key:[...], totalPage:"n"}. */
    static JsonObject page(String key, List<?> all, int page, int size) {
        int total = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (page - 1) * size);
        return o(key, arr(all.subList(from, Math.min(all.size(), from + size))), "totalPage", "" + total);
    }

    static void start() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress(Main.host, Main.httpPort), 50);
        s.createContext("/", Http::handle);
        s.setExecutor(Executors.newFixedThreadPool(4));
        s.start();
    }

    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static void handle(HttpExchange x) {
        try (x) {
            Req q = new Req();
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            for (String pre : new String[]{"wmsMobile/", "wms/", "api/trans/"})
                if (path.startsWith(pre)) {
                    path = path.substring(pre.length());
                    break;
                }
            q.path = path;
            parse(x.getRequestURI().getRawQuery(), q.p);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && bm.find()) multipart(body, bm.group(1), q);
            else if (ct.contains("urlencoded")) parse(new String(body, UTF_8), q.p);
            Main.Route r = Main.routes.get(path);
            if (r == null && path.indexOf('/') > 0) r = Main.routes.get(path.substring(0, path.indexOf('/') + 1) + "*");
            Object out;
            if (r == null) {
                System.err.println("cliao-server: no route " + x.getRequestMethod() + " " + x.getRequestURI());
                out = new Fail(404, info("接口不存在"));
            } else {
                try {
                    synchronized (Main.LOCK) {
                        out = r.run(q);
                    }
                } catch (Fail f) {
                    out = f;
                } catch (Exception e) {
                    e.printStackTrace();
                    out = new Fail(500, info("服务器错误"));
                }
            }
            if (out instanceof Fail) out = raw("application/json;charset=utf-8", G.toJson(o("code", ((Fail) out).code, "data", ((Fail) out).data)));
            else if (!(out instanceof Raw)) out = raw("application/json;charset=utf-8", G.toJson(o("code", 1, "data", out)));
            Raw w = (Raw) out;
            x.getResponseHeaders().set("Content-Type", w.type);
            x.sendResponseHeaders(w.status, w.body.length == 0 ? -1 : w.body.length);
            x.getResponseBody().write(w.body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** multipart/form-data: file parts go to q.files, the others to q.p. */
    static void multipart(byte[] b, String boundary, Req q) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
            int n = he < 0 ? -1 : indexOf(b, d, he + 4);
            if (n < 0) break;
            String head = new String(b, s, he - s, UTF_8);
            byte[] part = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, n - 2));
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher nm = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            if (fn.find()) q.files.add(new Object[]{fn.group(1), part});
            else if (nm.find()) q.p.put(nm.group(1), new String(part, UTF_8));
            i = n;
        }
    }

    static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }
}
