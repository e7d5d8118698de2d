/*
 * Runs the send flow for a group red packet: it loads the wallet balance, forwards every edit of
 * the amount and count fields to the subclass, and on send walks through a fresh balance check, a
 * pay-password dialog and a server password check before handing the inputs to the abstract
 * sendRedPacket. The package-private changed, which subclasses can call, stores sendType and
 * switches the send button between its disabled and enabled states. The balance field is filled
 * asynchronously by init and read by changed, so totals checked before that reply arrives are
 * compared against 0. sendSuccess and sendError are the outcome paths, finishing the activity with
 * a result or showing a toast.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.activities.PayOrFindPwdActivity;
import com.velrodex.easy.cliao.uis.activities.RechargeActivity;
import com.velrodex.easy.cliao.uis.activities.SendGroupRedPacketActivity;
import com.velrodex.easy.cliao.utils.CashierInputFilter;
import com.velrodex.easy.cliao.utils.NoDoubleClickUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendGroupRedPacketBaseFragment extends BaseFragment {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;         //总钱数
    @BindView(R.id.red_packet_count)
    EditText packageCount;      //红包个数
    @BindView(R.id.edit_message)
    EditText message;           //留言

    @BindView(R.id.send)
    Button commit;              //发送按钮
    @BindView(R.id.sum_money)   //总共价格
    TextView moneyShow;

    /**
     * Parsed from the server reply in init and stays 0 until then; changed compares every computed
     * total against it.
     */
    double balance;             //钱包余额
    private long groupId;       //群ID
    /**
     * Set only in changed; with value 2 the amount field already holds the whole total, otherwise
     * the total is amount times count, in both changed and doSend.
     */
    private int sendType;       //changed()收到的类型，2时输入的即为总钱数

    private DecimalFormat decimalFormat;

    private ImageView ivClose;
    private TextView tv_money;
    PasswordEditText payPSD;
    private Dialog payDialog;

    @Override
    public void init(Bundle savedInstanceState) {

        // The pattern drops trailing zeros and keeps at most two decimals, e.g. 3.0 formats as "3"
        // and 12.5 as "12.5".
        decimalFormat = new DecimalFormat("0.##");
        Bundle bundle = getArguments();
        // Without arguments groupId stays 0, and that is what later goes to sendRedPacket as
        // destId "0".
        if (bundle != null)
            groupId = bundle.getLong("destid", 0);


        //用户钱包余额
        PGService.getInstance().getBalance(App.getUserIdString()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {

                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String string) {
                // Double.parseDouble throws on a non-numeric reply; the label shows the raw reply
                // string, not a formatted number.
                balance = Double.parseDouble(string);
                tvBalance.setText("余额： " + string + "元");
            }
        });

        // The input filter is set only on the amount field; the count field gets no filter here.
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);
        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The base class does no checking of its own here; the subclass decides what to do
                // with each edit.
                countTextChanged(s);

            }


        });

        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moneyTextChanged(s);

            }

        });
        //点击发送，不能连续点击
        commit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Taps that NoDoubleClickUtils reports as a double click are ignored, so a quick
                // second tap does not start a second balance request.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                doSend();
                }
            }
        });
    }

    /**
     * 发送群红包
     */
    private void doSend() {
        // Fetches the balance again instead of using the cached field, then either sends the user
        // to recharge, sends them to set a pay password, or opens the password dialog. When
        // currentNetState returns false the method does nothing further.
        final UserEntivity user = ToolsUtils.getUser();
        //判断网络  访问网络获取用户余额
        if (ToolsUtils.currentNetState(getContext())) {
            // Blocks taps while the request runs; the error callback, the missing-password branch
            // and the end of onNext each make the button clickable again.
            commit.setClickable(false);
            ((SendGroupRedPacketActivity) getActivity()).showProgress(null);
            PGService.getInstance().getBalance(App.getUserIdString()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    Log.e("SendGroupLuckRPFragment", "onResultError: 发送群红包，接收用户余额出错");
                    ((SendGroupRedPacketActivity)getActivity()).hideProgress();
                    commit.setClickable(true);
                }

                @Override
                public void onNext(String s) {
                    Float balance = Float.valueOf(s);
                    ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                    // The required total is built with BigDecimal from the field text: for
                    // sendType 2 the amount is multiplied by "1", otherwise by the count, e.g.
                    // amount 2.5 and count 4 give 10.0. The BigDecimal constructor throws
                    // NumberFormatException on empty or non-numeric text.
                    Float money = new BigDecimal(sendMoney.getText().toString().trim())
                            .multiply(new BigDecimal(sendType == 2 ? "1" : packageCount.getText().toString().trim())).floatValue();
                    // Both sides are floats here, unlike the double comparison in changed.
                    if (money > balance) {
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(RechargeActivity.class);
                    } else {
                        // An empty payInfo on the stored user sends them to the pay-password
                        // screen instead of the dialog, and the method returns early after
                        // re-enabling the button.
                        if (TextUtils.isEmpty(user.getPayInfo())) {
                            showToast(getString(R.string.please_set_pay_psd));
                            PayOrFindPwdActivity.startToPwdActivity(getActivity(), 1);
                            commit.setClickable(true);
                            return;
                        }
                        // The dialog shows the text already in moneyShow, as set by changed, not
                        // the money value just computed.
                        showPayDialog(moneyShow.getText().toString());
                    }
                    commit.setClickable(true);
                }
            });
        }
    }

    /**
     * Called only after the server accepts the pay password and the count is non-empty and not
     * zero; destId is groupId as decimal text and liuyan is replaced by a default wish string when
     * empty.
     */
    protected abstract void sendRedPacket(String destId, String money, String liuyan, String num);

    /**
     * Each call builds a new Dialog and overwrites payDialog; the password field starts validation
     * on its own once it holds exactly six characters.
     */
    private void showPayDialog(final String amoumt) {
        //弹出输入支付密码的对话框
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(getContext());
        // Clears the default window background so only the inflated layout is drawn.
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);

        payDialog.show();
        ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        tv_money = dialog.findViewById(R.id.tv_money);
        tv_money.setText(amoumt);

        payPSD = dialog.findViewById(R.id.passwordInputView);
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
                String pwd = s.toString();
                // Fires whenever the length becomes exactly 6, so deleting and retyping the last
                // character sends another validation request.
                if (pwd.length() == 6) {
                    String passWord = payPSD.getText().toString().trim();
                    if ("".equals(passWord)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    } else {
                        validatePayPwd(passWord, amoumt);
                    }
                }

            }
        });
    }

    //验证支付密码
    private void validatePayPwd(String passWord, final String amoumt) {
        // Only the result of MD5.MD532 on the typed password goes to the server, together with the
        // user id.
        final String payPsd = MD5.MD532(passWord);
        PGService.getInstance().validatePayPwd(payPsd, App.getUserIdString()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
               payDialog.dismiss();
                // Code -1 opens a two-button dialog: one button opens the pay-password screen, the
                // other reopens the input dialog with the same amount; any other error code only
                // shows a retry toast.
                if (ex.getCode() == -1) {
                    ToolsUtils.showDialog(
                            getContext(),
                            "支付密码错误",
                            "忘记密码",
                            "重新输入",
                            new ToolsUtils.DialognagativeCLicklistener() {
                                @Override
                                public void onclick() {

                                    PayOrFindPwdActivity.startToPwdActivity(getContext(), 1);

                                }
                            },
                            new ToolsUtils.DialogpositiveCLicklistener() {
                                @Override
                                public void onclick() {

                                    // Builds a fresh dialog rather than reusing the dismissed one.
                                    showPayDialog(amoumt);
                                }
                            });
                } else {
                    showToast("请求失败，请稍后重试");
                }
            }

            @Override
            public void onNext(String reply) {
                //密碼正確  發送紅包．
                String money = sendMoney.getText().toString().trim();
                String liuyan = message.getText().toString().trim();
                String num = packageCount.getText().toString().trim();
                if (TextUtils.isEmpty(liuyan))
                    liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);

                // The count is checked again after the password passes: empty or zero only shows a
                // toast and nothing is sent, yet the dialog still closes below; Integer.parseInt
                // throws on non-numeric text.
                if (TextUtils.isEmpty(num))
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                else if (Integer.parseInt(num) == 0)
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                else
                {
                    // Concatenating with "" turns the long id into decimal text, e.g. 1024 becomes
                    // "1024".
                    sendRedPacket(groupId + "", money, liuyan, num);
                }
                // Runs on every success path, including the ones that sent nothing.
                payDialog.dismiss();
            }
        });
    }

    /**
     * Reads the exception's display message as JSON and shows data.info; a message that is not
     * JSON or lacks either key raises JSONException and the generic send-failed string is shown
     * instead.
     */
    void sendError(ApiException e) {
        try {
            JSONObject jo = new JSONObject(e.getDisplayMessage());
            new ToastUtils().showSingleToast(jo.getJSONObject("data").getString("info"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
        }
    }

    /**
     * Hands every send detail back to the calling activity, with redPacketId taken from the
     * server's data string, then finishes it. The sendType stored in the intent is the argument,
     * not the field.
     */
    void sendSuccess(String data, String destId, String money, String liuyan, String num, int sendType) {

        //发送红包成功
        new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));

        Intent intent = new Intent();
        intent.putExtra("destid", destId);
        intent.putExtra("money", money);
        intent.putExtra("liuyan", liuyan);
        intent.putExtra("num", num);
        intent.putExtra("sendType", sendType);
        intent.putExtra("redPacketId", data);

        // Result code 10 is fixed here; whoever started this activity must match it to read the
        // extras.
        getActivity().setResult(10, intent);
        getActivity().finish();
    }

    /**
     * The hint replaces the button text, the total resets to "￥ 0.00" and the grey-style
     * background rp_bg_circle_btn is set together with disabling.
     */
    void updateSendBtnToFalse(String hint) {
        commit.setText(hint);
        moneyShow.setText("￥ 0.00");
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        commit.setEnabled(false);
    }

    /**
     * Restores the normal title and the rp_bg_circle_btn_y background and shows the given total
     * text.
     */
    void updateSendBtnToTrue(String money) {
        moneyShow.setText(money);
        commit.setText(getResources().getString(R.string.title_ordinary_red_packet));
        commit.setEnabled(true);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
    }

    /**
     * Checks in order: empty amount, amount not above zero, empty count, count not above zero,
     * total above balance; only when all pass is the button enabled. Example: type 1, amount 2.5,
     * count 4, balance 20 gives total 10.0, enabled, shown as "￥ 10"; with balance 5 it is
     * disabled as not enough money. Double.valueOf and Integer.valueOf throw NumberFormatException
     * on text they cannot parse.
     */
    void changed(int sendType, String sendMoney, String packageCount) {
        // Stored before any check, so doSend uses the latest type even when the button ends up
        // disabled.
        this.sendType = sendType;
        if (TextUtils.isEmpty(sendMoney)) {//金额
            updateSendBtnToFalse(getResources().getString(R.string.title_ordinary_red_packet));
        } else {
            if (Double.valueOf(sendMoney) <= 0) {
                updateSendBtnToFalse(getResources().getString(R.string.illegal_amount));
            } else {

                if (TextUtils.isEmpty(packageCount)) {
                    updateSendBtnToFalse(getResources().getString(R.string.title_ordinary_red_packet));

                } else {
                    if (Integer.valueOf(packageCount) <= 0) {
                        updateSendBtnToFalse(getResources().getString(R.string.quantity_incorrect));
                    } else {
                        //总钱数=包个数*钱数(类型2时即为输入的钱数)
                        Double total = sendType == 2 ? Double.valueOf(sendMoney) : new BigDecimal(sendMoney).multiply(new BigDecimal(packageCount)).doubleValue();
                        // The comparison uses the BigDecimal product, while the displayed value
                        // below repeats the calculation with plain double multiplication under the
                        // same type-2 rule.
                        if (total > balance) {
                            updateSendBtnToFalse(getResources().getString(R.string.not_enough_money));
                        } else {
                            Double money_d = (sendType == 2 ? Double.valueOf(sendMoney) : ((Double.parseDouble(sendMoney) * Double.parseDouble(packageCount))));

                            // Formatted with the "0.##" pattern, e.g. 10.0 shows as "￥ 10".
                            updateSendBtnToTrue("￥ " + decimalFormat.format(money_d));
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the count field's Editable after every change; together with moneyTextChanged this
     * is where a subclass reacts to input.
     */
    public abstract void countTextChanged(Editable s);

    protected abstract void moneyTextChanged(Editable s);


}
