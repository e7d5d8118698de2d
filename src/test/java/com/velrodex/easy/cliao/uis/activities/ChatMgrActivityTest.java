/*
 * Robolectric tests of ChatMgrActivity, the settings opened from a chat's title bar, and of
 * ChatHistoryActivity reached from it. The main test opens the chat from the MainActivity
 * conversation list, then checks pinning and muting against the server's chat/ready answer,
 * clearing the chat, opening the friend's details and creating a group. The group's result code
 * 1008 is passed back from SelecteGroupFriendActivity through the settings to the chat, closing
 * both. A second test opens the settings with no intent, and a third checks history search and
 * translation.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.click;
import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatMgrActivityTest {

    /**
     * Builds a fresh row at position and returns its tv_fy label, the translation line under a
     * received text.
     */
    private static TextView translation(ChatListActivity chat, int position) {
        return (TextView) chat.pulltolist.getAdapter().getView(position, null, chat.pulltolist).findViewById(R.id.tv_fy);
    }

    /**
     * Wraps s in the JSON content the chat uses for text; s is inserted as it is.
     */
    private static String text(String s) {
        return "{\"msgString\":\"" + s + "\",\"msgType\":\"emojitype\"}";
    }

    /** The friend's record in the user's chat/ready answer. */
    private static JSONObject friendRecord(long me, long friend) throws Exception {
        // Scans friendsInfo in the server's chat/ready data for the entry whose id equals friend,
        // and throws an AssertionError naming the friend when none matches.
        JSONArray friends = new JSONObject(StandIn.get("/wms/chat/ready?userId=" + me)).getJSONObject("data").getJSONArray("friendsInfo");
        for (int i = 0; i < friends.length(); i++) {
            if (friends.getJSONObject(i).getLong("id") == friend) return friends.getJSONObject(i);
        }
        throw new AssertionError("no friend " + friend);
    }

    /** Opens the settings of the chat with friend from the chat's title bar. */
    private static ChatMgrActivity settings(ChatListActivity chat, long friend) {
        // Clicking chat.right must start the settings for a result with the friend's id under
        // destid. The same intent then builds ChatMgrActivity, so the activity reads that extra as
        // it would in the app.
        click(chat.right);
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(friend, intent.getLongExtra("destid", 0));
        return Robolectric.buildActivity(ChatMgrActivity.class, intent).setup().get();
    }

    @Test
    public void settingsPinMuteClearShowTheFriendAndStartAGroupThatClosesTheChat() throws Exception {
        long me = StandIn.register("10600000041", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000042", "乙"); ChatPeer other = ChatPeer.connect("10600000043", "丙")) {
            ChatPeer.friends(me, peer.id);
            ChatPeer.friends(me, other.id);
            // openApp returns the activity it lands on, here MainActivity.
            MainActivity main = (MainActivity) ChatPeer.openApp("10600000041");
            peer.send(me, 21, 34, text("你好"));
            RecyclerView conversations = main.findViewById(R.id.rv_message);
            // The conversation row appears only after the peer's message arrives. Clicking it must
            // open ChatListActivity, which is taken as main's next started activity.
            StandIn.waitFor(() -> MainActivityTest.conversation(conversations, "乙") != null);
            click(MainActivityTest.conversation(conversations, "乙")); // the conversation opens the chat
            ChatListActivity chat = (ChatListActivity) StandIn.next(main);
            StandIn.waitFor(() -> rows(chat).contains("你好"));

            ChatMgrActivity mgr = settings(chat, peer.id);
            assertEquals("乙", mgr.chat_name.getText().toString());
            mgr.isTopChat.setChecked(true);
            // Each toggle is reported to the server, and each wait polls until the change shows
            // there: pinning as a destId entry for the peer, muting as receiveTip 0 in the
            // friend's record. A failed request counts as not yet.
            StandIn.waitFor(() -> {
                try {
                    return StandIn.get("/wms/chat/ready?userId=" + me).contains("\"destId\":\"" + peer.id + "\"");
                } catch (Exception e) {
                    return false;
                }
            });
            mgr.isNotDisturb.setChecked(true);
            StandIn.waitFor(() -> {
                try {
                    return "0".equals(friendRecord(me, peer.id).getString("receiveTip"));
                } catch (Exception e) {
                    return false;
                }
            });

            // The first item of the clear dialog deletes the history: the chat's rows become empty
            // and no stored message for me_peer remains.
            click(mgr.clearChatMessage);
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            StandIn.waitFor(() -> rows(chat).isEmpty());
            assertEquals(0, ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{me + "_" + peer.id}));

            click(mgr.head_image);
            Intent details = shadowOf(mgr).getNextStartedActivity();
            assertEquals(FriendDetailActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(peer.id, details.getLongExtra("id", 0));

            // The friend picker is built from the started intent. Searching for 丙 narrows the list
            // from three children to two, with 丙 second; the tick set there must survive clearing
            // the search.
            click(mgr.create_group);
            Intent pick = shadowOf(mgr).getNextStartedActivityForResult().intent;
            SelecteGroupFriendActivity select = Robolectric.buildActivity(SelecteGroupFriendActivity.class, pick).setup().get();
            RecyclerView list = (RecyclerView) select.findViewById(R.id.list_friend);
            StandIn.waitFor(() -> list.getChildCount() == 3);
            select.search_edit.setText("丙"); // ticked in the search's list, still ticked once the search is cleared
            select.search_edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            StandIn.waitFor(() -> list.getChildCount() == 2);
            assertEquals("丙", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
            click(list.getChildAt(1).findViewById(R.id.ll_friend));
            select.search_edit.setText("");
            StandIn.waitFor(() -> list.getChildCount() == 3);
            // ok asks for a group name in a dialog. Confirming 周末 finishes the picker with result
            // 1008, and the group then appears in the other friend's chat/ready answer.
            click(select.ok);
            Dialog name = ShadowDialog.getLatestDialog();
            ((EditText) name.findViewById(R.id.edit_creat_name)).setText("周末");
            click(name.findViewById(R.id.ok));
            StandIn.waitFor(select::isFinishing);
            assertEquals(1008, shadowOf(select).getResultCode());
            assertTrue(StandIn.get("/wms/chat/ready?userId=" + other.id).contains("周末"));

            // Result 1008 is passed along by hand: the settings finish with 1008, and the chat,
            // receiving it for the settings' intent, finishes too.
            shadowOf(mgr).receiveResult(pick, 1008, null);
            assertTrue(mgr.isFinishing());
            assertEquals(1008, shadowOf(mgr).getResultCode());
            shadowOf(chat).receiveResult(mgr.getIntent(), 1008, null);
            assertTrue(chat.isFinishing());
        }
    }

    /** Opened for no friend (no destid), the settings show an empty name. */
    @Test
    public void settingsWithoutAFriendOpen() throws Exception {
        StandIn.register("10600000046", ChatPeer.PWD, "甲");
        ChatPeer.openApp("10600000046");
        ChatMgrActivity mgr = Robolectric.buildActivity(ChatMgrActivity.class).setup().get();
        assertEquals("", mgr.chat_name.getText().toString());
    }

    @Test
    public void historyListsTheChatFindsATextAndTranslatesAReceivedOne() throws Exception {
        long me = StandIn.register("10600000044", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000045", "乙")) {
            ChatPeer.friends(me, peer.id);
            ChatPeer.openApp("10600000044");
            ChatListActivity chat = ChatPeer.chat(peer.id, "乙");
            // Both texts are received, so each row carries a translation label; row 1 holds
            // 谢谢，明天见.
            peer.send(me, 21, 34, text("你好"));
            peer.send(me, 21, 34, text("谢谢，明天见"));
            StandIn.waitFor(() -> rows(chat).size() == 2);
            // the translation under a received text: fetched, hidden, shown again
            for (String shown : new String[]{"thank you，明天见", "显示翻译", "thank you，明天见"}) {
                // Each click is followed by a wait that builds a new row until the label shows the
                // expected text, since the label changes only after the adapter's data does.
                click(translation(chat, 1));
                StandIn.waitFor(() -> shown.equals(translation(chat, 1).getText().toString()));
            }

            ChatMgrActivity mgr = settings(chat, peer.id);
            click(mgr.find_all_chat_message);
            ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, shadowOf(mgr).getNextStartedActivity()).setup().get();
            // The history lists both received messages.
            assertEquals(2, history.pullList.getAdapter().getItemCount());

            // A search with no match shows the 没有找到相关聊天记录 toast. The toast record is then reset,
            // so a null latest toast proves the matching search shows none.
            history.search.setText("不存在");
            history.search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals("没有找到相关聊天记录", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            history.search.setText("明天");
            history.search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(null, ShadowToast.getTextOfLatestToast());

            RecyclerView.Adapter adapter = history.pullList.getAdapter();
            // A holder created and bound outside the RecyclerView is not rebound when the adapter
            // updates. The wait therefore binds it again on each poll until row 0's label turns
            // from 翻译 into hello.
            RecyclerView.ViewHolder row = adapter.createViewHolder(history.pullList, 0);
            adapter.bindViewHolder(row, 0);
            TextView translation = (TextView) row.itemView.findViewById(R.id.tv_fy);
            assertEquals("翻译", translation.getText().toString());
            click(translation);
            StandIn.waitFor(() -> {
                adapter.bindViewHolder(row, 0);
                return "hello".equals(translation.getText().toString());
            });
        }
    }
}
