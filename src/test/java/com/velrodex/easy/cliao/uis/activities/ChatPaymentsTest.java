/*
 * Robolectric test of sending red packets and transfers from ChatListActivity and opening the ones
 * received. Packets and transfers are created on the server through StandIn.get, and their ids are
 * handed to the chat as the results its payment screens would return; the peer then checks the
 * messages the chat sends. wallet first gives each user a balance and a pay password. The final
 * balance check depends on every payment made before it, in order.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.click;
import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.TransfreCreateEntivity;
import com.yuyh.library.utils.data.safe.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ChatPaymentsTest {

    /** Gives the user money and the pay password 246810 on the stand-in. */
    private static void wallet(String mobile, long id) throws Exception {
        // Credits 50 to the account and requests a verification code. It then sets the MD5 of
        // 246810 as the pay password, using the code read back from /test/validateNum, so
        // transfers paid with that hash go through.
        StandIn.get("/test/balance?mobile=" + mobile + "&amount=50");
        StandIn.get("/wms/chat/getValidateNum?mobile=" + mobile + "&mobileCode=86");
        StandIn.get("/wms/pay/setPayPwd?userId=" + id + "&pwd=" + MD5.MD532("246810") + "&validateNum=" + StandIn.get("/test/validateNum?mobile=" + mobile));
    }

    /**
     * Returns the reply's data field as text; callers use it as an id, a balance or a JSON object.
     */
    private static String data(String reply) throws Exception {
        return new JSONObject(reply).get("data").toString();
    }

    /**
     * Creates one red packet of type 2 worth 1.00 from from to to, with the note URL-encoded, and
     * returns the reply's data.
     */
    private static String packet(long from, long to, String note) throws Exception {
        return data(StandIn.get("/wms/chat/sendRedPacket?redPacketType=2&userId=" + from + "&redPacketCount=1&redPacketContent="
                + URLEncoder.encode(note, "UTF-8") + "&destId=" + to + "&destType=1&redPacketAmount=1.00&destUserId="));
    }

    /**
     * Creates a 2.00 transfer with the note 房租, paid with the hashed pay password, and returns the
     * reply's data as JSON text.
     */
    private static String transfer(long from, long to) throws Exception {
        return data(StandIn.get("/wms/transfer/createTransfer?userId=" + from + "&destId=" + to + "&amount=2.00&msg=" + URLEncoder.encode("房租", "UTF-8")
                + "&payPwd=" + MD5.MD532("246810")));
    }

    /**
     * Opens the more panel only when it is hidden, clicks entry and returns the intent the chat
     * started for a result.
     */
    private static Intent panel(ChatListActivity chat, int entry) {
        if (chat.tbbv.getVisibility() != View.VISIBLE) click(chat.messIv);
        click(chat.findViewById(entry));
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    @Test
    public void redPacketsAndTransfersGoOutAsMessagesAndReceivedOnesOpen() throws Exception {
        long me = StandIn.register("10600000021", ChatPeer.PWD, "甲");
        wallet("10600000021", me);
        try (ChatPeer peer = ChatPeer.connect("10600000022", "乙")) {
            wallet("10600000022", peer.id);
            ChatPeer.friends(me, peer.id);
            ChatPeer.openApp("10600000021");
            ChatListActivity chat = ChatPeer.chat(peer.id, "乙");

            Intent send = panel(chat, R.id.red_packet);
            assertEquals(SendOrdinaryRedPacket.class.getName(), send.getComponent().getClassName());
            assertEquals(peer.id, send.getLongExtra("destid", 0));
            // The packet is created on the server directly. The result with code 10 hands its id,
            // amount and note back as SendOrdinaryRedPacket would, and the peer's content must
            // then carry the same id and note.
            String mine = packet(me, peer.id, "恭喜发财");
            shadowOf(chat).receiveResult(send, 10, new Intent().putExtra("destid", peer.id + "").putExtra("money", "1.00")
                    .putExtra("liuyan", "恭喜发财").putExtra("redPacketId", mine));
            JSONObject sentPacket = new JSONObject(peer.await(4).getString("content"));
            assertEquals(mine, sentPacket.getString("redPacketId"));
            assertEquals("恭喜发财", sentPacket.getString("msg"));

            Intent pay = panel(chat, R.id.transfer_accounts);
            assertEquals(TransferAccountsActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(peer.id, (long) ((ImFriendEntivity) pay.getSerializableExtra("friendInfo")).getId());
            // The server's reply is turned into TransfreCreateEntivity with Gson and returned
            // under transfreCreate; the peer's message must carry its transId.
            TransfreCreateEntivity created = new Gson().fromJson(transfer(me, peer.id), TransfreCreateEntivity.class);
            shadowOf(chat).receiveResult(pay, 10, new Intent().putExtra("transfreCreate", created));
            assertEquals(created.getTransId(), new JSONObject(peer.await(5).getString("content")).getString("transId"));

            String theirs = packet(peer.id, me, "大吉大利");
            // The peer sends its own packet and transfer to me with types 4 and 5, and the rows
            // must show them as [红包] 大吉大利 and [转账] ¥2.00 房租.
            peer.send(me, 4, 4, "{\"msg\":\"大吉大利\",\"redPacketType\":\"2\",\"redPacketId\":" + theirs + "}");
            String theirTransfer = new JSONObject(transfer(peer.id, me)).getString("transId");
            peer.send(me, 5, 5, "{\"transId\":\"" + theirTransfer + "\",\"amount\":\"2.00\",\"msg\":\"房租\"}");
            StandIn.waitFor(() -> rows(chat).contains("[红包] 大吉大利") && rows(chat).contains("[转账] ¥2.00 房租"));

            // Clearing the queue of started activities means the next one seen is the one opened
            // through the packet.
            shadowOf(chat).clearNextStartedActivities();
            View packetRow = chat.pulltolist.getAdapter().getView(rows(chat).indexOf("[红包] 大吉大利"), null, chat.pulltolist);
            click(packetRow.findViewById(R.id.ll_bubble));
            // red_open claims the packet. The balance is then 50 − 1.00 for my packet − 2.00 for
            // my transfer + 1.00 for their packet = 48.00.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.red_open));
            StandIn.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
            Intent details = shadowOf(chat).getNextStartedActivity();
            assertEquals(ExclusiveRedPacketDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("48.00", data(StandIn.get("/wms/wallet/getBalance?userId=" + me)));

            View transferRow = chat.pulltolist.getAdapter().getView(rows(chat).lastIndexOf("[转账] ¥2.00 房租"), null, chat.pulltolist);
            click(transferRow.findViewById(R.id.ll_bubble));
            Intent affirm = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(AffirmReceiveTransferActivity.class.getName(), affirm.getComponent().getClassName());
            assertEquals(theirTransfer, affirm.getStringExtra("transferId"));
            assertEquals(1, affirm.getIntExtra("type", -1));
        }
    }
}
