package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** A group made on the stand-in by owner with these members; returns its id. */
    static long group(long owner, String name, long... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (long m : members) ids.append(m).append(',');
        String body = StandIn.get("/wms/chat/createGroup?userId=" + owner + "&name=" + URLEncoder.encode(name, "UTF-8") + "&ids=" + ids);
        return new JSONObject(body).getJSONObject("data").getLong("id");
    }

    /** The group chat opened as My groups opens it. */
    static ChatGroupActivity chat(long group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class)
                .putExtra("groupSeri", ImGroupEntivity.findById(ImGroupEntivity.class, group)).putExtra("groupid", group);
        return Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
    }

    static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.pre_tv_title)).getText().toString();
    }

    /** What each row shows: its text, or its notice. */
    static List<String> rows(ChatGroupActivity chat) {
        List<String> out = new ArrayList<>();
        ChatRecyclerAdapter adapter = (ChatRecyclerAdapter) chat.list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChatRecyclerAdapter.Holder holder = adapter.onCreateViewHolder(chat.list, 0);
            adapter.onBindViewHolder(holder, i);
            TextView notice = (TextView) holder.itemView.findViewById(R.id.tv_notice);
            TextView text = (TextView) holder.itemView.findViewById(R.id.tv_content);
            out.add(notice.getVisibility() == View.VISIBLE ? notice.getText().toString() : text.getText().toString());
        }
        return out;
    }

    @Test
    public void showsWhatWasSaidWhileAwayAndSendsAMentionToEveryMember() throws Exception {
        long me = StandIn.register("10700000001", ChatPeer.PWD, "甲");
        try (ChatPeer b = ChatPeer.connect("10700000002", "乙"); ChatPeer c = ChatPeer.connect("10700000003", "丙")) {
            long g = group(me, "周末爬山", b.id, c.id);
            b.send(2, g, 21, 34, "{\"msgString\":\"几点出发\",\"msgType\":\"emojitype\"}");
            ChatPeer.openApp("10700000001");

            ChatGroupActivity chat = chat(g);
            assertEquals("周末爬山", title(chat));
            StandIn.waitFor(() -> rows(chat).contains("几点出发"));
            StandIn.waitFor(() -> ToolsUtils.getAllGroupMember(g + "").size() == 3);

            chat.mEditTextContent.setText("@");
            AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, pick.getListView().getAdapter().getCount());
            pick.getListView().performItemClick(null, 1, 1);
            chat.mEditTextContent.append("八点");
            click(chat.sendBtn);

            JSONObject atB = b.await(m -> m.optInt("fromType") == 2 && m.optString("content").contains("八点"));
            JSONObject sent = new JSONObject(atB.getString("content"));
            assertEquals("@丙 八点", sent.getString("msgString"));
            assertEquals(c.id, sent.getJSONArray("aiteId").getLong(0));
            assertEquals("甲", atB.getString("fromname"));
            String msgId = atB.getString("msgId");
            c.await(m -> m.optString("msgId").equals(msgId));
            assertEquals("", chat.mEditTextContent.getText().toString());

            c.send(2, g, 21, 34, "{\"msgString\":\"好的\",\"msgType\":\"emojitype\"}");
            StandIn.waitFor(() -> rows(chat).contains("好的"));
            assertEquals(3, rows(chat).size());
        }
    }
}
