/*
 * Robolectric tests of the group red-packet screens, which a group chat opens with the group id in
 * "destid" and which return the sent packet to it. Each test creates users with balances and a
 * group, logs in the sender, and fills either one of the lucky, ordinary and exclusive tabs or the
 * older SendRedPackageGroupActivity. It then checks the returned extras, the shares members get
 * from openRedPacket, and the sender's balance. Sends over the balance or without a pay password
 * must leave the balance untouched.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.uis.fragments.SendGroupExclusiveRPFragment;
import com.velrodex.easy.cliao.uis.fragments.SendGroupLuckRPFragment;
import com.velrodex.easy.cliao.uis.fragments.SendGroupOrdinaryRPFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Red packets in a group (the tabs of SendGroupRedPacketActivity, started by the group chat with "destid"). */
@RunWith(RobolectricTestRunner.class)
public class SendGroupRedPacketActivityTest {

    private static long group(long owner, long... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Joins member ids with commas, adding a comma only once the builder is non-empty: members
        // 5 and 7 give "5,7".
        for (long m : members) ids.append(ids.length() > 0 ? "," : "").append(m);
        // Returns the new group's id from data.id.
        return new JSONObject(StandIn.get("/wms/chat/createGroup?userId=" + owner + "&name=hb&ids=" + ids)).getJSONObject("data").getLong("id");
    }

    private static SendGroupRedPacketActivity open(long groupId) {
        return start(SendGroupRedPacketActivity.class, new Intent().putExtra("destid", groupId));
    }

    static View page(SendGroupRedPacketActivity host, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of that class; a tab not yet created
        // fails the test with an AssertionError.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /**
     * Declaring text and type here hides Wallets' statically imported methods of the same names,
     * which is why screen-level calls below are written Wallets.text and Wallets.type.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    /** The share user gets when opening packet id on the stand-in. */
    private static String openAs(long user, String packet) throws Exception {
        // The data field of the response is the amount as a string, such as "4.00".
        return new JSONObject(StandIn.get("/wms/chat/openRedPacket?redPacketId=" + packet + "&userId=" + user)).getString("data");
    }

    @Test
    public void luckyAndOrdinaryPacketsSplitTheAmountAndReturnToTheChat() throws Exception {
        // Only a starts with money and a pay password; b and c start with nothing.
        long a = user("10800000021", "群红包甲", "50", PAY), b = user("10800000022", "群红包乙", "0", null),
                c = user("10800000023", "群红包丙", "0", null);
        long g = group(a, b, c);
        logIn("10800000021");
        SendGroupRedPacketActivity host = open(g);
        View lucky = page(host, SendGroupLuckRPFragment.class);
        StandIn.waitFor(() -> text(lucky, R.id.tv_balance).equals("余额： 50.00元"));
        type(lucky, R.id.red_packet_count, "3");
        type(lucky, R.id.edit_sendMoney, "10");
        // On the lucky tab the typed amount is the total, so 10 over 3 packets shows ￥ 10.
        assertEquals("￥ 10", text(lucky, R.id.sum_money));
        click(lucky.findViewById(R.id.send));
        payWith(PAY);
        StandIn.waitFor(host::isFinishing);
        Intent back = result(host);
        // The host finishes with result code 10, sendType 1 for lucky, and the count as a string.
        assertEquals(10, shadowOf(host).getResultCode());
        assertEquals(1, back.getIntExtra("sendType", 0));
        assertEquals("3", back.getStringExtra("num"));
        String packet = back.getStringExtra("redPacketId");
        BigDecimal mine = new BigDecimal(openAs(a, packet));
        BigDecimal sum = mine.add(new BigDecimal(openAs(b, packet))).add(new BigDecimal(openAs(c, packet)));
        // The three shares, the sender's own included, add up to exactly the 10.00 sent.
        assertEquals(new BigDecimal("10.00"), sum);

        SendGroupRedPacketActivity host2 = open(g);
        View ordinary = page(host2, SendGroupOrdinaryRPFragment.class);
        StandIn.waitFor(() -> text(ordinary, R.id.tv_balance).startsWith("余额"));
        type(ordinary, R.id.red_packet_count, "3");
        type(ordinary, R.id.edit_sendMoney, "2");
        // On the ordinary tab the amount is per packet, so 3 × 2 shows ￥ 6.
        assertEquals("￥ 6", text(ordinary, R.id.sum_money));
        click(ordinary.findViewById(R.id.send));
        payWith(PAY);
        StandIn.waitFor(host2::isFinishing);
        assertEquals(2, result(host2).getIntExtra("sendType", 0));
        assertEquals("2.00", openAs(b, result(host2).getStringExtra("redPacketId")));
        // 50 − 10 − 6 = 34, plus the share a took from its own lucky packet, is what the server
        // holds for a now.
        assertEquals(new BigDecimal("34.00").add(mine), new BigDecimal(balance(a)));
    }

    @Test
    public void anExclusivePacketGoesToThePickedMemberOnly() throws Exception {
        long a = user("10800000024", "专属甲", "20", PAY), b = user("10800000025", "专属乙", "0", null),
                c = user("10800000026", "专属丙", "0", null);
        long g = group(a, b, c);
        ChatGroupActivity chat = GroupChatTest.open("10800000024"); // through My groups, then the chat's panel
        shadowOf(chat).clearNextStartedActivities(); // its permission request
        click(chat.mess_iv);
        // The red-packet entry on the first page of the chat's panel opens the host.
        click(chat.tbbv.views.get(0).findViewById(R.id.red_packet));
        SendGroupRedPacketActivity host = (SendGroupRedPacketActivity) StandIn.next(chat);
        // Tab 2 is the exclusive one.
        host.vpContent.setCurrentItem(2);
        View exclusive = page(host, SendGroupExclusiveRPFragment.class);
        StandIn.waitFor(() -> text(exclusive, R.id.tv_balance).startsWith("余额"));
        click(exclusive.findViewById(R.id.ll_select_recipient));
        ShadowActivity.IntentForResult pick = shadowOf(host).peekNextStartedActivityForResult();
        // The member picker gets the same group id the chat opened the host with.
        assertEquals(g, pick.intent.getLongExtra("groupId", 0));
        SelectGroupUserSendPacketActivity picker = (SelectGroupUserSendPacketActivity) StandIn.next(host);
        RecyclerView list = picker.findViewById(R.id.rv_content);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The list is measured and laid out by hand so that findViewByPosition returns a row for
        // each of the three members.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < 3; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (((TextView) row.findViewById(R.id.nick_name)).getText().toString().equals("专属乙")) row.performClick();
        }
        // One of the three members is picked.
        assertEquals("确定(1/3)", Wallets.text(picker, R.id.tv_count));
        picker.findViewById(R.id.tv_count).performClick();
        // Passes the picker's result back to the host, which shows the picked name.
        Social.result(host, picker);

        assertEquals("专属乙", text(exclusive, R.id.tv_recipient_detail));
        type(exclusive, R.id.edit_sendMoney, "4");
        assertEquals("￥ 4", text(exclusive, R.id.sum_money));
        click(exclusive.findViewById(R.id.send));
        payWith(PAY);
        StandIn.waitFor(host::isFinishing);
        Intent back = result(host);
        // sendType 3 for exclusive, and one packet for the single recipient.
        assertEquals(3, back.getIntExtra("sendType", 0));
        assertEquals("1", back.getStringExtra("num"));
        String packet = back.getStringExtra("redPacketId");
        // Another member is turned away with "code":4, while b gets the whole 4.00.
        assertTrue(StandIn.get("/wms/chat/openRedPacket?redPacketId=" + packet + "&userId=" + c).contains("\"code\":4"));
        assertEquals("4.00", openAs(b, packet));
    }

    @Test
    public void moreThanTheBalanceOrNoPayPasswordDoesNotSend() throws Exception {
        long a = user("10800000027", "没钱甲", "5", null), b = user("10800000028", "没钱乙", "0", null);
        long g = group(a, b);
        logIn("10800000027");
        SendGroupRedPacketActivity host = open(g);
        View ordinary = page(host, SendGroupOrdinaryRPFragment.class);
        StandIn.waitFor(() -> text(ordinary, R.id.tv_balance).startsWith("余额"));
        type(ordinary, R.id.red_packet_count, "3");
        type(ordinary, R.id.edit_sendMoney, "2");
        // 3 × 2 = 6 is over the balance of 5, so the send button shows not_enough_money and is
        // disabled.
        assertEquals(host.getString(R.string.not_enough_money), text(ordinary, R.id.send));
        assertFalse(ordinary.findViewById(R.id.send).isEnabled());

        // 3 × 1 = 3 fits, but a has no pay password, so the tap leads to PayOrFindPwdActivity
        // instead.
        type(ordinary, R.id.edit_sendMoney, "1");
        View send = ordinary.findViewById(R.id.send);
        click(send);
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(PayOrFindPwdActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The button is clickable again and nothing was charged: the balance stays 5.00.
        assertTrue(send.isClickable());
        assertEquals("5.00", balance(a));
    }

    /**
     * Waits for the next started activity, which appears only after a delay, and requires it to be
     * RechargeActivity.
     */
    private static void recharges(android.app.Activity host) throws Exception {
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSendCostingMoreThanTheBalanceNowGoesToRecharge() throws Exception {
        long a = user("10800000061", "总额甲", "10", PAY), b = user("10800000062", "总额乙", "0", null),
                c = user("10800000063", "总额丙", "0", null);
        long g = group(a, b, c);
        logIn("10800000061");
        SendGroupRedPacketActivity host = open(g);
        View ordinary = page(host, SendGroupOrdinaryRPFragment.class);
        StandIn.waitFor(() -> text(ordinary, R.id.tv_balance).startsWith("余额"));
        type(ordinary, R.id.red_packet_count, "3");
        // 3 × 3 = 9 fits the 10 the page loaded, but the balance set to 5 next makes the send cost
        // more than is held.
        type(ordinary, R.id.edit_sendMoney, "3");
        StandIn.get("/test/balance?mobile=10800000061&amount=5"); // spent elsewhere after the page loaded
        click(ordinary.findViewById(R.id.send));
        recharges(host);

        host.vpContent.setCurrentItem(2);
        View exclusive = page(host, SendGroupExclusiveRPFragment.class);
        click(exclusive.findViewById(R.id.ll_select_recipient));
        // The picker is answered directly with b and c, through the intent the recipient row
        // started.
        java.util.ArrayList<SelectGroupUserSendPacketActivity.SelectUserBean> picked = new java.util.ArrayList<>();
        for (long m : new long[]{b, c}) {
            SelectGroupUserSendPacketActivity.SelectUserBean u = new SelectGroupUserSendPacketActivity.SelectUserBean();
            u.id = "" + m;
            u.name = "" + m;
            picked.add(u);
        }
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", picked));
        type(exclusive, R.id.edit_sendMoney, "4");
        // The test expects recharge although 4 alone is below 5, so 4 counts per recipient, 8 in
        // all.
        click(exclusive.findViewById(R.id.send));
        recharges(host);
        // Neither attempt charged anything.
        assertEquals("5.00", balance(a));
    }

    @Test
    public void theOlderGroupScreenChecksTheTotalAndAsksForAPayPassword() throws Exception {
        long a = user("10800000064", "旧群甲", "5", null), b = user("10800000065", "旧群乙", "0", null);
        long g = group(a, b);
        logIn("10800000064");
        SendRedPackageGroupActivity send = start(SendRedPackageGroupActivity.class, new Intent().putExtra("destid", g));
        StandIn.waitFor(() -> Wallets.text(send, R.id.tv_balance).equals("余额： 5.00元"));
        click(send.findViewById(R.id.change_type)); // ordinary: the amount is per packet
        Wallets.type(send, R.id.red_packet_count, "3");
        Wallets.type(send, R.id.edit_sendMoney, "2");
        assertEquals("余额不足", Wallets.text(send, R.id.send));
        assertFalse(send.findViewById(R.id.send).isEnabled());
        Wallets.type(send, R.id.edit_sendMoney, "1.1");
        // 3 × 1.1 = 3.3 fits the balance of 5.
        assertEquals("￥ 3.3", Wallets.text(send, R.id.sum_money));
        // With the balance set to 3, below 3.3, the send leads to recharge.
        StandIn.get("/test/balance?mobile=10800000064&amount=3");
        click(send.findViewById(R.id.send));
        recharges(send);

        // Back at 5, the send passes the total check, and with no pay password an AlertDialog asks
        // for one.
        StandIn.get("/test/balance?mobile=10800000064&amount=5");
        click(send.findViewById(R.id.send));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(send.findViewById(R.id.send).isClickable());
    }
}
