package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.content.Intent;

import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.app.App;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Test helper for the chat tests: the other user of a conversation, logged in on the stand-in over
 * HTTP and connected with a plain socket.io client (query userId and token), which records every
 * "chat" event it gets and sends messages as the app does; the app's own user logs in through the
 * app; friendships are made through the stand-in's HTTP API.
 */
final class ChatPeer implements AutoCloseable {
    static final String PWD = "123456";

    final long id;
    final String token;
    private final Socket socket;
    final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private ChatPeer(long id, JSONObject login) throws Exception {
        this.id = id;
        this.token = login.getString("token");
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "userId=" + id + "&token=" + token;
        socket = IO.socket("http://" + login.getString("socketUrl"), options);
        socket.on("chat", args -> received.add((JSONObject) args[0]));
        socket.connect();
        StandIn.waitFor(socket::connected);
    }

    /** Registers the user and connects it. */
    static ChatPeer connect(String mobile, String name) throws Exception {
        long id = StandIn.register(mobile, PWD, name);
        JSONObject login = new JSONObject(StandIn.get("/wms/chat/doLogin?mobile=" + mobile + "&pwd=" + PWD + "&device=1&mobileCode=86"));
        return new ChatPeer(id, login.getJSONObject("data"));
    }

    /** Makes the two users friends (a request each way). */
    static void friends(long a, long b) throws Exception {
        StandIn.get("/wms/chat/requestFriend?userId=" + a + "&destId=" + b + "&destType=1");
        StandIn.get("/wms/chat/requestFriend?userId=" + b + "&destId=" + a + "&destType=1");
    }

    /** Logs the registered app user in through the app's own path; returns the screen it opens once the socket is up. */
    static Activity openApp(String mobile) throws Exception {
        Activity main = StandIn.logIn(Robolectric.buildActivity(Activity.class).setup().get(), mobile, PWD);
        StandIn.waitFor(() -> App.socket != null && App.socket.connected());
        return main;
    }

    /** The chat screen with friend, opened with the Intent the conversation list builds. */
    static ChatListActivity chat(long friend, String nick) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("destid", friend).putExtra("nick", nick).putExtra("isCustomService", false);
        return Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
    }

    /** Logs the app user in and opens the chat with the only friend as a user does: friends tab, the friend, "send message". */
    static ChatListActivity chatWithFriend(String mobile) throws Exception {
        MainActivity main = (MainActivity) openApp(mobile);
        Wallets.click(main.friendLayout);
        android.support.v7.widget.RecyclerView friends = main.findViewById(com.velrodex.easy.cliao.R.id.rv_friend);
        StandIn.waitFor(() -> friends.getAdapter().getItemCount() == 2);
        Wallets.click(GroupChatTest.row(friends, 1).findViewById(com.velrodex.easy.cliao.R.id.ll_friend));
        FriendDetailActivity detail = (FriendDetailActivity) StandIn.next(main);
        Wallets.click(detail.btnSend);
        ChatListActivity chat = (ChatListActivity) StandIn.next(detail);
        org.robolectric.Shadows.shadowOf(chat).clearNextStartedActivities(); // its permission request
        return chat;
    }

    /** Sends a one-to-one message to dest as the app would; returns its msgId once the server acknowledged it. */
    String send(long dest, int type, int messageType, String content) throws Exception {
        return send(1, dest, type, messageType, content);
    }

    /** The same for fromType 2: a message to the members of group dest. */
    String send(int fromType, long dest, int type, int messageType, String content) throws Exception {
        long now = System.currentTimeMillis();
        String msgId = fromType + "-" + dest + "-" + id + "-" + now;
        JSONObject m = new JSONObject().put("version", 1).put("devType", 1).put("geoId", 0).put("type", type).put("msgId", msgId)
                .put("fromid", id).put("fromType", fromType).put("destid", dest).put("content", content).put("messageType", messageType)
                .put("sendTime", now).put("receiveTime", now).put("status", 0).put("filePath", "").put("uniqueness", id + (fromType == 2 ? "__" : "_") + dest)
                .put("userVoiceTime", 0).put("imageIconUrl", "").put("fromname", "peer" + id);
        boolean[] acked = new boolean[1];
        socket.emit("chat", m, (Ack) args -> acked[0] = true);
        StandIn.waitFor(() -> acked[0]);
        return msgId;
    }

    /** Waits for a chat event that matches, and returns it. */
    JSONObject await(Predicate<JSONObject> match) throws Exception {
        JSONObject[] found = new JSONObject[1];
        StandIn.waitFor(() -> {
            for (JSONObject m : received) {
                if (match.test(m)) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a message of this messageType. */
    JSONObject await(int messageType) throws Exception {
        return await(m -> m.optInt("messageType") == messageType);
    }

    @Override
    public void close() {
        socket.disconnect();
        socket.close();
    }
}
