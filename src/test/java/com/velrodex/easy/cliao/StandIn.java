package com.velrodex.easy.cliao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the server stand-in (stubs/server) once per JVM as its own process on free
 * ports of 127.0.0.1 and points the app's setting, the system property "cliao.server", at it.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in unless this JVM already did; returns "127.0.0.1:<httpPort>". */
    public static synchronized String server() throws Exception {
        String running = System.getProperty("cliao.server");
        if (running != null) return running;
        String jar = System.getProperty("cliao.server.jar", "stubs/server/target/cliao-server.jar");
        if (!new File(jar).isFile()) throw new IllegalStateException("build the server stand-in first: " + jar);
        int http = freePort(), socket = freePort();
        Process process = new ProcessBuilder("java", "-jar", jar, "--http", "" + http, "--socket", "" + socket)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("cliao-server ready")) break;
        }
        if (!process.isAlive()) throw new IllegalStateException("server stand-in did not start");
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) ;
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        String address = "127.0.0.1:" + http;
        System.setProperty("cliao.server", address);
        return address;
    }

    /** GET on the stand-in, e.g. get("/test/validateNum?mobile=13800000000"); returns the body. */
    public static String get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** Runs the main looper until the condition holds (work on other threads included), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
