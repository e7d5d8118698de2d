/*
 * Tests message actions in a one-to-one chat between the app's user and two ChatPeer socket
 * clients. It covers read receipts, withdrawal from either side, favourites, and forwarding to a
 * third user. Rows and each row's sent or read state are read through helpers from
 * ChatListActivityTest. Peers send and await messages by numeric type, and these types must match
 * what the app sends and expects.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.click;
import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.rows;
import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    /**
     * Builds the JSON body of an emoji-type text message. s goes in unescaped, so it must hold no
     * quote or backslash.
     */
    private static String text(String s) {
        return "{\"msgString\":\"" + s + "\",\"msgType\":\"emojitype\"}";
    }

    /** Long-presses the row showing this text and picks the menu entry. */
    private static void menu(ChatListActivity chat, String row, String entry) {
        // The row's view is built straight from the adapter at the index where rows(chat) holds
        // the text. A long press on its bubble opens the popup menu.
        chat.pulltolist.getAdapter().getView(rows(chat).indexOf(row), null, chat.pulltolist).findViewById(R.id.ll_bubble).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_poop);
        // Entries are matched by equality with the adapter items. The first match is clicked and
        // the looper is idled so its action runs. If no entry matches, an AssertionError names the
        // entry and the row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu of " + row);
    }

    @Test
    public void readReceiptsWithdrawOnBothSidesForwardAndFavourites() throws Exception {
        long me = StandIn.register("10600000031", ChatPeer.PWD, "甲");
        // try-with-resources closes both peers even when an assertion fails.
        try (ChatPeer peer = ChatPeer.connect("10600000032", "乙"); ChatPeer other = ChatPeer.connect("10600000033", "丙")) {
            ChatPeer.friends(me, peer.id);
            ChatPeer.friends(me, other.id);
            ChatPeer.openApp("10600000031");
            ChatListActivity chat = ChatPeer.chat(peer.id, "乙");

            String first = peer.send(me, 21, 34, text("第一条"));
            StandIn.waitFor(() -> rows(chat).contains("第一条"));
            // Type 33 is what the peer later sends back to turn the second message's state to
            // read. The peer receives one here whose content holds the first message's id.
            assertTrue(peer.await(33).getString("content").contains(first));

            chat.messEt.setText("第二条");
            click(chat.sendBtn);
            String second = peer.await(34).getString("msgId");
            // Row 1 is the message just sent. It shows unread until the peer answers with type 33
            // carrying its msgId.
            StandIn.waitFor(() -> "未读".equals(state(chat, 1)));
            peer.send(me, 33, 33, second);
            StandIn.waitFor(() -> "已读".equals(state(chat, 1)));

            // Withdrawing sends type 35 with the message id and replaces the row with the
            // own-withdrawal notice.
            menu(chat, "第二条", "撤回");
            assertEquals(second, peer.await(35).getString("content"));
            assertFalse(rows(chat).contains("第二条"));
            assertTrue(rows(chat).contains("你撤回了一条消息"));

            peer.send(me, 35, 35, first);
            StandIn.waitFor(() -> rows(chat).contains("对方撤回了一条消息"));
            assertFalse(rows(chat).contains("第一条"));

            peer.send(me, 21, 34, text("第三条"));
            StandIn.waitFor(() -> rows(chat).contains("第三条"));
            menu(chat, "第三条", "收藏");
            // Saving a favourite is asynchronous, so the first favourites page is polled, and a
            // failed request counts as not yet.
            StandIn.waitFor(() -> {
                try {
                    return StandIn.get("/wms/favorite/getFavorite?userId=" + me + "&pageNo=1").contains("第三条");
                } catch (Exception e) {
                    return false;
                }
            });

            menu(chat, "第三条", "转发");
            Intent forward = shadowOf(chat).getNextStartedActivity();
            // Forwarding starts the friend picker with tag 11. The test builds the picker from
            // that same intent so it acts on the forwarded message.
            assertEquals(11, forward.getIntExtra("tag", 0));
            SelecteLocalFriendActivity pick = Robolectric.buildActivity(SelecteLocalFriendActivity.class, forward).setup().get();
            RecyclerView list = (RecyclerView) pick.findViewById(R.id.list_friend);
            StandIn.waitFor(() -> list.getChildCount() == 3);
            for (int i = 1; i < list.getChildCount(); i++) {
                if ("丙".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.ll_friend).performClick();
                }
            }
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The chosen friend receives the forward as type 34, carrying the same message JSON
            // with the app's user as fromid.
            JSONObject forwarded = other.await(34);
            assertEquals("第三条", new JSONObject(forwarded.getString("content")).getString("msgString"));
            assertEquals(me, forwarded.getLong("fromid"));
        }
    }
}
