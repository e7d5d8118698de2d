/*
 * Exercises group chat end to end under Robolectric. The app user logs in through the app while
 * two ChatPeer clients act as the other members. Each message the app sends is checked where a
 * peer receives it, and each peer message is checked in the app's list. Static helpers create
 * groups over HTTP, open the chat from My groups, read rows by binding fresh holders, and lay out
 * a RecyclerView so a position has a view; ChatPeer also uses row. The tests cover the first open
 * with a mention, creating groups, the "more" panel's entries, the settings screen, and the
 * panel's page indicator.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.cliao.uis.fragments.SendGroupLuckRPFragment;
import com.velrodex.easy.cliao.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.cliao.uis.widgets.ChatGroupBottomViews;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** A group made on the stand-in by owner with these members; returns its id. */
    static long group(long owner, String name, long... members) throws Exception {
        // Every member id is followed by a comma, the last included: members 5 and 6 give "5,6,",
        // and no members gives an empty ids.
        StringBuilder ids = new StringBuilder();
        for (long m : members) ids.append(m).append(',');
        // The group name is URL-encoded because the tests pass Chinese names; the ids go in as
        // they are.
        String body = StandIn.get("/wms/chat/createGroup?userId=" + owner + "&name=" + URLEncoder.encode(name, "UTF-8") + "&ids=" + ids);
        // The id of the new group is read from data.id of the reply.
        return new JSONObject(body).getJSONObject("data").getLong("id");
    }

    /** The group chat opened as My groups opens it. */
    static ChatGroupActivity chat(long group) {
        // groupSeri is the ImGroupEntivity the app has stored under this id, so the app must have
        // saved the group before this is called.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class)
                .putExtra("groupSeri", ImGroupEntivity.findById(ImGroupEntivity.class, group)).putExtra("groupid", group);
        return Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
    }

    /**
     * Reads pre_tv_title, the title view that the group screens here share.
     */
    static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.pre_tv_title)).getText().toString();
    }

    /** What each row shows: its text, or its notice. */
    static List<String> rows(ChatGroupActivity chat) {
        List<String> out = new ArrayList<>();
        ChatRecyclerAdapter adapter = (ChatRecyclerAdapter) chat.list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for each position instead of being taken from the
            // laid-out list, so rows off screen count too. View type 0 is passed for every row.
            ChatRecyclerAdapter.Holder holder = adapter.onCreateViewHolder(chat.list, 0);
            adapter.onBindViewHolder(holder, i);
            TextView notice = (TextView) holder.itemView.findViewById(R.id.tv_notice);
            TextView text = (TextView) holder.itemView.findViewById(R.id.tv_content);
            // A row whose tv_notice is visible yields the notice text instead of tv_content.
            out.add(notice.getVisibility() == View.VISIBLE ? notice.getText().toString() : text.getText().toString());
        }
        return out;
    }

    static View row(RecyclerView list, int position) {
        // Measuring with zero specs and laying out at 1080×1920 makes the list create holders for
        // the rows that fit. A position outside them has no holder, and the call fails with a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs the user in and opens the only group of My groups (the friends tab's groups entry). */
    static ChatGroupActivity open(String mobile) throws Exception {
        // openApp returns only once App.socket is connected, so group messages sent after this
        // reach the app live.
        MainActivity main = (MainActivity) ChatPeer.openApp(mobile);
        click(main.friendLayout);
        // Row 0 of the friends list holds the groups entry; friends start at row 1, as
        // chatWithFriend also assumes.
        click(row((RecyclerView) main.findViewById(R.id.rv_friend), 0).findViewById(R.id.tv_groups));
        MyGroupActivity groups = (MyGroupActivity) StandIn.next(main);
        // The user must belong to exactly one group before its row is tapped.
        StandIn.waitFor(() -> groups.rvGroupList.getAdapter().getItemCount() == 1);
        click(row(groups.rvGroupList, 0));
        return (ChatGroupActivity) StandIn.next(groups);
    }

    /** Taps an entry of the chat's "more" panel and brings up the screen it starts. */
    private static Activity panel(ChatGroupActivity chat, int entry) throws Exception {
        // mess_iv toggles the panel, so it is tapped only while the panel is hidden; a tap on an
        // open panel would close it.
        if (chat.tbbv.getVisibility() != View.VISIBLE) click(chat.mess_iv);
        Wallets.click(chat.tbbv.views.get(0).findViewById(entry)); // the panel's page
        return StandIn.next(chat);
    }

    @Test
    public void myGroupsOpensTheChatWithWhatWasSaidMeanwhileAndAMentionReachesEveryMember() throws Exception {
        // The user is only registered here and logs in later through open, after b has spoken, so
        // b's message is one said meanwhile.
        long me = StandIn.register("10700000001", ChatPeer.PWD, "甲");
        try (ChatPeer b = ChatPeer.connect("10700000002", "乙"); ChatPeer c = ChatPeer.connect("10700000003", "丙")) {
            long g = group(me, "周末爬山", b.id, c.id);
            // fromType 2 sends to group g. The content is JSON whose msgString is the text the
            // app's row shows.
            b.send(2, g, 21, 34, "{\"msgString\":\"早上好，几点出发\",\"msgType\":\"emojitype\"}");
            ChatGroupActivity chat = open("10700000001");
            assertEquals("周末爬山", title(chat));
            // Waits for the earlier message and also for all three members to be stored locally,
            // which the "@" picker below reads.
            StandIn.waitFor(() -> rows(chat).contains("早上好，几点出发") && ToolsUtils.getAllGroupMember(g + "").size() == 3);
            ChatRecyclerAdapter adapter = (ChatRecyclerAdapter) chat.list.getAdapter();
            int said = rows(chat).indexOf("早上好，几点出发");
            // Each tap on tv_fy toggles the same row: first the translation shows, then "显示翻译"
            // comes back, then the translation again. Each state is read after rebinding the same
            // holder.
            for (String shown : new String[]{"good morning，几点出发", "显示翻译", "good morning，几点出发"}) {
                ChatRecyclerAdapter.Holder row = adapter.onCreateViewHolder(chat.list, 0);
                adapter.onBindViewHolder(row, said);
                click(row.itemView.findViewById(R.id.tv_fy));
                StandIn.waitFor(() -> {
                    adapter.onBindViewHolder(row, said);
                    return shown.equals(((TextView) row.itemView.findViewById(R.id.tv_fy)).getText().toString());
                });
            }

            click(chat.emoji); // a cell of the built-in emoji grid types its emoji
            // Runs the main looper's queued work for 100 ms so the emoji pages get built.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            android.support.v4.view.ViewPager pages = chat.findViewById(R.id.vp_expression);
            StandIn.waitFor(() -> pages.getChildCount() > 0);
            ((android.widget.GridView) pages.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
            assertEquals("[f1]", chat.mEditTextContent.getText().toString());

            // Replacing the text with "@" drops the typed emoji and opens a picker of the two
            // other members. Item 1 is 丙, whose name and id join the message.
            chat.mEditTextContent.setText("@");
            AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, pick.getListView().getAdapter().getCount());
            pick.getListView().performItemClick(null, 1, 1);
            chat.mEditTextContent.append("八点");
            click(chat.sendBtn);

            // b gets the whole group message. Its content holds the text and the mentioned ids in
            // aiteId.
            JSONObject atB = b.await(m -> m.optString("content").contains("八点"));
            JSONObject sent = new JSONObject(atB.getString("content"));
            assertEquals("@丙 八点", sent.getString("msgString"));
            assertEquals(c.id, sent.getJSONArray("aiteId").getLong(0));
            assertEquals("甲", atB.getString("fromname"));
            String msgId = atB.getString("msgId");
            // c must get the same message, matched by msgId, so the mention reaches every member
            // and not only the one named.
            c.await(m -> m.optString("msgId").equals(msgId));
            assertEquals("", chat.mEditTextContent.getText().toString());

            c.send(2, g, 21, 34, "{\"msgString\":\"好的\",\"msgType\":\"emojitype\"}");
            StandIn.waitFor(() -> rows(chat).contains("好的"));
            // Three rows: b's earlier message, the app's own message and c's reply. The emoji was
            // never sent.
            assertEquals(3, rows(chat).size());
        }
    }

    /** Ticks the friends of the picker at these rows and confirms with the group name typed in the dialog. */
    private static ChatGroupActivity create(SelecteGroupFriendActivity picker, String name, int... rows) throws Exception {
        // Waits for the list to fill before ticking; rows 1 and 2 need at least three items.
        StandIn.waitFor(() -> picker.list_friend.getAdapter().getItemCount() > rows.length);
        for (int r : rows) click(row(picker.list_friend, r).findViewById(R.id.ll_friend));
        assertTrue(picker.ok.isEnabled());
        click(picker.ok);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no name is refused with a toast and keeps the dialog, so the same dialog
        // takes the name next.
        click(dialog.findViewById(R.id.ok));
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_creat_name)).setText(name);
        click(dialog.findViewById(R.id.ok));
        // The name goes in and the second confirm creates the group.
        assertTrue(MyAlertDialogManages.dlg == null); // the closed dialog no longer keeps the picker screen
        return (ChatGroupActivity) StandIn.next(picker);
    }

    @Test
    public void aGroupIsCreatedFromTheAddMenuAndFromAOneToOneChatsSettings() throws Exception {
        long me = StandIn.register("10700000011", ChatPeer.PWD, "甲");
        try (ChatPeer b = ChatPeer.connect("10700000012", "乙"); ChatPeer c = ChatPeer.connect("10700000013", "丙")) {
            ChatPeer.friends(me, b.id);
            ChatPeer.friends(me, c.id);
            MainActivity main = (MainActivity) ChatPeer.openApp("10700000011");
            click(main.plusAdd);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) menu.getContentView().findViewById(R.id.list_poop)).performItemClick(null, 2, 2);
            SelecteGroupFriendActivity picker = (SelecteGroupFriendActivity) StandIn.next(main);
            ChatGroupActivity chat = create(picker, "读书会", 1, 2);
            assertEquals("读书会", title(chat));
            // b receives a messageType 20 whose content describes the new group with its three
            // members, while c's messageType 34 carries the created notice.
            JSONObject added = new JSONObject(b.await(20).getString("content"));
            assertEquals("读书会", added.getString("name"));
            assertEquals(3, added.getInt("memberNum"));
            assertTrue(c.await(34).getString("content").contains("群聊已创建"));
            // The app must also store the group locally under the id the server gave.
            assertEquals("读书会", ImGroupEntivity.findById(ImGroupEntivity.class, added.getLong("id")).getName());

            // The one-to-one chat settings with b. Its create-group button starts the picker for a
            // result, which is peeked here so the result can be fed back by hand.
            ChatMgrActivity settings = Robolectric.buildActivity(ChatMgrActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChatMgrActivity.class).putExtra("destid", b.id)).setup().get();
            click(settings.create_group);
            Intent pickFriends = shadowOf(settings).peekNextStartedActivityForResult().intent;
            SelecteGroupFriendActivity fromChat = (SelecteGroupFriendActivity) StandIn.next(settings);
            StandIn.waitFor(() -> fromChat.list_friend.getAdapter().getItemCount() == 3);
            // Because the chat is with b, b comes already ticked at row 2; the test ticks row 1 as
            // well.
            assertTrue(((CheckBox) row(fromChat.list_friend, 2).findViewById(R.id.cb_select)).isChecked());
            create(fromChat, "两人小组", 1);
            // The picker ends with 1008, and the settings screen closes on receiving it.
            assertEquals(1008, shadowOf(fromChat).getResultCode());
            // Robolectric does not carry a result back by itself, so the test delivers it.
            shadowOf(settings).receiveResult(pickFriends, 1008, null);
            assertTrue(settings.isFinishing());
            JSONObject second = new JSONObject(c.await(m -> m.optInt("messageType") == 20 && m.optString("content").contains("两人小组")).getString("content"));
            assertEquals(3, second.getInt("memberNum"));
        }
    }

    @Test
    public void thePanelsEntriesAndAStickerReachEveryMember() throws Exception {
        long me = Wallets.user("10700000021", "甲", "50", Wallets.PAY);
        // A sticker pack and one favourite exist before login, so the emoji tab and the panel's
        // favourites have something to send.
        StickersTest.addPack(me, "问候");
        Social.as(me, "favorite/addFavorite?category=1&fromId=7&fromName=老友&fromHeadUrl=&content=" + URLEncoder.encode("{\"msgString\":\"收藏的话\"}", "UTF-8"));
        try (ChatPeer b = ChatPeer.connect("10700000022", "乙"); ChatPeer c = ChatPeer.connect("10700000023", "丙")) {
            group(me, "家人", b.id, c.id);
            ChatGroupActivity chat = open("10700000021");
            shadowOf(chat).clearNextStartedActivities(); // its permission request

            // A picture file is made first so the pickers below have an item to tick.
            String png = Social.picture("family.png", 64, 48);
            // Both entries start a picker whose content view holds the done button as child 0 and
            // the list as child 1.
            for (int entry : new int[]{R.id.image_bottom_group, R.id.read_delete}) {
                Activity picker = panel(chat, entry);
                ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
                ((ListView) screen.getChildAt(1)).setItemChecked(0, true);
                click(screen.getChildAt(0)); // 完成
                Social.result(chat, picker);
            }

            // An AA collection of 90 among 3 people; each member later sees amt 30.0, which is 90
            // divided by 3.
            SendAAActivity aa = (SendAAActivity) panel(chat, R.id.aa_collection);
            Wallets.type(aa, R.id.ed_money, "90");
            Wallets.type(aa, R.id.ed_nums, "3");
            Wallets.click(aa.findViewById(R.id.sure_bt));
            Social.result(chat, aa);

            // A lucky red packet of 6 in 2 shares, paid with the same PAY value. The redPacketId
            // in its result must match the one members receive in messageType 4.
            SendGroupRedPacketActivity packet = (SendGroupRedPacketActivity) panel(chat, R.id.red_packet);
            View lucky = SendGroupRedPacketActivityTest.page(packet, SendGroupLuckRPFragment.class);
            StandIn.waitFor(() -> Social.text(lucky, R.id.tv_balance).startsWith("余额"));
            ((EditText) lucky.findViewById(R.id.red_packet_count)).setText("2");
            ((EditText) lucky.findViewById(R.id.edit_sendMoney)).setText("6");
            Wallets.click(lucky.findViewById(R.id.send));
            Wallets.payWith(Wallets.PAY);
            StandIn.waitFor(packet::isFinishing);
            Social.result(chat, packet);

            // Favourites opened from the chat forward back to it. The one favourite made above is
            // row 0.
            CollectionActivity favourites = (CollectionActivity) panel(chat, R.id.callaction_group);
            RecyclerView saved = favourites.findViewById(R.id.recycler_view);
            StandIn.waitFor(() -> saved.getAdapter().getItemCount() == 1);
            Social.row(saved, 0).performLongClick();
            Wallets.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
            Social.result(chat, favourites);

            Wallets.click(chat.emoji);
            // Sticker 1 of the pack 问候 goes out as type 19, and its msgString ends in _2.png.
            StickersTest.tapSticker(chat, "问候", 1);

            // Each await scans everything the peer has received, so the order in which the sends
            // arrive doesn't matter here.
            for (ChatPeer p : new ChatPeer[]{b, c}) {
                p.await(3);
                p.await(31);
                assertEquals("30.0", new JSONObject(p.await(32).getString("content")).getString("amt"));
                assertEquals(shadowOf(packet).getResultIntent().getStringExtra("redPacketId"), new JSONObject(p.await(4).getString("content")).getString("redPacketId"));
                p.await(m -> m.optString("content").contains("收藏的话"));
                assertTrue(new JSONObject(p.await(m -> m.optInt("type") == 19).getString("content")).getString("msgString").endsWith("_2.png"));
            }
        }
    }

    /** The names under the cells of the settings' member grid, the add cell ("+") last. */
    private static List<String> members(ChatGroupMgrActivity mgr) {
        // Creates and binds a holder for each cell, so every name is read whether laid out or not;
        // the add cell comes last.
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = mgr.groupMember.getAdapter();
        for (int i = 0; i < cells.getItemCount(); i++) {
            RecyclerView.ViewHolder cell = cells.onCreateViewHolder(mgr.groupMember, 0);
            cells.onBindViewHolder(cell, i);
            out.add(((TextView) cell.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Types the answer into the settings' input dialog and confirms. */
    private static void answer(String text) {
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Confirms the settings' latest question. */
    private static void confirm() {
        // Item 0 of the question's list confirms it. Idling the looper lets the work that follows
        // the choice run before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps StandIn.get's checked exception out of the waitFor conditions by turning any failure
     * into an AssertionError.
     */
    private static boolean server(String path, String part) {
        try {
            return StandIn.get(path).contains(part);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void groupSettingsChangesReachTheStandInAndTheMembers() throws Exception {
        long me = StandIn.register("10700000031", ChatPeer.PWD, "甲");
        try (ChatPeer b = ChatPeer.connect("10700000032", "乙"); ChatPeer c = ChatPeer.connect("10700000033", "丙")) {
            ChatPeer.friends(me, b.id);
            ChatPeer.friends(me, c.id);
            // Only b joins at first. c stays a friend outside the group, so the add cell has
            // someone to invite.
            long g = group(me, "同学", b.id);
            ChatGroupActivity chat = open("10700000031");
            b.send(2, g, 21, 34, "{\"msgString\":\"在吗\",\"msgType\":\"emojitype\"}");
            StandIn.waitFor(() -> rows(chat).contains("在吗"));
            click(chat.findViewById(R.id.right));
            ChatGroupMgrActivity mgr = (ChatGroupMgrActivity) StandIn.next(chat);
            // Three cells: the user, b and the add cell.
            StandIn.waitFor(() -> members(mgr).size() == 3);
            assertTrue(members(mgr).containsAll(Arrays.asList("甲", "乙")));
            assertEquals("甲", mgr.createName.getText().toString());

            // Position 2 is the add cell, after the two members.
            click(row(mgr.groupMember, 2)); // the add cell invites a friend
            SelecteGroupFriendActivity picker = (SelecteGroupFriendActivity) StandIn.next(mgr);
            StandIn.waitFor(() -> picker.list_friend.getAdapter().getItemCount() > 1);
            View friend = row(picker.list_friend, 1);
            assertEquals("丙", ((TextView) friend.findViewById(R.id.tv_name)).getText().toString());
            click(friend.findViewById(R.id.ll_friend));
            click(picker.ok);
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            Social.result(mgr, picker);
            // c receives a messageType 20 carrying this group's id.
            assertEquals(g, new JSONObject(c.await(20).getString("content")).getLong("id"));
            StandIn.waitFor(() -> members(mgr).contains("丙"));

            // As owner, tapping a member and confirming removes them; b then receives messageType
            // 21.
            click(row(mgr.groupMember, members(mgr).indexOf("乙"))); // the owner removes a member
            confirm();
            b.await(21);
            StandIn.waitFor(() -> !members(mgr).contains("乙"));

            click(mgr.linearGroupName);
            answer("老同学");
            // c sees a messageType 23 whose content carries the new name.
            c.await(m -> m.optInt("messageType") == 23 && m.optString("content").contains("\"name\":\"老同学\""));
            StandIn.waitFor(() -> mgr.groupName.getText().toString().equals("老同学"));
            click(mgr.linearGroupNick);
            answer("班长");
            // The server's member list, read for c, must hold the user's new nickname, and the
            // settings must show it too.
            StandIn.waitFor(() -> server("/wms/chat/getGroupMember?groupId=" + g + "&userId=" + c.id, "班长") && mgr.groupNick.getText().toString().equals("班长"));

            click(mgr.preVBack); // back in the chat: the new name, messages signed with the nickname
            Social.result(chat, mgr);
            assertEquals("老同学", title(chat));
            chat.mEditTextContent.setText("大家好");
            click(chat.sendBtn);
            // A message sent after the change is signed with the group nickname, not the account
            // name.
            assertEquals("班长", c.await(m -> m.optString("content").contains("大家好")).getString("fromname"));
            click(chat.findViewById(R.id.right));
            ChatGroupMgrActivity settings = (ChatGroupMgrActivity) StandIn.next(chat);
            settings.isTopChat.setChecked(true);
            // Pinning shows up on the server's ready list as a destType 2 entry for this group.
            StandIn.waitFor(() -> server("/wms/chat/ready?userId=" + me, "\"destType\":2,\"destId\":\"" + g + "\""));
            settings.isNotDisturb.setChecked(true);
            // Muting sets receiveTip to 0 on the group for this user.
            StandIn.waitFor(() -> server("/wms/chat/getGroupById?groupId=" + g + "&userId=" + me, "\"receiveTip\":\"0\""));
            click(settings.clearChatMessage);
            confirm();
            // Clearing the chat history empties the chat's rows once confirmed.
            StandIn.waitFor(() -> rows(chat).isEmpty());

            click(settings.delete_group); // the owner dismisses the group
            confirm();
            // c receives messageType 22 for the dismissed group.
            c.await(22);
            StandIn.waitFor(settings::isFinishing);
            Social.result(chat, settings);
            // Delivering the settings' result closes the chat too.
            assertTrue(chat.isFinishing());

            long theirs = group(b.id, "乙的群", me, c.id); // as a member, the user quits
            ChatGroupMgrActivity member = Robolectric.buildActivity(ChatGroupMgrActivity.class,
                    new Intent(chat, ChatGroupMgrActivity.class).putExtra("groupid", theirs)).setup().get();
            // Four cells: b, the user, c and the add cell.
            StandIn.waitFor(() -> members(member).size() == 4);
            assertEquals(View.GONE, member.delete_group.getVisibility());
            click(member.exitGroup);
            confirm();
            // After the user quits, b sees a messageType 23 for that group with memberNum 2.
            assertEquals(2, new JSONObject(b.await(m -> m.optInt("messageType") == 23 && m.optLong("destid") == theirs).getString("content")).getInt("memberNum"));
            StandIn.waitFor(member::isFinishing);
            // Quitting ends the settings with 1008, the same code as a group made from a chat's
            // settings.
            assertEquals(1008, shadowOf(member).getResultCode());
        }
    }

    /** The group's "more" panel, whose one page holds every entry, shows one indicator for each page it holds. */
    @Test
    public void panelShowsAnIndicatorPerPage() {
        ChatGroupBottomViews panel = new ChatGroupBottomViews(Robolectric.buildActivity(Activity.class).setup().get(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.pagesize, "2").build());
        assertEquals(panel.views.size(), ((LinearLayout) panel.findViewById(R.id.linear_group)).getChildCount());
    }
}
