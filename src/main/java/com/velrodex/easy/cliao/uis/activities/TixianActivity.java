/*
 * Runs a withdrawal form: it shows the balance passed in the launching intent, checks the entered
 * amount and the two member fields, and then asks for a six-digit payment password before it
 * submits anything. A submit click first makes sure the user has a payment password set. It then
 * runs the amount and field checks, and if they pass, showPayDialog opens the password prompt.
 * Once six characters are typed, validatePayPwd sends an MD5 hash of the password to the server,
 * and only a successful reply leads tixian to post the withdrawal. The istixianing flag blocks
 * repeat submits while that request runs, and amoumt_money keeps the amount so a retry can reopen
 * the prompt.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ResultBean;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

public class TixianActivity extends BaseSwipeBackActivity {


    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.bt_tixian)
    Button btTixian;

    @BindView(R.id.et_account_member)
    EditText et_account_member;

    @BindView(R.id.et_account_username)
    EditText et_account_username;
    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.ok)
    TextView ok;
    private static final String TAG = "TixianActivity";
    /**
     * Balance string read from the "data" extra; it may be null, and then both the hint and the
     * balance check treat it as 0.
     */
    private String money;
    /**
     * Set when tixian sends its request and cleared in both of its callbacks; a submit click
     * returns early while it is true.
     */
    private boolean istixianing;
    /**
     * Password dialog built anew on each showPayDialog call; the close icon or either validation
     * callback dismisses it.
     */
    private Dialog payDialog;
    private ImageView ivClose;
    private TextView tv_money;
    PasswordEditText payPSD;
    private static final int SELECT_CARD = 1001;
    /**
     * Amount that passed the click-time checks, kept so the "re-enter" choice after a wrong
     * password can reopen the prompt with the same figure.
     */
    private String amoumt_money;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tixian;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.withdraw);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        money = intent.getStringExtra("data");
        if (money != null){
            tv_balance.setHint(String.format(getString(R.string.your_balance_is),money));
        }else {
            tv_balance.setHint(String .format(getString(R.string.your_balance_is),"0"));
        }
        // Strips CJK ideographs in the U+4E00–U+9FA5 range and tab characters from each inserted
        // chunk, so pasting "ab\tc" inserts "abc". Returning null for an empty source accepts
        // deletions unchanged.
        et_account_member.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() < 1)
                    return null;
                String src = source.toString();
                src = src.replaceAll("[\u4E00-\u9FA5]|\t", "");// 禁止输入中文字符
                return src;
            }
        }});
        // Keeps at most two digits after the decimal point. For "12.345", posDot is 2 and 6-2-1 =
        // 3 > 2, so the character at index 5 is deleted, leaving "12.34".
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                int posDot = temp.indexOf(".");
                // Text with no dot, or with a dot at position 0, is left as is.
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    //删除多余输入的字（不会显示出来）
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @OnClick({R.id.pre_v_back, R.id.bt_tixian, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_tixian:
                // Missing or empty pay info means no payment password is set yet, so the user is
                // offered the setup screen instead of the form checks.
                UserEntivity user = ToolsUtils.getUser();
                if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                    showSetPSWdialog();
                    return;

                }

                // Ignores clicks while a withdrawal request is still pending.
                if (istixianing) {
                    return;
                }
                amoumt_money = amount.getText().toString();
                // A lone "." is rejected here because Double.parseDouble would throw on it in the
                // checks below.
                if (TextUtils.isEmpty(amoumt_money) || ".".equals(amoumt_money)) {
                    showToast(getString(R.string.amount_unfilled));
                    return;
                }
                // The accepted range is 0.2 to 20000 inclusive, compared as doubles; for example
                // 0.19 is refused and 0.2 passes.
                if (Double.parseDouble(amoumt_money) < 0.2) {
                    showToast(getString(R.string.cannot_less_2_yuan));
                    return;
                }
                if (Double.parseDouble(amoumt_money) > 20000) {
                    showToast(getString(R.string.cannot_more_2_wan_yuan));
                    return;
                }

                // a missing balance counts as 0, as shown in the hint
                if (Double.parseDouble(amoumt_money) > (money == null ? 0 : Double.parseDouble(money))) {

                    showToast(getString(R.string.cash_withdrawal_exceeds_balance));
                    return;
                }
                // The two member fields are later joined as "username:account" for the request, so
                // both must be non-empty.
                if (TextUtils.isEmpty(et_account_member.getText().toString())) {
                    showToast(getString(R.string.member_account_is_empty));
                    return;
                }
                if (TextUtils.isEmpty(et_account_username.getText().toString())) {

                    showToast(getString(R.string.member_username_is_empty));
                    return;
                }

                // Submitting is deferred until the payment password is confirmed in
                // validatePayPwd.
                showPayDialog(amoumt_money);
                Log.i(TAG, "onViewClicked");
                break;

            case R.id.ok:
                break;
        }
    }

    /**
     * Asks whether to set a payment password now. The positive button opens PayOrFindPwdActivity
     * with argument 1, and the negative button only closes the dialog.
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.password_hint);
        builder.setMessage(R.string.unset_password);
        builder.setNegativeButton(R.string.being_not, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton(R.string.go_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PayOrFindPwdActivity.startToPwdActivity(TixianActivity.this, 1);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }



    /**
     * Posts the withdrawal with the amount read again from the field, "1", and a
     * "username:account" string built from the two member fields. A progress indicator shows
     * during the call; both callbacks hide it and clear istixianing so the button works again.
     */
    private void tixian() {


        String amoumt = amount.getText().toString();
        istixianing = true;
        showProgress(getString(R.string.submitting_request));
        String memberContent = et_account_username.getText().toString();
        PGService.getInstance().tixian(amoumt,"1",memberContent+":"+ et_account_member.getText())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i(TAG, "onResultError: ", ex);
                        String displayMessage = ex.getDisplayMessage();
                        Log.i(TAG, "onResultError: "+displayMessage);
                        hideProgress();
                        // The error's display message is parsed as JSON into ResultBean. Its data
                        // info is shown when present, while null data or any parse exception falls
                        // back to the generic failure text; a null message shows no toast.
                        if (displayMessage!=null){

                            try {
                                ResultBean resultBean = new Gson().fromJson(displayMessage, ResultBean.class);
                            ResultBean.DataBean data = resultBean.getData();

                            if (data!= null){
                                showToast(resultBean.getData().getInfo());
                            }else {
                                showToast(getString(R.string.cash_withdrawal_failure));
                            }
                        }catch (Exception e){
                                showToast(getString(R.string.cash_withdrawal_failure));
                            }
                        }

                        istixianing = false;
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        istixianing = false;
                        // Success is recognized only when the reply exactly equals the localized
                        // success string, and then the activity closes; any other reply is shown
                        // as a toast.
                        if (s.equals(getString(R.string.cash_withdrawal_success))){
                            showToast(getString(R.string.cash_withdrawal_success));
                            finish();
                        }else {

                            showToast(s);
                        }

                    }
                });
    }


    /**
     * Shows the amount behind a currency sign and opens the soft keyboard after a short delay.
     * Typing six characters triggers validatePayPwd, and the dialog stays open until a validation
     * callback or the close icon dismisses it.
     */
    private void showPayDialog(String money) {

        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(this);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);
        payDialog.show();

        payPSD = dialog.findViewById(R.id.passwordInputView);

        ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });

        tv_money = dialog.findViewById(R.id.tv_money);
        tv_money.setText("￥" + money);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        payPSD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Only reaching the sixth character triggers validation. The trimmed text is
                // checked again, so an all-blank entry shows a prompt instead of being sent.
                if (s.length() == 6) {
                    String pwd = payPSD.getText().toString().trim();
                    if ("".equals(pwd)) {
                        new ToastUtils().showLongToast(getResources()
                                .getString(R.string.please_import_pay_psd));
                    } else {

                        validatePayPwd(pwd);

                    }

                }

            }
        });
    }



    /**
     * Hashes the password with MD5.MD532 and checks it against the current user id. On success the
     * dialog closes and tixian submits. Error code -1 offers either resetting the password or
     * re-entering it with the saved amount, and any other error shows a generic retry message.
     */
    private void validatePayPwd(String pwd) {

        String payPsd = MD5.MD532(pwd);
        PGService.getInstance().validatePayPwd(payPsd, App.getUserIdString())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        payDialog.dismiss();
                        if (ex.getCode() == -1) {  //支付密码错误
                            ToolsUtils.showDialog(TixianActivity.this,
                                    getString(R.string.pay_password_error),
                                    getString(R.string.forget_password),
                                    getString(R.string.reenter),
                                    new ToolsUtils.DialognagativeCLicklistener() {
                                        @Override
                                        public void onclick() {

                                            PayOrFindPwdActivity.startToPwdActivity(TixianActivity.this, 1);
                                        }
                                    }, new ToolsUtils.DialogpositiveCLicklistener() {
                                        @Override
                                        public void onclick() {
                                            showPayDialog(amoumt_money);
                                        }
                                    });
                        } else {
                            showToast(getString(R.string.the_request_failed_please_try_again_later));
                        }
                    }

                    @Override
                    public void onNext(String reply) {
                        Log.i(TAG, "onNext: " + reply);
                        payDialog.dismiss();

                        tixian();
                    }
                });
    }


    /**
     * 弹出软键盘
     *
     * @param editText
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // Asks for the keyboard 200 ms after scheduling, on the timer's own thread; the task then
        // cancels the timer, so it runs only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }
}
