/*
 * Checks the blacklist screen. Two users are made friends and one is blocked on the server before
 * log-in. The blocked friend must show in the list. His row's button then takes him off, both in
 * the local friend table and on the server.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackFriendActivityTest {

    @Test
    public void listsTheBlockedFriendAndTakesHimOff() throws Exception {
        long blocked = MeTab.user("11000000002", "黑名单里的");
        long me = MeTab.user("11000000001", "我");
        MeTab.friends(blocked, me);
        // The block is set before log-in, so the blocked state reaches the device with the data
        // loaded when logging in.
        StandIn.get("/wms/chat/setBlock?userId=" + me + "&blockId=" + blocked);
        Activity main = MeTab.logIn("11000000001");

        BlackFriendActivity black = (BlackFriendActivity) MeTab.row(main, R.id.set_black);
        RecyclerView list = black.findViewById(R.id.list_friend);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("黑名单里的", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_remove_black).performClick();
        // Removal is asynchronous. Once the list is empty, the empty-state view must show and the
        // friend must have isBlack "0" both locally and in the server's ready data.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, black.findViewById(R.id.is_not_black_friend).getVisibility());
        assertEquals("0", ImFriendEntivity.findById(ImFriendEntivity.class, blocked).getIsBlack());
        assertTrue(StandIn.get("/wms/chat/ready?userId=" + me).contains("\"isBlack\":\"0\""));
    }
}
