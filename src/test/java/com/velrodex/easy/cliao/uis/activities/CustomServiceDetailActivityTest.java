/*
 * Checks the customer-service screen opened from the me tab. The first test waits for the service
 * account's name; sending a message then opens the chat with account 10000, marked as a
 * custom-service chat, and the screen closes. The second test stores an older account, 9999, under
 * customerConfigInfo, together with two saved messages with that account. It then opens the screen
 * and expects both messages rewritten to account 10000.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceDetailActivityTest {

    @Test
    public void showsTheServiceAccountAndOpensItsChat() throws Exception {
        MeTab.user("11000000031", "找客服");
        Activity main = MeTab.logIn("11000000031");
        CustomServiceDetailActivity service = (CustomServiceDetailActivity) MeTab.row(main, R.id.set_service);
        TextView name = service.findViewById(R.id.tv_custom_service_name);
        // The name arrives after the screen opens, hence the wait rather than an assertion.
        StandIn.waitFor(() -> "在线客服".equals(name.getText().toString()));

        service.findViewById(R.id.b_send_msg).performClick();
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        // The chat goes to account 10000, the same id the next test expects old messages to move
        // to.
        assertEquals(10000L, chat.getLongExtra("destid", 0));
        assertEquals("在线客服", chat.getStringExtra("nick"));
        assertTrue(chat.getBooleanExtra("isCustomService", false));
        assertTrue(service.isFinishing());
    }

    /** The service account changed since the last visit: the chat kept with the old one moves to the new one. */
    @Test
    public void messagesWithTheOldServiceAccountMoveToTheNewOne() throws Exception {
        long me = MeTab.user("11000000032", "换客服");
        Activity main = MeTab.logIn("11000000032");
        // This stored entry names 9999 as the account of the last visit. It must be in place
        // before the screen opens and compares accounts.
        SPUtils.getInstance("customerConfigInfo").put("info",
                "{\"info\":{\"customerId\":\"7\",\"customerUserId\":\"9999\",\"customerNickName\":\"旧客服\",\"customerHeadUrl\":\"\"}}");
        // One message each way, both keyed me_9999, the uniqueness of that one-to-one
        // conversation.
        ImMessage asked = message(me, 9999, me + "_9999"), answered = message(9999, me, me + "_9999");

        MeTab.row(main, R.id.set_service);
        // The move happens after the screen opens, so the test waits for the answered message's
        // new key, me_10000. It then checks that every 9999 has become 10000 while the user's own
        // id stays.
        StandIn.waitFor(() -> ImMessage.findById(ImMessage.class, answered.getId()).getUniqueness().equals(me + "_10000"));
        assertEquals(10000L, ImMessage.findById(ImMessage.class, asked.getId()).getDestid());
        assertEquals(10000L, ImMessage.findById(ImMessage.class, answered.getId()).getFromid());
        assertEquals(me, ImMessage.findById(ImMessage.class, answered.getId()).getDestid());
    }

    /**
     * Saves a message with fromType 6 and messageType 2 and returns it carrying the id that save
     * gave it.
     */
    private static ImMessage message(long from, long dest, String uniqueness) {
        ImMessage m = new ImMessage();
        m.setFromid(from);
        m.setDestid(dest);
        m.setFromType(6);
        m.setMessageType(2);
        m.setUniqueness(uniqueness);
        m.setContent("你好");
        m.save();
        return m;
    }
}
