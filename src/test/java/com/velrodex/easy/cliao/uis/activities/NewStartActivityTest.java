/*
 * Robolectric tests of NewStartActivity's two paths. While the "tag" entry of the "mytag" SPUtils
 * store is unset, it shows the guide. Once that entry is "yes", it shows the splash background and
 * moves on after two seconds. Each test sets or relies on that entry before building a fresh
 * activity, so the order of steps matters.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.widgets.SplashView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewStartActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.server();
    }

    /** First run: the guide from getBootList, a tap on its last page remembers it; a later start skips it. */
    @Test
    public void guideOnFirstRunThenSplashAndOnAfterTwoSeconds() throws Exception {
        NewStartActivity first = Robolectric.buildActivity(NewStartActivity.class).setup().get();
        SplashView guide = first.findViewById(R.id.sv_splash);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_splash_bg).getVisibility());
        // The guide's adapter arrives after setup, so its page count can only be read once waitFor
        // sees it.
        StandIn.waitFor(() -> guide.getAdapter() != null);
        int pages = guide.getAdapter().getCount();
        assertEquals(3, pages);

        guide.setCurrentItem(pages - 1, false);
        // Runs the pending layout so that the child offsets read next reflect the jump to the last
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        View last = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the page in view, here the
            // third of three.
            if (guide.getChildAt(i).getLeft() == guide.getScrollX()) last = guide.getChildAt(i);
        }
        last.performClick();
        assertEquals("yes", SPUtils.getInstance("mytag").getString("tag"));
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        long start = SystemClock.uptimeMillis();
        // Only create() runs here, and start was taken just before it, so the two waits below fall
        // on either side of the 2000 ms delay.
        NewStartActivity later = Robolectric.buildActivity(NewStartActivity.class).create().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.iv_splash_bg).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.sv_splash).getVisibility());
        // Idles until 1990 ms after start, when nothing may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1990 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(later).getNextStartedActivity());
        // The remaining 60 ms take the clock to 2050 ms after start, past the delay, so
        // LoginActivity must now be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2000 - SystemClock.uptimeMillis() + 50));
        assertEquals(LoginActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 1: a saved, logged-in user logs in again after 2 s; when that fails, the log-in screen shows why. */
    @Test
    public void savedUserLogsInAgainAndAFailureLandsOnLogInWithTheReason() throws Exception {
        String mobile = "10400000001";
        StandIn.register(mobile, "123456", "自动登录");
        // Logging in through LoginActivity saves the user, and the entry set next skips the guide,
        // so the start below takes the saved-user path.
        StandIn.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "123456");
        SPUtils.getInstance("mytag").put("tag", "yes");

        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(StandIn.next(start) instanceof MainActivity);
        assertTrue(start.isFinishing());

        // the password changed on another device: the saved one is refused
        StandIn.get("/wms/chat/getValidateNum?mobile=" + mobile);
        // Sets the password to 654321 with the SMS code read from /test/validateNum, so the saved
        // password no longer matches.
        StandIn.get("/wms/chat/findPwd?mobile=" + mobile + "&pwd=654321&validateNum=" + StandIn.get("/test/validateNum?mobile=" + mobile));
        NewStartActivity again = Robolectric.buildActivity(NewStartActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity login = StandIn.next(again);
        assertTrue(login instanceof LoginActivity);
        // The server's refusal reaches the user as a toast, and the saved mobile is kept in the
        // log-in form.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.phone_number)).getText().toString());
    }
}
