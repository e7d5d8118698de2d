// Part of the server stand-in (stubs/server): arguments, the route registry, start of both servers.
package com.velrodex.easy.server;

import java.util.HashMap;
import java.util.Map;

public class Main {
    public interface Route { Object run(Http.Req q) throws Exception; }

    static final Map<String, Route> routes = new HashMap<>();
    /** One lock for all data: HTTP handlers and socket events run under it. */
    static final Object LOCK = new Object();
    static String host = "127.0.0.1";
    static int httpPort, socketPort;
    private static long seq = 10000;

    static synchronized long seq() { return seq++; }

    /** Registers a handler under one or more comma-separated paths (after the /wms/ etc. prefix). */
    static void on(String paths, Route r) {
        for (String p : paths.split(",")) routes.put(p.trim(), r);
    }

    static String base() { return "http://" + host + ":" + httpPort + "/"; }

    public static void main(String[] a) throws Exception {
        for (int i = 0; i + 1 < a.length; i += 2) {
            if (a[i].equals("--http")) httpPort = Integer.parseInt(a[i + 1]);
            else if (a[i].equals("--socket")) socketPort = Integer.parseInt(a[i + 1]);
            else if (a[i].equals("--host")) host = a[i + 1];
        }
        if (httpPort == 0 || socketPort == 0) {
            System.err.println("usage: --http <port> --socket <port> [--host <host>]");
            System.exit(2);
        }
        Accounts.init();
        Friends.init();
        Chat.init();
        Wallet.init();
        Social.init();
        Stickers.init();
        Misc.init();
        Http.start();
        Chat.start();
        System.out.println("cliao-server ready http=" + httpPort + " socket=" + socketPort);
        System.out.flush();
    }
}
