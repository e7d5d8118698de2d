/*
 * Checks the typed amount, shows a progress indicator and asks PGService for a recharge order on
 * the overseas or mainland channel chosen at start. Every reply ends in failed() or paid(), and
 * both hide the indicator. A paid order closes the screen; any other status keeps it open with the
 * unpaid notice so the user can try again.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.PayUrlInfoEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.CashierInputFilter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.json.JSONObject;

/**
 * Recharge: an order of the chosen channel ("type" "0" mainland, the default, "1" overseas) for
 * the entered amount. The balance grows only when the channel reports the order paid (status "1").
 */
public class RechargeActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.bt_pay)
    Button btPay;
    /**
     * Set once in initViews from the "type" extra; any value but "1", including no extra at all,
     * picks the mainland path.
     */
    private boolean overseas;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        overseas = "1".equals(getIntent().getStringExtra("type"));
        tvChannel.setText(overseas ? R.string.recharge_overseas : R.string.recharge_mainland);
        // Every edit of the amount passes through CashierInputFilter before it reaches the field.
        etAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @OnClick(R.id.bt_pay)
    public void onPayClicked(View v) {
        String amount = etAmount.getText().toString().trim();
        // Rejects empty text, and values such as "0" or "0.00" that parse to zero or less, before
        // any request is sent.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0) {
            showToast(getString(R.string.illegal_amount));
            return;
        }
        showProgress(getString(R.string.submitting_request));
        if (overseas) {
            // Passes the user id, "1", the amount, the recharge title and the amount again, in
            // that order; the reply's status decides the outcome.
            PGService.getInstance().getPaypalUrl(App.getUserIdString(), "1", amount, getString(R.string.recharge), amount)
                    .subscribe(new AbsAPICallback<PayUrlInfoEntity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            failed();
                        }

                        @Override
                        public void onNext(PayUrlInfoEntity order) {
                            paid(order.getStatus());
                        }
                    });
        } else {
            PGService.getInstance().getpaySign(App.getUserIdString(), amount).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    failed();
                }

                @Override
                public void onNext(String order) {
                    try {
                        // The mainland reply is JSON text; a missing "status" gives an empty
                        // string, which paid() treats as unpaid, and text that is not JSON goes to
                        // failed().
                        paid(new JSONObject(order).optString("status"));
                    } catch (Exception e) {
                        failed();
                    }
                }
            });
        }
    }

    private void failed() {
        hideProgress();
        showToast(getString(R.string.the_request_failed_please_try_again_later));
    }

    private void paid(String status) {
        hideProgress();
        if ("1".equals(status)) {
            showToast(getString(R.string.recharge_success));
            finish();
        } else {
            // The screen stays open on this branch so another attempt can follow.
            tvState.setText(R.string.recharge_unpaid);
        }
    }
}
