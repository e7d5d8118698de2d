/*
 * Drives money transfers end to end between users registered for each test. The path covers the
 * sender's screen, the pay-password dialog, the result handed back to the chat, and the details
 * screen each side opens. send waits for the balance, types the amount, commits, pays and takes
 * the transfer id from the result, and transfer builds on it. view opens the details either from
 * the chat's bubble or directly by type and id. Balances are read back through Wallets.balance
 * after each step.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.TransfreCreateEntivity;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A transfer to a friend: sent from the one-to-one chat's panel, confirmed from its bubble by the receiver, or expired. */
@RunWith(RobolectricTestRunner.class)
public class TransferAccountsActivityTest {

    /** Sends amount from the logged-in user to friend with the screen the chat's panel starts; returns the transfer id. */
    private static String transfer(long friend, String amount) throws Exception {
        // Builds the intent the chat panel would, with the friend record looked up by id and the
        // same id as destid.
        return send(start(TransferAccountsActivity.class, new Intent()
                .putExtra("friendInfo", ToolsUtils.getMyFriendForId(friend)).putExtra("destid", friend)), amount);
    }

    private static String send(TransferAccountsActivity screen, String amount) throws Exception {
        // Waits for the balance label to be filled in before typing, so the amount is checked
        // against a loaded balance.
        StandIn.waitFor(() -> text(screen, R.id.tv_balance).startsWith("余额"));
        type(screen, R.id.money, amount);
        click(screen.findViewById(R.id.commit));
        payWith(PAY);
        StandIn.waitFor(screen::isFinishing);
        // The screen must finish with result code 10 and a TransfreCreateEntivity under
        // transfreCreate; its transfer id is what later lookups use.
        assertEquals(10, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        return ((TransfreCreateEntivity) result(screen).getSerializableExtra("transfreCreate")).getTransId();
    }

    /** Taps the transfer's bubble in the chat with the friend and brings up the details it opens. */
    private static AffirmReceiveTransferActivity view(ChatListActivity chat) throws Exception {
        bubble(chat, "[转账]");
        // StandIn.next gives the activity the bubble tap started; the wait on the ￥ prefix holds
        // until the amount is shown.
        AffirmReceiveTransferActivity view = (AffirmReceiveTransferActivity) StandIn.next(chat);
        StandIn.waitFor(() -> text(view, R.id.money).startsWith("￥ "));
        return view;
    }

    /**
     * Opens the details without a chat, by type and transferId; the expiry test passes type 1 for
     * the receiver.
     */
    private static AffirmReceiveTransferActivity view(int type, String transferId) throws Exception {
        AffirmReceiveTransferActivity view = start(AffirmReceiveTransferActivity.class,
                new Intent().putExtra("type", type).putExtra("transferId", transferId));
        StandIn.waitFor(() -> text(view, R.id.money).startsWith("￥ "));
        return view;
    }

    @Test
    public void theMoneyLeavesTheSenderAndArrivesWhenTheReceiverConfirms() throws Exception {
        // a starts with 100 yuan and pay password PAY; b starts with 0 and no pay password, and
        // confirming below needs none.
        long a = user("10800000011", "转账甲", "100", PAY), b = user("10800000012", "转账乙", "0", null);
        friends(a, b);
        ChatListActivity chat = ChatPeer.chatWithFriend("10800000011");
        TransferAccountsActivity screen = (TransferAccountsActivity) panel(chat, R.id.transfer_accounts);
        StandIn.waitFor(() -> text(screen, R.id.tv_balance).equals("余额： 100.00元"));
        // 120 is above the balance of 100, so the commit button shows not_enough_money and is
        // disabled.
        type(screen, R.id.money, "120");
        assertEquals(screen.getString(R.string.not_enough_money), text(screen, R.id.commit));
        assertFalse(screen.findViewById(R.id.commit).isEnabled());
        // a balance check that fails on commit says so
        type(screen, R.id.money, "30");
        // With the network cut, commit shows net_visit_exception as a toast and the screen stays
        // open, so send can retry 30 on it right after.
        StandIn.offline(() -> {
            click(screen.findViewById(R.id.commit));
            StandIn.waitFor(() -> screen.getString(R.string.net_visit_exception).equals(ShadowToast.getTextOfLatestToast()));
        });
        send(screen, "30");
        Social.result(chat, screen);
        // 100 - 30 gives 70.00 at once: the money leaves the sender when it is sent, not when it
        // is confirmed.
        assertEquals("70.00", balance(a));
        assertEquals("等待转账乙确认收款", text(view(chat), R.id.state_title));

        // The receiver reaches the same transfer from its own chat with the sender, and its state
        // reads 待你收款 until it confirms.
        AffirmReceiveTransferActivity receiver = view(ChatPeer.chatWithFriend("10800000012"));
        assertEquals("待你收款", text(receiver, R.id.state_title));
        click(receiver.findViewById(R.id.affirm_receive));
        StandIn.waitFor(receiver::isFinishing);
        assertEquals("收款成功", ShadowToast.getTextOfLatestToast());
        // b goes from 0 to 30.00 only after the confirm.
        assertEquals("30.00", balance(b));

        // Reopening the sender's chat shows that the state has changed to received.
        assertEquals("转账乙已收款", text(view(ChatPeer.chatWithFriend("10800000011")), R.id.state_title));
    }

    @Test
    public void anExpiredTransferGoesBackAndTheReceiverCannotConfirmIt() throws Exception {
        long a = user("10800000013", "过期甲", "50", PAY), b = user("10800000014", "过期乙", "0", null);
        friends(a, b);
        logIn("10800000013");
        String id = transfer(b, "20");
        // Moves the server clock on by 25 hours (25 × 3600 × 1000 = 90,000,000 ms), past the 24
        // hours the hint string names, so the transfer expires.
        StandIn.get("/test/clock?add=" + (25 * 3600 * 1000L));
        // The 20 that was sent comes back, so a reads 50.00 again.
        assertEquals("50.00", balance(a));

        logIn("10800000014");
        // The receiver still sees 待你收款, but it gets the expired toast and the money-back hint, the
        // confirm button is hidden, and b stays at 0.00.
        AffirmReceiveTransferActivity receiver = view(1, id);
        assertEquals("转账已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("待你收款", text(receiver, R.id.state_title));
        assertEquals(receiver.getString(R.string.hint_24hour_no_affirm_money_back_to_other), text(receiver, R.id.state_hint_receive_no));
        assertEquals(View.GONE, receiver.findViewById(R.id.affirm_receive).getVisibility());
        assertEquals("0.00", balance(b));
    }
}
