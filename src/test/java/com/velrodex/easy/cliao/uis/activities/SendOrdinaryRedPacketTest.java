/*
 * Sends a 5-yuan red packet from one friend to the other through the chat panel, then opens it
 * twice on the receiver's side. The send screen enforces the per-packet limit, pays, and finishes
 * with a result. Social.result hands that result to the chat, and only after that is the sender's
 * balance checked. On the receiver's side, the bubble opens a dialog whose open button leads to
 * the details screen. That screen's list needs a manual layout before its first row can be read.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** A red packet to a friend from the one-to-one chat's panel, opened from its bubble, and its details. */
@RunWith(RobolectricTestRunner.class)
public class SendOrdinaryRedPacketTest {

    @Test
    public void theFriendOpensItOnceAndSeesWhoGotWhat() throws Exception {
        // a starts with a balance of 20 and the PAY method; b starts at 0 with none, so b's
        // balance later equals exactly what b received.
        long a = user("10800000031", "红包甲", "20", PAY), b = user("10800000032", "红包乙", "0", null);
        friends(a, b);
        ChatListActivity chat = ChatPeer.chatWithFriend("10800000031");
        SendOrdinaryRedPacket send = (SendOrdinaryRedPacket) panel(chat, R.id.red_packet);
        StandIn.waitFor(() -> text(send, R.id.tv_balance).equals("余额： 20.00元"));
        // 201 breaks the 200 single-packet limit and also exceeds the 20 balance, yet the button
        // shows the limit message and is disabled.
        type(send, R.id.edit_sendMoney, "201");
        assertEquals("单个红包不能超过200", text(send, R.id.send));
        assertFalse(send.findViewById(R.id.send).isEnabled());
        type(send, R.id.edit_sendMoney, "5");
        type(send, R.id.edit_message, "新年快乐");
        click(send.findViewById(R.id.send));
        payWith(PAY);
        StandIn.waitFor(send::isFinishing);
        // The send screen must finish with result code 10 and an Intent naming the receiver and
        // the amount.
        assertEquals(10, shadowOf(send).getResultCode());
        Intent back = result(send);
        assertEquals(String.valueOf(b), back.getStringExtra("destid"));
        assertEquals("5", back.getStringExtra("money"));
        // Once the chat has the send screen's result, a's balance reads 20 − 5 = 15.00.
        Social.result(chat, send);
        assertEquals("15.00", balance(a));

        ChatListActivity theirs = ChatPeer.chatWithFriend("10800000032");
        for (int time = 0; time < 2; time++) { // the second time the stand-in gives nothing more and the details show again
            bubble(theirs, "[红包]");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新年快乐", ((TextView) dialog.findViewById(R.id.red_beizhu)).getText().toString());
            click(dialog.findViewById(R.id.red_open));
            ExclusiveRedPacketDetailsActivity details = (ExclusiveRedPacketDetailsActivity) StandIn.next(theirs);
            // b holds 5.00 on both rounds, so the second opening adds nothing.
            assertEquals("5.00", balance(b));
            assertEquals("红包甲的红包", text(details, R.id.nick_name));
            assertEquals("新年快乐", text(details, R.id.text_view));
            RecyclerView list = details.findViewById(R.id.recycler_view);
            // Measuring and laying the list out at 480 by 1000 gives it row views; without this,
            // findViewByPosition(0) has no view to return.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1000);
            TextView amount = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_amount);
            assertEquals("5.00元", amount.getText().toString());
        }
    }
}
