package com.velrodex.easy.cliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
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

    /** Drops FileProvider's static roots, which keep the folders of the test that first used it. */
    public static void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Re-arms ButterKnife's one-click-a-frame guard, which a tap at the end of an earlier test may have left shut. */
    public static void openClickGuard() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the app's API address on a closed port of this machine, then points it back. */
    public static void offline(Steps steps) throws Exception {
        String api = App.loginUrl;
        App.loginUrl = "http://127.0.0.1:1/wms/";
        try {
            steps.run();
        } finally {
            App.loginUrl = api;
        }
    }

    /** GET on the stand-in, e.g. get("/test/validateNum?mobile=13800000000"); returns the body. */
    public static String get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** Registers a user on the stand-in through its HTTP API (SMS code from the test hook); returns the user's id. */
    public static long register(String mobile, String pwd, String name) throws Exception {
        get("/wms/chat/getValidateNum?mobile=" + mobile + "&mobileCode=86");
        String code = get("/test/validateNum?mobile=" + mobile);
        String body = get("/wms/chat/register?mobile=" + mobile + "&pwd=" + pwd + "&name=" + URLEncoder.encode(name, "UTF-8")
                + "&validateNum=" + code + "&mobileCode=86&headUrl=&recommandUserId=&period=&sex=1");
        return new JSONObject(body).getJSONObject("data").getLong("id");
    }

    /**
     * Each test starts as a new process of the app would: Robolectric keeps the app's static state
     * from test to test but drops the main looper's queue at each test's end. The old socket would go
     * on posting the old user's messages, and the old EventBus keeps the old screens as subscribers;
     * a message its main-thread poster had queued when the queue was dropped leaves that poster
     * waiting for ever, and no later event reaches a main-thread subscriber. So the socket closes
     * and a new EventBus is made, before the test's App starts (registered in META-INF/services).
     */
    public static final class FreshStart implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            if (App.socket != null) {
                App.socket.off();
                App.socket.disconnect();
                App.socket = null;
            }
            try {
                java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Logs in through the app's own path (ToolsUtils.doLogin, then chat/ready, the socket, the saved
     * user) from the given screen, and returns the screen it opens (MainActivity), created and resumed.
     */
    public static Activity logIn(Activity from, String mobile, String pwd) throws Exception {
        // the me tab asks for storage when the main screen opens: granted, as a user would
        shadowOf(from.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ToolsUtils.doLogin(PGService.getInstance(), "86", from, mobile, pwd);
        return next(from);
    }

    /**
     * Waits for the screen that {@code from} starts and brings it up as the system would. The
     * permission requests that screens make when they open (intents without a component, kept in the
     * same list) are the system's dialog, not a screen: they are passed over.
     */
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started[0]).setup().get();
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
