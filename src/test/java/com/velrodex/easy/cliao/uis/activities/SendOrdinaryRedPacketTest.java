package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.dialogs.MyAlertDialogManages;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A red packet to a friend (from the one-to-one chat, "destid"), opened from its bubble, and its details. */
@RunWith(RobolectricTestRunner.class)
public class SendOrdinaryRedPacketTest {

    @Test
    public void theFriendOpensItOnceAndSeesWhoGotWhat() throws Exception {
        long a = user("10800000031", "红包甲", "20", PAY), b = user("10800000032", "红包乙", "0", null);
        friends(a, b);
        logIn("10800000031");
        SendOrdinaryRedPacket send = start(SendOrdinaryRedPacket.class, new Intent().putExtra("destid", b));
        StandIn.waitFor(() -> text(send, R.id.tv_balance).equals("余额： 20.00元"));
        type(send, R.id.edit_sendMoney, "201");
        assertEquals("单个红包不能超过200", text(send, R.id.send));
        assertFalse(send.findViewById(R.id.send).isEnabled());
        type(send, R.id.edit_sendMoney, "5");
        type(send, R.id.edit_message, "新年快乐");
        click(send.findViewById(R.id.send));
        payWith(PAY);
        StandIn.waitFor(send::isFinishing);
        assertEquals(10, shadowOf(send).getResultCode());
        Intent back = result(send);
        assertEquals(String.valueOf(b), back.getStringExtra("destid"));
        assertEquals("5", back.getStringExtra("money"));
        String packet = back.getStringExtra("redPacketId");
        assertEquals("15.00", balance(a));

        Activity chat = logIn("10800000032");
        List<Object> answers = new ArrayList<>();
        Dialog dialog = MyAlertDialogManages.initShowRedPacket(chat, "", "红包甲", back.getStringExtra("liuyan"), "2",
                imageView -> PGService.getInstance().openRedPacket(packet, String.valueOf(b)).subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        answers.add(ex.getCode());
                    }

                    @Override
                    public void onNext(String share) {
                        answers.add(share);
                    }
                }));
        assertEquals("新年快乐", ((TextView) dialog.findViewById(R.id.red_beizhu)).getText().toString());
        dialog.findViewById(R.id.red_open).performClick();
        StandIn.waitFor(() -> answers.size() == 1);
        dialog.findViewById(R.id.red_open).performClick();
        StandIn.waitFor(() -> answers.size() == 2);
        assertEquals("5.00", answers.get(0));
        assertEquals(2, answers.get(1));
        assertEquals("5.00", balance(b));

        RedPacketHistoryEntivity[] history = new RedPacketHistoryEntivity[1];
        PGService.getInstance().getRedPacketHistory(packet, String.valueOf(b)).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(RedPacketHistoryEntivity h) {
                history[0] = h;
            }
        });
        StandIn.waitFor(() -> history[0] != null);
        ExclusiveRedPacketDetailsActivity details = start(ExclusiveRedPacketDetailsActivity.class, new Intent().putExtra("redPacketInfo", history[0]));
        assertEquals("红包甲的红包", text(details, R.id.nick_name));
        assertEquals("新年快乐", text(details, R.id.text_view));
        RecyclerView list = details.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        TextView amount = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_amount);
        assertEquals("5.00元", amount.getText().toString());
    }
}
