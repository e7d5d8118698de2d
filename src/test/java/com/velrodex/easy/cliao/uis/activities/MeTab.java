package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.content.Intent;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;

/** Test helper for the me-tab tests (issue 10): users on the stand-in, log-in through the app, a screen reached from the settings or started with its caller's Intent. */
final class MeTab {
    static final String PWD = "123456";

    private MeTab() {
    }

    /** a asks, b accepts: only a gets the server's "friend added" notice. */
    static void friends(long a, long b) throws Exception {
        StandIn.get("/wms/chat/requestFriend?userId=" + a + "&destId=" + b + "&destType=1");
        StandIn.get("/wms/chat/acceptRequest?userId=" + b + "&destId=" + a + "&destType=1");
    }

    static long user(String mobile, String name) throws Exception {
        StandIn.server();
        return StandIn.register(mobile, PWD, name);
    }

    /** Logs in through the app's own path; returns the screen it opened (MainActivity). */
    static Activity logIn(String mobile) throws Exception {
        return StandIn.logIn(Robolectric.buildActivity(Activity.class).setup().get(), mobile, PWD);
    }

    /** Opens the settings from the main screen as a user does: the me tab, its privacy entry. */
    static PrivacyActivity settings(Activity main) throws Exception {
        Wallets.click(main.findViewById(R.id.set_layout));
        Wallets.click(main.findViewById(R.id.privacy));
        return (PrivacyActivity) StandIn.next(main);
    }

    /** Opens the screen of a row of the settings from the main screen. */
    static Activity row(Activity main, int row) throws Exception {
        PrivacyActivity settings = settings(main);
        settings.findViewById(row).performClick();
        return StandIn.next(settings);
    }

    /** The resumed screen of the class (a recreated screen is a new object). */
    static <T extends Activity> T resumed(Class<T> cls) {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (cls.isInstance(a)) return cls.cast(a);
        }
        return null;
    }

    /** Starts the screen as from the given one, with the Intent its caller builds. */
    static <T extends Activity> T open(Activity from, Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(from, cls)).setup().get();
    }
}
