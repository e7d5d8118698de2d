/*
 * Handles a scanned code read from the "money" or "paymoney" extra; "paymoney" switches the screen
 * to collecting. initViews splits the code into the other party's id and an optional fixed amount,
 * and shows who is being paid or is paying. The button checks the amount and, when paying,
 * requires a pay password first, typed into a six-digit dialog. pay() then sends one request whose
 * two ids are swapped by the collect flag, and closes the screen on success.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.CashierInputFilter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.view.text.PasswordEditText;

import org.json.JSONObject;

/**
 * A scanned code (FindFragment), "<userId>_<amount>"; an empty amount is typed here. A receive code
 * ("money") is paid to its owner after the pay password; a pay code ("paymoney") is collected: its
 * owner pays the one who scanned it, whose pay password is not asked.
 */
public class PayActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_payee)
    TextView tvPayee;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.bt_pay)
    Button btPay;
    /**
     * destId is the other party's id taken from the code. collect is true when the code came in as
     * "paymoney".
     */
    private String destId;
    private Dialog payDialog;
    private boolean collect;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getTitleText() {
        return getString(getIntent().hasExtra("paymoney") ? R.string.receive_money : R.string.pay_money);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        collect = getIntent().hasExtra("paymoney");
        String code = getIntent().getStringExtra(collect ? "paymoney" : "money");
        // Splits at most once. "123_45.5" gives id "123" with a fixed amount of "45.5", while
        // "123" or "123_" give only the id and leave the amount to be typed. A missing extra
        // becomes an empty code.
        String[] parts = (code == null ? "" : code).split("_", 2);
        destId = parts[0];
        // Only a numeric id is looked up among the friends. If it is not numeric, or not a friend,
        // the raw id is shown instead.
        ImFriendEntivity friend = ToolsUtils.isNum(destId) ? ToolsUtils.getMyFriendForId(Long.parseLong(destId)) : null;
        tvPayee.setText(getString(collect ? R.string.pay_from : R.string.pay_to) + (friend != null ? ToolsUtils.getNick(friend) : destId));
        if (collect) btPay.setText(R.string.affirm_receive);
        etAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
            etAmount.setText(parts[1]);
            // A fixed amount taken from the code cannot be changed on this screen.
            etAmount.setEnabled(false);
        }
    }

    @OnClick(R.id.bt_pay)
    public void onPayClicked(View v) {
        String amount = etAmount.getText().toString().trim();
        // An empty, zero or negative amount stops here with a toast.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0) {
            showToast(getString(R.string.illegal_amount));
            return;
        }
        // Collecting charges the code's owner, so the current user's password is not asked for and
        // an empty one is sent.
        if (collect) {
            pay(amount, "");
            return;
        }
        // If no pay password is stored, the user is sent to set one and this payment is dropped.
        if (TextUtils.isEmpty(ToolsUtils.getUser().getPayInfo())) {
            showToast(getString(R.string.please_set_pay_psd));
            PayOrFindPwdActivity.startToPwdActivity(this, 1);
            return;
        }
        showPayDialog(amount);
    }

    private void showPayDialog(final String amount) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(this);
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);
        payDialog.show();
        ((TextView) dialog.findViewById(R.id.tv_money)).setText("￥" + amount);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        final PasswordEditText payPSD = dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        ToolsUtils.popupKeyboard(payPSD);
        payPSD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once the sixth digit is typed. The dialog closes and only the MD5 hash of
                // the digits is sent.
                if (s.length() == 6) {
                    payDialog.dismiss();
                    pay(amount, MD5.MD532(s.toString()));
                }
            }
        });
    }

    private void pay(String amount, String payPwd) {
        showProgress(getString(R.string.submitting_request));
        String me = App.getUserIdString();
        // The first id receives and the second pays. A receive code pays destId from the current
        // user, while collecting pays the current user from destId.
        PGService.getInstance().paymoney(amount, collect ? me : destId, collect ? destId : me, payPwd).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // Code -1 is shown as a wrong pay password. Any other error is read from the
                // message as JSON data.info, falling back to a generic toast if the text is not
                // such JSON.
                if (ex.getCode() == -1) {
                    showToast(getString(R.string.pay_password_error));
                    return;
                }
                try {
                    showToast(new JSONObject(ex.getDisplayMessage()).getJSONObject("data").getString("info"));
                } catch (Exception e) {
                    showToast(getString(R.string.the_request_failed_please_try_again_later));
                }
            }

            @Override
            public void onNext(ValidateEntivity result) {
                hideProgress();
                showToast(result.getInfo());
                finish();
            }
        });
    }
}
