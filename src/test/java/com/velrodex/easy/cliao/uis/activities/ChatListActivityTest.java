/*
 * Robolectric tests of the basic ChatListActivity flow: loading messages sent while the user was
 * away, switching between the voice, emoji and panel inputs, sending text with a built-in emoji,
 * and resending a failed message from its row. rows, state and click are package-level helpers
 * that the attachment, settings and payment tests also use. Each helper reads the adapter's own
 * row views, so the checks see what the list would draw.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    /** What each row of the chat shows: its text, or its notice. */
    static List<String> rows(ChatListActivity chat) {
        // Each getView call gets the previous row back as its convertView, so the adapter's
        // view-reuse path runs and every row is read through one recycled view. A row yields the
        // tv_notice text when that view is visible, otherwise its tv_content.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = chat.pulltolist.getAdapter();
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, chat.pulltolist);
            TextView notice = (TextView) row.findViewById(R.id.tv_notice);
            TextView text = (TextView) row.findViewById(R.id.tv_content);
            out.add(notice.getVisibility() == View.VISIBLE ? notice.getText().toString() : text.getText().toString());
        }
        return out;
    }

    /** The send state shown under the row (未读, 已读, 重发), "" while sending. */
    static String state(ChatListActivity chat, int position) {
        // A fresh row is built on each call (null convertView), so the state always comes from the
        // adapter's current data.
        View row = chat.pulltolist.getAdapter().getView(position, null, chat.pulltolist);
        TextView state = (TextView) row.findViewById(R.id.tv_state);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    /** Clicks a view and lets the screen draw its next frame. */
    static void click(View v) {
        // performClick leaves posted work queued on the main looper. Idling 50 ms of looper time
        // runs those posts and short delays before the caller checks anything.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void opensWithTheMessagesSentWhileAwayAndSwitchesTheInputModes() throws Exception {
        long me = StandIn.register("10600000001", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000002", "乙")) {
            ChatPeer.friends(me, peer.id);
            // Sent before the app opens, so the chat can only show it by loading it as an offline
            // message.
            peer.send(me, 21, 34, "{\"msgString\":\"你在吗\",\"msgType\":\"emojitype\"}");
            ChatPeer.openApp("10600000001");

            ChatListActivity chat = ChatPeer.chat(peer.id, "乙");
            assertEquals("乙", chat.preTvTitle.getText().toString());
            // The chat must show the text and hide rl_offline. Afterwards exactly one message is
            // stored under me_peer, and the server's offline list for me is empty.
            StandIn.waitFor(() -> rows(chat).contains("你在吗") && chat.rl_offline.getVisibility() == View.GONE);
            assertEquals(1, ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{me + "_" + peer.id}));
            assertTrue(StandIn.get("/wms/chat/getUserOffLineCount?userId=" + me).contains("\"info\":[]"));

            // Each input mode replaces the previous one: voice swaps the text field for btAudio,
            // emoji brings the text field back with the emoji keyboard, and messIv shows tbbv
            // while hiding the emoji keyboard.
            click(chat.voiceIv);
            assertEquals(View.VISIBLE, chat.btAudio.getVisibility());
            assertEquals(View.GONE, chat.messEt.getVisibility());
            click(chat.emoji);
            assertEquals(View.VISIBLE, chat.bqmmKeyboard.getVisibility());
            assertEquals(View.VISIBLE, chat.messEt.getVisibility());
            click(chat.messIv);
            assertEquals(View.VISIBLE, chat.tbbv.getVisibility());
            assertEquals(View.GONE, chat.bqmmKeyboard.getVisibility());

            StandIn.waitFor(() -> chat.tbbv.viewPager.getChildCount() == 2); // both pages of the panel are up
            // setPagerSize(1) must shrink the panel's ViewPager from two pages to one.
            chat.tbbv.setPagerSize(1);
            StandIn.waitFor(() -> chat.tbbv.viewPager.getChildCount() == 1);
        }
    }

    @Test
    public void sendsTextWithBuiltInEmojiAndShowsTheReply() throws Exception {
        long me = StandIn.register("10600000003", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000004", "乙")) {
            ChatPeer.friends(me, peer.id);
            ChatPeer.openApp("10600000003");
            ChatListActivity chat = ChatPeer.chat(peer.id, "乙");

            // With empty input, send must leave no row, and the button is hidden.
            click(chat.sendBtn);
            assertEquals(View.GONE, chat.sendBtn.getVisibility());
            assertTrue(rows(chat).isEmpty());

            chat.messEt.setText("你好");
            // The cursor is at 2, the end of 你好, so the first grid item inserts its code [f1]
            // there, giving 你好[f1], and the send button appears.
            chat.messEt.setSelection(2);
            click(chat.emoji);
            ViewPager pages = (ViewPager) chat.findViewById(R.id.vp_expression);
            StandIn.waitFor(() -> pages.getChildCount() > 0);
            GridView grid = (GridView) pages.getChildAt(0).findViewById(R.id.gridview);
            grid.performItemClick(null, 0, 0);
            assertEquals("你好[f1]", chat.messEt.getText().toString());
            assertEquals(View.VISIBLE, chat.sendBtn.getVisibility());
            click(chat.sendBtn);

            // The sent content is JSON whose msgString carries the typed text. Row 0 then reaches
            // 未读, and the input is emptied.
            JSONObject sent = peer.await(34);
            assertEquals("你好[f1]", new JSONObject(sent.getString("content")).getString("msgString"));
            assertEquals(me, sent.getLong("fromid"));
            StandIn.waitFor(() -> "未读".equals(state(chat, 0)));
            assertEquals("", chat.messEt.getText().toString());

            peer.send(me, 21, 34, "{\"msgString\":\"收到\",\"msgType\":\"emojitype\"}");
            StandIn.waitFor(() -> rows(chat).contains("收到"));
            assertEquals(2, rows(chat).size());
        }
    }

    @Test
    public void aFailedMessageIsSentAgainFromItsRow() throws Exception {
        long me = StandIn.register("10600000005", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000006", "乙")) {
            ChatPeer.friends(me, peer.id);
            ChatPeer.openApp("10600000005");
            // A message stored with sendState 2 before the chat opens shows 重发 under row 0.
            // Clicking that label resends it with its stored msgId, 1-peer-me-1, and the state
            // moves to 未读.
            ImMessage failed = com.velrodex.easy.cliao.utils.ToolsUtils.getTbub(1, 1, 0, 21, "1-" + peer.id + "-" + me + "-1", me, 1, peer.id,
                    "{\"msgString\":\"再试一次\",\"msgType\":\"emojitype\"}", 34, 1L, 1L, 0, "", me + "_" + peer.id, 0f, "");
            failed.setSendState(2);
            failed.save();

            ChatListActivity chat = ChatPeer.chat(peer.id, "乙");
            assertEquals("重发", state(chat, 0));
            View row = chat.pulltolist.getAdapter().getView(0, null, chat.pulltolist);
            click(row.findViewById(R.id.tv_state));

            assertEquals("1-" + peer.id + "-" + me + "-1", peer.await(34).getString("msgId"));
            StandIn.waitFor(() -> "未读".equals(state(chat, 0)));
            assertFalse(rows(chat).isEmpty());
        }
    }
}
