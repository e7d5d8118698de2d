/*
 * Shows the details of a money transfer and lets the receiving side confirm it. initViews reads
 * the "type" and "transferId" extras and calls viewTransfer. The response status, combined with
 * type, decides stateType, and updateUI uses stateType to pick the icon, texts and which views are
 * visible. The confirm view calls confimTransfer, which on success returns result code 10 with the
 * transfer fetched earlier and closes the screen.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.TransferViewEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

public class AffirmReceiveTransferActivity extends BaseSwipeBackActivity {
    @BindView(R.id.state_title)
    TextView stateTitle;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.affirm_receive)
    TextView receive;
    @BindView(R.id.state_hint_receive_no)
    TextView stateHintReceiveNo;
    @BindView(R.id.state_hint_received)
    TextView stateHintReceived;
    @BindView(R.id.transfer_time)
    TextView transferTime;
    @BindView(R.id.receive_time)
    TextView receiveTime;
    @BindView(R.id.state_img)
    ImageView stateImg;
    /**
     * Set in initViews before either request is made.
     */
    PGService mPgService;
    /**
     * Holds a value from 0 to 3, chosen in viewTransfer. Type 0 uses 0 (waiting) or 1 (received),
     * and type 1 uses 2 (waiting to collect) or 3 (collected). updateUI does nothing for any other
     * value.
     */
    private int stateType = 0;
    /**
     * Read from the "type" extra, defaulting to 0. A value other than 0 or 1 never changes
     * stateType, so the screen then shows state 0.
     */
    private int type = 0;
    /**
     * Passed unchanged to both requests. It may be null if the extra was not supplied.
     */
    private String transferId;
    /**
     * Null until the viewTransfer response arrives. Only that response sets it, so confirming does
     * not refresh it.
     */
    private TransferViewEntivity mTransferViewEntivity;


    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        transferId = getIntent().getStringExtra("transferId");
        viewTransfer(transferId);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_affirm_receive_transfer;
    }

    @Override
    @OnClick(R.id.affirm_receive)
    public void onClick(View v) {
        // The base class's onClick runs first for every click. Only affirm_receive is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.affirm_receive:
                confimTransfer(transferId);
                break;
            default:
                break;
        }
    }

    public void viewTransfer(String transferId) {
        // Both response paths below call hideProgress.
        showProgress(getString(R.string.please_wait));
        mPgService.viewTransfer(App.getInstance().getUserIdString(), transferId)
                .subscribe(new AbsAPICallback<TransferViewEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        new ToastUtils().showSingleToast(getString(R.string.get_data_defeat));
                    }

                    @Override
                    public void onNext(TransferViewEntivity data) {
                        // Stored before the status is mapped so that updateUI can read the amount,
                        // ids and times from it.
                        mTransferViewEntivity = data;
                        // Status "1" is waiting, "2" is received and "3" is expired. Expired shows
                        // a toast over the side's waiting state.
                        if (type == 0) {
                            if ("1".equals(data.getStatus())) {// 待接收
                                stateType = 0;
                            } else if ("2".equals(data.getStatus())) {// 已接收
                                stateType = 1;
                            } else if ("3".equals(data.getStatus())) {// 已过期
                                showToast(getString(R.string.transfer_already_overtime));
                            }
                        } else if (1 == type) {
                            if ("1".equals(data.getStatus())) {
                                stateType = 2;
                            } else if ("2".equals(data.getStatus())) {
                                stateType = 3;
                            } else if ("3".equals(data.getStatus())) {
                                // An expired transfer maps to state 2 like a waiting one. Because
                                // its status is not "1", updateUI hides the confirm view.
                                stateType = 2;
                                showToast(getString(R.string.transfer_already_overtime));
                            }
                        }
                        // An unrecognised status leaves stateType unchanged, which is 0 on the
                        // first load, so updateUI still runs.
                        hideProgress();
                        updateUI();
                    }
                });
    }

    public void confimTransfer(String transferId) {
        showProgress(getString(R.string.please_wait));
        // Called only from the confirm view, which updateUI shows only in state 2 with status "1".
        mPgService.confimTransfer(App.getInstance().getUserIdString(), transferId)
                .subscribe(new AbsAPICallback<TransferViewEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        new ToastUtils().showSingleToast(getString(R.string.get_data_defeat));
                    }

                    @Override
                    public void onNext(TransferViewEntivity data) {
                        new ToastUtils().showSingleToast(getString(R.string.receive_success));
                        Intent intent = new Intent();
                        // The extra carries the transfer from viewTransfer, not the confirm
                        // response, so its status is the one read before confirming.
                        intent.putExtra("TransferViewEntivity", mTransferViewEntivity);
                        // The caller receives result code 10 with the transfer under the key
                        // "TransferViewEntivity". scrollToFinishActivity then closes this screen.
                        setResult(10, intent);
                        scrollToFinishActivity();
                    }
                });
    }

    /**
     * Each case sets its own views. Views that a case does not touch keep whatever state the
     * layout or an earlier call left them in.
     */
    private void updateUI() {
        switch (stateType) {
            case 0: // 待接收
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                if (mTransferViewEntivity != null) {
                    // getDestId is parsed as a long. If no local friend matches it, the title
                    // keeps its layout text.
                    ImFriendEntivity mImFriendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(mTransferViewEntivity.getDestId()));
                    if (mImFriendEntivity != null) {
                        stateTitle.setText(getString(R.string.stay) + ToolsUtils.getNick(mImFriendEntivity) + getString(R.string.affirm_receive));
                    }
                    // The amount is shown after a "￥ " prefix, so an amount of 12.5 appears as "￥
                    // 12.5".
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                }
                stateHintReceiveNo.setText(R.string.hint_24hour_opposite_no_back_to_you);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                // Nothing has been collected yet in this state, so the collection time is hidden.
                receiveTime.setVisibility(View.GONE);
                transferTime.setVisibility(View.VISIBLE);
                break;
            case 1: // 已接收
                stateImg.setImageResource(R.mipmap.sure);
                stateImg.setVisibility(View.VISIBLE);
                if (mTransferViewEntivity != null) {
                    ImFriendEntivity mImFriendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(mTransferViewEntivity.getDestId()));
                    if (mImFriendEntivity != null) {
                        stateTitle.setText(ToolsUtils.getNick(mImFriendEntivity) + getString(R.string.aleardy_receive_money));
                    }
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                    // The collection time is shown only when confirmTime is neither null nor
                    // empty. Otherwise its row is hidden.
                    if (mTransferViewEntivity.getConfirmTime() != null && !"".equals(mTransferViewEntivity.getConfirmTime())) {
                        receiveTime.setText(getString(R.string.collection_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getConfirmTime()));
                        receiveTime.setVisibility(View.VISIBLE);
                    }else {
                        receiveTime.setVisibility(View.GONE);
                    }
                }
                stateHintReceiveNo.setVisibility(View.GONE);
                stateHintReceived.setVisibility(View.VISIBLE);
                stateHintReceived.setText(R.string.money_aleardy_to_other_balance);
                break;
            case 2:  // 待收款
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                // In this state the title is a fixed string and does not look up a friend's nick.
                stateTitle.setText(R.string.stay_receive_money);
                if (mTransferViewEntivity != null) {
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                }
                // Only state 2 of a transfer still waiting makes the confirm button visible.
                receive.setVisibility("1".equals(mTransferViewEntivity.getStatus()) ? View.VISIBLE : View.GONE);
                stateHintReceiveNo.setText(R.string.hint_24hour_no_affirm_money_back_to_other);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                stateHintReceived.setVisibility(View.VISIBLE);
                stateHintReceived.setText(R.string.money_aleardy_deposit_other_balance);
                receiveTime.setVisibility(View.GONE);
                break;
            case 3:  // 已收款
                stateImg.setImageResource(R.mipmap.sure);
                stateImg.setVisibility(View.VISIBLE);
                if (mTransferViewEntivity != null) {
                    // Unlike case 1, this title has no friend name because it describes the
                    // viewer's own collection.
                    stateTitle.setText(getString(R.string.aleardy_receive_money));
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                    if (mTransferViewEntivity.getConfirmTime() != null && !"".equals(mTransferViewEntivity.getConfirmTime())) {
                        receiveTime.setText(getString(R.string.collection_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getConfirmTime()));
                        receiveTime.setVisibility(View.VISIBLE);
                    }else {
                        receiveTime.setVisibility(View.GONE);
                    }
                }
                stateHintReceiveNo.setVisibility(View.GONE);
                stateHintReceived.setVisibility(View.VISIBLE);
                stateHintReceived.setText(getString(R.string.money_aleardy_deposit_other_balance));
                break;
            default:
                break;
        }
    }
}
