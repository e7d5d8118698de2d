/*
 * End-to-end Robolectric tests of MainActivity and the screens reached from it. Each test
 * registers users and sets up friendships, pins, blocks, feeds and groups with plain GET requests
 * through StandIn, then logs in from a blank Activity and drives the UI with clicks that are
 * followed by a main-looper idle. Results that arrive over the network or the socket are awaited
 * with StandIn.waitFor. Incoming chat messages come from a second socket.io client that sendText
 * opens in the field other. The @After method closes that socket and App.socket, because both
 * outlive the activity and would otherwise post into later tests.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.callmain.Maincallactivity2;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.uis.fragments.FindFragment;
import com.velrodex.easy.cliao.utils.IMMessageToJson;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The main screen and the screens it opens (issue 5), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The last socket opened by sendText; a new call replaces it without closing the old one, and
     * it stays null in tests that never send.
     */
    private Socket other;

    /** Quiets the sockets and delivers what they posted, so that no main-thread post of EventBus outlives the test. */
    @After
    public void closeSockets() {
        // The null check covers tests that never open a second socket and logins that did not set
        // App.socket; off() removes every listener before disconnect, so no handler reacts to the
        // disconnect itself.
        for (Socket s : new Socket[]{other, App.socket}) {
            if (s != null) {
                s.off();
                s.disconnect();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity logIn(String mobile) throws Exception {
        // A bare Activity gives StandIn.logIn a context to start from; the cast assumes that a
        // successful login ends on MainActivity.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        return (MainActivity) StandIn.logIn(start, mobile, "123456");
    }

    private static long register(String mobile, String name) throws Exception {
        // Every account uses the same password that logIn sends, so any registered number can log
        // in.
        return StandIn.register(mobile, "123456", name);
    }

    /** Makes a and b friends on the stand-in (a asks, b accepts). */
    private static void befriend(long a, long b) throws Exception {
        // The order matters: the second call accepts the request made by the first, with userId
        // and destId swapped.
        StandIn.get("/wms/chat/requestFriend?destType=1&destId=" + b + "&userId=" + a);
        StandIn.get("/wms/chat/acceptRequest?destType=1&destId=" + a + "&userId=" + b);
    }

    private static JSONObject user(long viewer, long id) throws Exception {
        // Returns the data object as seen by viewer; the tests read its isFriend and isBlack flags
        // as the strings "0" and "1".
        return new JSONObject(StandIn.get("/wms/chat/getUserById?userId=" + viewer + "&destId=" + id)).getJSONObject("data");
    }

    /** Sends a text from user from (named name) to user to through the stand-in's socket, as another device would. */
    private void sendText(long from, String name, long to, String text) throws Exception {
        // The returned string splits on "___" into host and port, which is the same address the
        // app's own socket uses.
        String[] address = ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "", "", 2).split("___");
        IO.Options options = new IO.Options();
        // forceNew gives this client its own connection, so that it does not share one with
        // App.socket; the query tells the server which user is connecting.
        options.forceNew = true;
        options.query = "userId=" + from;
        other = IO.socket("http://" + address[0] + ":" + address[1], options);
        other.connect();
        // A one-element array, so that the ack lambda can set the flag.
        boolean[] acked = new boolean[1];
        // The message id joins to, from and nanoTime, so repeated sends never share an id.
        ImMessage message = ToolsUtils.getTbub(1, 1, 0, 21, "1-" + to + "-" + from + "-" + System.nanoTime(), from, 1, to,
                new JSONObject().put("msgString", text).toString(), 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, "",
                from + "_" + to, 0f, "");
        message.setFromname(name);
        other.emit("chat", IMMessageToJson.changeJSONObject(message), (io.socket.client.Ack) args -> acked[0] = true);
        // Blocks until the server acknowledges the emit, so the message has been accepted before
        // the test checks the UI.
        StandIn.waitFor(() -> acked[0]);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying the list out on a 1080x1920 area makes it create view holders;
        // findViewHolderForAdapterPosition returns null for a position that is still not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A click through the ButterKnife binding, whose debouncing waits for the main looper. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The conversation row named name. */
    static View conversation(RecyclerView list, String name) {
        // Returns null when no row has that name, which waitFor callers treat as "not yet".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(list, i), R.id.tv_name))) return row(list, i);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types key into the open search dialog and confirms it. */
    private static void search(String key) {
        // Assumes the newest dialog is the AlertDialog that holds search_edit; the cast fails if
        // another dialog opened later.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_edit)).setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the positive button, such as a toast or starting the result
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchTitleAndPagesAndTheNetBarFollowsTheSocket() throws Exception {
        register("10500000001", "主页");
        MainActivity main = logIn("10500000001");
        assertEquals("消息", main.title.getText().toString());
        assertTrue(main.message.isSelected());
        // The bar hides only after the socket connects, so the test waits for that before
        // disconnecting.
        StandIn.waitFor(() -> main.netState.getVisibility() == View.GONE);

        App.socket.disconnect();
        // Dropping App.socket shows both the bar and mejiazai.
        StandIn.waitFor(() -> main.netState.getVisibility() == View.VISIBLE && main.mejiazai.getVisibility() == View.VISIBLE);
        String[] address = ToolsUtils.savesocketstr(main, "", "", 2).split("___");
        // Reconnects with the saved address; the bar is expected to hide again.
        App.getInstance().initSocket(address[0], address[1]);
        StandIn.waitFor(() -> main.netState.getVisibility() == View.GONE);

        click(main.friendLayout);
        assertEquals("通讯录", main.title.getText().toString());
        assertTrue(main.friend.isSelected() && !main.message.isSelected());
        // The contacts tab is page 1 of the view pager.
        assertEquals(1, main.idViewpager.getCurrentItem());
        click(main.findViewById(R.id.shangc_layout));
        assertEquals(BqShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReceivedMessageMakesAnUnreadRowThatOpensTheChat() throws Exception {
        long me = register("10500000011", "收信人");
        long b = register("10500000012", "发信人");
        befriend(b, me);
        MainActivity main = logIn("10500000011");
        RecyclerView list = main.findViewById(R.id.rv_message);

        sendText(b, "发信人", me, "你好");
        StandIn.waitFor(() -> conversation(list, "发信人") != null);
        View row = conversation(list, "发信人");
        assertEquals("你好", text(row, R.id.tv_content));
        assertEquals("1", text(row, R.id.tv_num));
        // The total badge can include other unread items, so the test checks it relative to this
        // value rather than as a fixed number.
        int unread = Integer.parseInt(main.message_num.getText().toString());

        click(row);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b, chat.getLongExtra("destid", 0));
        assertEquals("发信人", chat.getStringExtra("nick"));
        // Called by hand to act as the return from the chat, which is when the badge is recounted.
        main.onResume();
        // With one unread message, "0" is compared to itself and only the hidden badge below
        // counts; otherwise the badge has to drop by one, for example from 3 to "2".
        assertEquals(unread - 1 + "", unread == 1 ? "0" : main.message_num.getText().toString());
        assertEquals(unread == 1 ? View.GONE : View.VISIBLE, main.message_num.getVisibility());
    }

    @Test
    public void pinnedChatsComeFirstAndAPinFromTheChatSettingsMovesItsRow() throws Exception {
        long me = register("10500000021", "置顶者");
        long b = register("10500000022", "普通");
        long c = register("10500000023", "置顶的");
        befriend(b, me);
        // c is pinned before login, so its row comes first even though b's message arrives later.
        StandIn.get("/wms/chat/setTop?destType=1&destId=" + c + "&userId=" + me);
        MainActivity main = logIn("10500000021");
        RecyclerView list = main.findViewById(R.id.rv_message);
        sendText(c, "置顶的", me, "早");
        // sendText replaces other without closing it, and @After closes only the latest socket, so
        // the first one is closed here.
        other.disconnect();
        sendText(b, "普通", me, "晚");
        StandIn.waitFor(() -> conversation(list, "普通") != null);
        assertEquals("置顶的", text(row(list, 0), R.id.tv_name));
        assertEquals("普通", text(row(list, 1), R.id.tv_name));

        click(main.friendLayout); // the friend's details open the chat, its title bar the settings
        // Row 0 of the friend list is the header, which holds the new-friends and groups entries,
        // so position 1 is the first friend; here that is b, the only friend.
        click(row(main.findViewById(R.id.rv_friend), 1).findViewById(R.id.ll_friend));
        FriendDetailActivity detail = (FriendDetailActivity) StandIn.next(main);
        click(detail.btnSend);
        ChatListActivity chat = (ChatListActivity) StandIn.next(detail);
        click(chat.right);
        ChatMgrActivity settings = (ChatMgrActivity) StandIn.next(chat);
        settings.isTopChat.setChecked(true);
        // Pinning b from its chat settings puts b's row first and leaves c at row 1.
        StandIn.waitFor(() -> "普通".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals("置顶的", text(row(list, 1), R.id.tv_name));
    }

    @Test
    public void momentsNoticesShowOnTheFindTab() throws Exception {
        long me = register("10500000091", "看动态");
        long b = register("10500000092", "发动态");
        befriend(b, me);
        MainActivity main = logIn("10500000091");
        FindFragment find = null;
        // The tab's fragment is found by type; find stays null, and the next line throws, if no
        // FindFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FindFragment) find = (FindFragment) f;
        View findPage = find.getView();

        StandIn.get("/wms/feed/addFeed?images=&text=hi&userId=" + b);
        // A friend's new post lights the dot on the Find tab and the notice on the Find page.
        StandIn.waitFor(() -> main.findnews.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, findPage.findViewById(R.id.find_news).getVisibility());

        long feed = new JSONObject(StandIn.get("/wms/feed/addFeed?images=&text=mine&userId=" + me)).getJSONObject("data").getLong("id");
        StandIn.get("/wms/feed/addFeedPraise?feedId=" + feed + "&userId=" + b);
        // A like on the user's own post shows a count of 1 in both places and hides the plain dot.
        StandIn.waitFor(() -> main.find_num.getVisibility() == View.VISIBLE);
        assertEquals("1", main.find_num.getText().toString());
        assertEquals("1", text(findPage, R.id.find_num));
        assertEquals(View.GONE, main.findnews.getVisibility());
    }

    @Test
    public void friendsTabListsFriendsByLetterWithoutTheBlackListedAndOpensDetails() throws Exception {
        long me = register("10500000031", "我");
        long b = register("10500000032", "Bob");
        long c = register("10500000033", "Alice");
        long d = register("10500000034", "Dan");
        befriend(b, me);
        befriend(c, me);
        befriend(d, me);
        StandIn.get("/wms/chat/setBlock?blockId=" + d + "&userId=" + me);
        MainActivity main = logIn("10500000031");
        click(main.friendLayout);
        RecyclerView list = main.findViewById(R.id.rv_friend);
        // Three rows: the header plus Alice and Bob; Dan is left out because he is blocked.
        assertEquals(3, list.getAdapter().getItemCount());
        // Friends are ordered by name, so Alice comes before Bob.
        assertEquals("Alice", text(row(list, 1), R.id.tv_name));
        assertEquals("Bob", text(row(list, 2), R.id.tv_name));

        click(row(list, 2).findViewById(R.id.ll_friend));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(b, detail.getExtras().getLong("id"));
        click(row(list, 0).findViewById(R.id.tv_groups));
        assertEquals(MyGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendRequestFoundBySearchIsAcceptedAndBothBecomeFriends() throws Exception {
        long a = register("10500000041", "请求者");
        long b = register("10500000042", "接受者");
        MainActivity main = logIn("10500000041");
        click(main.plusSearch);
        search("10500000042");
        FriendDetailActivity detail = (FriendDetailActivity) StandIn.next(main);
        // The add button shows only after the user's details have loaded.
        StandIn.waitFor(() -> detail.btnAdd.getVisibility() == View.VISIBLE);
        assertEquals("接受者", detail.tvName.getText().toString());
        click(detail.btnAdd);
        StandIn.waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));

        // This local MainActivity hides the socket field of the same name; it is the second user's
        // session in the same process.
        MainActivity other = logIn("10500000042");
        StandIn.waitFor(() -> "1".equals(other.friend_num.getText().toString()) && other.friend_num.getVisibility() == View.VISIBLE);
        // A pending request raises the contacts badge but makes no conversation row.
        assertTrue(conversation(other.findViewById(R.id.rv_message), "请求者") == null);
        click(other.friendLayout);
        click(row(other.findViewById(R.id.rv_friend), 0).findViewById(R.id.tv_new_friends));
        NewFriendsActivity requests = (NewFriendsActivity) StandIn.next(other);
        View request = row(requests.rvNewFriends, 0);
        assertEquals("请求者", text(request, R.id.tv_name));
        click(request.findViewById(R.id.btn_accept));
        StandIn.waitFor(() -> "已添加".equals(text(row(requests.rvNewFriends, 0), R.id.btn_accept)));
        // The logged-in session here is b's, so this checks that a is now in b's locally kept
        // friend list, while the next line checks a's side on the server.
        assertTrue(ToolsUtils.isMyFriendForId(a));
        assertEquals("1", user(a, b).getString("isFriend"));
        other.onResume();
        assertEquals(View.GONE, other.friend_num.getVisibility());
        // Two rows: the header plus the new friend a.
        assertEquals(2, ((RecyclerView) other.findViewById(R.id.rv_friend)).getAdapter().getItemCount());
    }

    @Test
    public void aSearchThatFindsNobodySaysSo() throws Exception {
        register("10500000051", "找人");
        MainActivity main = logIn("10500000051");
        click(main.plusSearch);
        search("10599999999");
        StandIn.waitFor(() -> "没有找到相关的用户或群组".equals(ShadowToast.getTextOfLatestToast()));
        // A failed search starts no screen.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);

        click(main.plusSearch);
        search(" ");
        // Checked right after the looper idles, without waiting; a key that is only a space counts
        // as empty.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOfAnUnknownUserOfferNothing() throws Exception {
        register("10500000101", "扫码者");
        MainActivity main = logIn("10500000101");
        Bundle bundle = new Bundle();
        bundle.putLong("id", 987654321L);
        bundle.putInt("type", 0);
        // Built straight from an Intent with an id that matches no registered user, as a scanned
        // code would give.
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent(main, FriendDetailActivity.class).putExtras(bundle)).setup().get();
        StandIn.waitFor(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.btnAdd.getVisibility());
        assertEquals(View.GONE, detail.btnSend.getVisibility());
        // When loading fails, every action (add, send, menu) stays hidden.
        assertEquals(View.GONE, detail.right.getVisibility());
    }

    @Test
    public void aGroupFoundFromTheAddMenuIsJoined() throws Exception {
        long owner = register("10500000061", "群主");
        long me = register("10500000062", "入群者");
        // nanoTime makes the name unique, so the search finds only this group; it is URL-encoded
        // because it holds non-ASCII text.
        String name = "入群测试" + System.nanoTime();
        long group = new JSONObject(StandIn.get("/wms/chat/createGroup?ids=&devType=1&userId=" + owner + "&name=" + URLEncoder.encode(name, "UTF-8")))
                .getJSONObject("data").getLong("id");
        MainActivity main = logIn("10500000062");
        click(main.plusAdd);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.list_poop);
        // Item 1 of the add menu opens the group search dialog that search then fills in.
        items.performItemClick(null, 1, 1);
        search(name);
        GroupDetailsActivity details = (GroupDetailsActivity) StandIn.next(main);
        assertEquals(name, details.tvName.getText().toString());
        assertEquals("申请加入", details.btnJoin.getText().toString());
        click(details.btnJoin);
        // The label changes once the join call returns, and the server then has to report the user
        // as a member.
        StandIn.waitFor(() -> "进入群聊".equals(details.btnJoin.getText().toString()));
        JSONObject held = new JSONObject(StandIn.get("/wms/chat/getGroupById?groupId=" + group + "&userId=" + me)).getJSONObject("data");
        assertEquals("1", held.getString("isMember"));
    }

    @Test
    public void aFriendsDetailsCallSendAMessageAndPutThemOnAndOffTheBlackList() throws Exception {
        long me = register("10500000071", "拉黑者");
        long b = register("10500000072", "被拉黑");
        befriend(b, me);
        MainActivity main = logIn("10500000071");
        click(main.friendLayout);
        RecyclerView friends = main.findViewById(R.id.rv_friend);
        click(row(friends, 1).findViewById(R.id.ll_friend));
        FriendDetailActivity detail = (FriendDetailActivity) StandIn.next(main);
        assertEquals(View.VISIBLE, detail.btnSend.getVisibility());
        assertEquals(View.GONE, detail.btnAdd.getVisibility());

        click(detail.right);
        TextView black = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tb_addtoback);
        assertEquals("加入黑名单", black.getText().toString());
        click(black);
        // The list count falls from 2 (header plus b) to 1 once b is blacklisted, and the server
        // flag reads "1".
        StandIn.waitFor(() -> friends.getAdapter().getItemCount() == 1);
        assertEquals("1", user(me, b).getString("isBlack"));

        click(detail.right);
        black = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tb_addtoback);
        // The same menu item changes its label to undo the block, which returns b to the list.
        assertEquals("移出黑名单", black.getText().toString());
        click(black);
        StandIn.waitFor(() -> friends.getAdapter().getItemCount() == 2);
        assertEquals("0", user(me, b).getString("isBlack"));

        click(detail.btnVideo);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Maincallactivity2.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("fromFriendDetail", false));
        assertEquals("0", call.getStringExtra("type"));
        // Starting the call also stores the callee's id in App.rtcdestid as a string.
        assertEquals(b + "", App.rtcdestid);

        click(detail.btnSend);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b, chat.getLongExtra("destid", 0));
    }

    @Test
    public void findAndMeTabsAreHostedWithTheirEntries() throws Exception {
        long me = register("10500000081", "发现者");
        MainActivity main = logIn("10500000081");
        click(main.find_layout);
        assertEquals("发现", main.title.getText().toString());
        click(main.findViewById(R.id.nearby_layout));
        assertEquals(NearbyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.set_layout);
        assertEquals("我", main.title.getText().toString());
        // The Me page labels the id with a full-width colon followed by the registered id.
        assertEquals("ID：" + me, ((TextView) main.findViewById(R.id.user_id)).getText().toString());
        click(main.findViewById(R.id.my_wallet));
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
