/*
 * Checks the team notice screen. A user logs in and the messages tab shows one row for the
 * server's welcome notice. Older notices saved straight into the local database must then appear,
 * first in one page and then after a pull down.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * A down at y=20 and an up at y=400 two hundred milliseconds later make a 380-pixel downward
     * drag with no move events between them, which the list must take as a pull.
     */
    private static void pullDown(PullToRefreshRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The server's welcome notice opens from its row in the messages tab; a pull down adds the older page. */
    @Test
    public void teamNoticesOpenFromTheirRowAndPageOnPull() throws Exception {
        long me = MeTab.user("11000000021", "团队通知");
        Activity main = MeTab.logIn("11000000021");
        RecyclerView rows = main.findViewById(R.id.rv_message);
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Nineteen notices of type 39 plus the welcome give 20 rows for this user. Send times just
        // after 1500000000000 ms put them before the welcome, and the uniqueness is the user id
        // followed by "___".
        for (int i = 1; i <= 19; i++) { // notices kept from before, older than the welcome
            ImMessage old = new ImMessage();
            old.setUniqueness(me + "___");
            old.setMessageType(39);
            old.setFromType(3);
            old.setSendTime(1500000000000L + i);
            old.setContent("通知" + i);
            old.save();
        }
        // These rows carry another uniqueness and a later time, so they would crowd the first page
        // if the query did not keep to this user's rows.
        for (int i = 1; i <= 2; i++) { // another user's newer notices of the second type: his first page still shows 15 rows
            ImMessage other = new ImMessage();
            other.setUniqueness("99___");
            other.setMessageType(1111111);
            other.setSendTime(System.currentTimeMillis() + 60000 + i);
            other.setContent("别人" + i);
            other.save();
        }
        rows.getLayoutManager().findViewByPosition(0).performClick();
        AccountActivity notices = (AccountActivity) StandIn.next(main);

        PullToRefreshRecyclerView list = notices.findViewById(R.id.recyclerview);
        // A page holds 15 rows, so the 20 rows show as 15 at first and all 20 after the pull, with
        // the newest saved notice at position 1.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertTrue(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_content)).getText().toString().startsWith("欢迎使用"));
        pullDown(list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("通知19", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_content)).getText().toString());
    }
}
