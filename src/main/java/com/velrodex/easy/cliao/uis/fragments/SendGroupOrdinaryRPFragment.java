/*
 * Group red-packet screen built on SendGroupRedPacketBaseFragment. The count and amount watchers
 * both route to inputChanged, which passes ORDINARY_RP with both trimmed texts to changed. Sending
 * posts type "2" with an empty recipient string and reports the outcome through sendError or
 * sendSuccess.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.text.Editable;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.activities.SendGroupRedPacketActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

/**
 * <pre>
 *     Description: 普通红包.
 * </pre>
 */

public class SendGroupOrdinaryRPFragment extends SendGroupRedPacketBaseFragment {
    /**
     * Passed to changed for this screen; sendSuccess gets a separate literal 2 instead.
     */
    public static final int ORDINARY_RP = 1;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_send_group_ordinary_rp;
    }

    @Override
    protected void sendRedPacket(final String destId, final String money, final String liuyan, final String num) {
        ((SendGroupRedPacketActivity) getActivity()).showProgress("");
        // Type "2" is this screen's value, and the last argument is empty because no recipients
        // are picked here.
        PGService.getInstance().sendRedPacket("2",
                App.getUserIdString(),
                num, liuyan, destId, "2", money, "")
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                        sendError(ex);
                    }

                    @Override
                    public void onNext(String data) {
                        ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                        // Passes 2 as the last argument of sendSuccess, after the server reply and
                        // the values just sent.
                        sendSuccess(data, destId, money, liuyan, num, 2);
                    }
                });
    }

    @Override
    public void countTextChanged(Editable s) {
        inputChanged();
    }

    @Override
    protected void moneyTextChanged(Editable s) {
        inputChanged();
    }

    /**
     * Both fields are read on every change, so changed always receives the current amount and
     * count, whichever field was edited.
     */
    private void inputChanged() {
        String packetCount = packageCount.getText().toString().trim();
        String money = sendMoney.getText().toString().trim();
        changed(ORDINARY_RP, money, packetCount);
    }
}
