package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.uis.fragments.SetFragment;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;

/** Test helper for the me-tab tests (issue 10): users on the stand-in, log-in through the app, a screen reached from the me tab or the settings. */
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

    /** Opens the screen of an entry of the me tab from the main screen, as a user does. */
    static Activity me(Activity main, int entry) throws Exception {
        Wallets.click(main.findViewById(R.id.set_layout));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof SetFragment) Wallets.click(f.getView().findViewById(entry)); // the find tab has a circle_layout too
        }
        return StandIn.next(main);
    }

    /** Opens the settings from the main screen: the me tab, its privacy entry. */
    static PrivacyActivity settings(Activity main) throws Exception {
        return (PrivacyActivity) me(main, R.id.privacy);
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
}
