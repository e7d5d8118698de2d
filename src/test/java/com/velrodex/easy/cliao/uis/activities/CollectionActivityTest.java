/*
 * Checks the favourites screen against favourites added over HTTP before login. The first test
 * adds 20 text entries and one voice entry (category 3); a page holds 20 rows, so the 21st only
 * arrives after a scroll. It then deletes through the long-press dialog, forwards from the me tab
 * to the friend picker, and forwards from a chat (tag 2) back as a result. The second test deletes
 * a row on the second page and checks that both pages stay shown. Both tests reach the long-press
 * dialog through option.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.utils.DateFormatUtil;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;

/** Favourites: pages load, a delete keeps the list whole, forwarding to a friend or back to a chat. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /** Long-presses the row and taps the option (tv_send or tv_dele) of the dialog it opens. */
    private static View option(PullToRefreshRecyclerView list, int position, int option) {
        // The long press opens the row's dialog. ShadowDialog's latest dialog is that one only if
        // nothing else opens a dialog in between.
        row(list, position).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(option);
    }

    @Test
    public void pagesDeleteAndForward() throws Exception {
        long me = user("10900000061", "收藏家", "1");
        for (int i = 1; i <= 20; i++) {
            as(me, "favorite/addFavorite?category=1&fromId=7&fromName=老友&fromHeadUrl=&content="
                    + URLEncoder.encode("{\"msgString\":\"收藏" + i + "\"}", "UTF-8"));
        }
        // Added last, the voice entry shows first. The list runs newest first, which puts 收藏20 at
        // row 1 and 收藏1 past the first page.
        as(me, "favorite/addFavorite?category=3&fromId=7&fromName=老友&fromHeadUrl=&content=http://x/v.amr");
        CollectionActivity collection = (CollectionActivity) MeTab.me(logIn("10900000061"), R.id.colaction_layout);
        PullToRefreshRecyclerView list = collection.findViewById(R.id.recycler_view);
        // Only the first page, 20 of the 21 favourites, loads at first.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("[语音]", text(row(list, 0), R.id.tv_content));
        assertEquals("收藏20", text(row(list, 1), R.id.tv_content));
        // A voice favourite can't be forwarded: its dialog hides the send option. The dialog is
        // dismissed so the next long press opens a fresh one.
        assertEquals(View.GONE, option(list, 0, R.id.tv_send).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        row(list, 0);
        // Scrolling to the end brings in the second page, which holds only the oldest favourite,
        // 收藏1.
        list.scrollBy(0, 10000);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("收藏1", text(row(list, 20), R.id.tv_content));

        // Deleting 收藏20 must leave 20 rows with 收藏19 moved up to row 1, keep the empty-list notice
        // hidden, and remove the entry from the server's first page.
        click(option(list, 1, R.id.tv_dele));
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 20 && text(row(list, 1), R.id.tv_content).equals("收藏19"));
        assertEquals(View.GONE, collection.nocircle.getVisibility());
        assertTrue(!as(me, "favorite/getFavorite?pageNo=1").contains("收藏20"));

        // From the me tab, forwarding starts the friend picker with tag 11. The favourite goes
        // along as an ImMessage of messageType 34 whose content is the stored JSON unchanged.
        click(option(list, 1, R.id.tv_send));
        Intent forward = shadowOf(collection).getNextStartedActivity();
        assertEquals(SelecteLocalFriendActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(11, forward.getIntExtra("tag", 0));
        ImMessage msg = (ImMessage) forward.getSerializableExtra("msg");
        assertEquals("{\"msgString\":\"收藏19\"}", msg.getContent());
        assertEquals(34, (int) msg.getMessageType());

        // Opened from a chat (tag 2, destid 42), the screen instead ends with result code 112211
        // and a message built for that chat. Its uniqueness joins the user id and 42 with "__",
        // the form ChatPeer.send uses for fromType 2.
        CollectionActivity fromChat = start(CollectionActivity.class, new Intent().putExtra("tag", 2).putExtra("destid", 42L));
        PullToRefreshRecyclerView list2 = fromChat.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list2.getAdapter().getItemCount() == 20);
        click(option(list2, 1, R.id.tv_send));
        assertEquals(112211, shadowOf(fromChat).getResultCode());
        ImMessage back = (ImMessage) shadowOf(fromChat).getResultIntent().getSerializableExtra("imessage");
        assertEquals(me + "__42", back.getUniqueness());
    }

    /** A delete on the second page keeps the rows of both pages; a time from now on shows as hour and minute. */
    @Test
    public void deleteKeepsEveryPageShown() throws Exception {
        // 22 favourites give a first page of 20 and a second page of two, 第2 and 第1, at rows 20
        // and 21.
        long me = user("10900000062", "收藏多", "1");
        for (int i = 1; i <= 22; i++) {
            as(me, "favorite/addFavorite?category=1&fromId=7&fromName=老友&fromHeadUrl=&content=" + URLEncoder.encode("{\"msgString\":\"第" + i + "\"}", "UTF-8"));
        }
        CollectionActivity collection = (CollectionActivity) MeTab.me(logIn("10900000062"), R.id.colaction_layout);
        PullToRefreshRecyclerView list = collection.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 10000);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Deleting 第1, the last row, must keep every row of both pages: 21 rows, with 第2 still at
        // row 20.
        click(option(list, 21, R.id.tv_dele));
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 21 && text(row(list, 20), R.id.tv_content).equals("第2"));

        // A time one minute ahead must come out of transForDate as hour and minute, HH:mm.
        long soon = System.currentTimeMillis() + 60000;
        assertEquals(new SimpleDateFormat("HH:mm").format(soon), DateFormatUtil.transForDate(soon));
    }
}
