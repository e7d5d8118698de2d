/*
 * Lets the user send the same amount to each of a chosen set of group members. init reads the
 * group id from the arguments, fetches and shows the balance, and wires up the amount watcher, the
 * recipient picker and the send button. Members picked in SelectGroupUserSendPacketActivity come
 * back through onActivityResult into result. The amount watcher and updateView both use result to
 * enable the button and show the amount times the recipient count. Sending runs as a fixed chain:
 * doSend rechecks the balance and that a pay password exists, showPayDialog collects six digits,
 * validatePayPwd checks their hash with the server, and only then does sendRedPacket post the
 * packet and hand its details back to the host activity.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.activities.PayOrFindPwdActivity;
import com.velrodex.easy.cliao.uis.activities.RechargeActivity;
import com.velrodex.easy.cliao.uis.activities.SelectGroupUserSendPacketActivity;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     Description: 专属红包.
 * </pre>
 */

public class SendGroupExclusiveRPFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches to pick up the recipient list returned by the
     * picker activity.
     */
    private static final int SELECT_USER_REQUEST_CODE = 1000;
    @BindView(R.id.tv_recipient_detail)
    TextView tvRecipientDetail;//收红包的群成员
    @BindView(R.id.tv_user_size)
    TextView tvUserSize;//被选中的人数
    @BindView(R.id.ll_select_recipient)
    LinearLayout llSelectRecipient;
    @BindView(R.id.edit_sendMoney)
    EditText editSendMoney;//金额
    @BindView(R.id.edit_message)
    EditText editMessage;//留言
    @BindView(R.id.sum_money)
    TextView sumMoney;//红包总额
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.tv_balance)
    TextView tvBalance;//账户余额

    Unbinder unbinder;
    private double totalSendMoney = 0;//红包总额
    /**
     * Filled only by the fetch in init and shown in tvBalance; doSend fetches its own fresh figure
     * rather than reading this field.
     */
    private double balance;
    /**
     * Read from the "destid" argument, or 0 when there are no arguments. It is passed to the
     * picker as "groupId" and sent as the packet's destination.
     */
    private long groupId;
    /**
     * The "0.##" pattern shows at most two decimals and drops trailing zeros. It is created in
     * init, so updateToTrueBtn must not run before init.
     */
    private DecimalFormat decimalFormat;
    /**
     * Holds the dialog currently shown. Each showPayDialog call replaces it, and validatePayPwd
     * dismisses whichever one is current.
     */
    private Dialog payDialog;
    PasswordEditText payPSD;


    /**
     * Starts empty, so the amount watcher shows the no-receiver label until onActivityResult
     * replaces the list. Its order sets the order of names on screen and of ids sent to the
     * server.
     */
    private ArrayList<SelectGroupUserSendPacketActivity.SelectUserBean> result = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_send_group_exclusive_rp;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        decimalFormat = new DecimalFormat("0.##");
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.groupId = bundle.getLong("destid", 0);
        }
        // The fetch is asynchronous, so the label fills in later; on error only a toast appears
        // and balance stays 0.
        PGService.getInstance().getBalance(App.getUserIdString())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }

                    @Override
                    public void onNext(String str) {
                        // The reply must be plain numeric text, because parseDouble throws
                        // otherwise.
                        balance = Double.parseDouble(str);
                        tvBalance.setText("余额： " + str + "元");
                    }
                });


        // setFilters replaces any filters the field already had with this single one.
        InputFilter[] filters = {new CashierInputFilter()};
        editSendMoney.setFilters(filters);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that NoDoubleClickUtils reports as a double click are dropped, so one tap
                // starts at most one send chain.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    doSend();
                }
            }
        });
        llSelectRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SelectGroupUserSendPacketActivity.class);
                intent.putExtra("groupId", SendGroupExclusiveRPFragment.this.groupId);
                // The picked members arrive in onActivityResult under SELECT_USER_REQUEST_CODE.
                startActivityForResult(intent, SELECT_USER_REQUEST_CODE);
            }
        });
        editSendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-evaluates the button. An empty or non-positive amount disables it
                // first, then an empty recipient list disables it with a different label,
                // otherwise it is enabled with the total. For example, "0" gives the
                // illegal-amount label, and "5" with no picks gives the no-receiver label.
                String money = editSendMoney.getText().toString();
                if (TextUtils.isEmpty(money) || Double.valueOf(money) <= 0) {
                    updateToFalseBtn(getResources().getString(R.string.illegal_amount));
                } else {
                    if (result.size() > 0) {
                        updateToTrueBtn(money);
                    } else {
                        updateToFalseBtn(getResources().getString(R.string.no_receiver));
                    }
                }
            }
        });
    }


    /**
     * 按钮更新为可点击的状态
     */
    private void updateToTrueBtn(String money) {
        send.setText(getResources().getString(R.string.send_red_package));
        // The total is the per-person amount times the recipient count. For example, "1.5" with 3
        // recipients gives 4.5, shown as "￥ 4.5", and "2" with 3 gives 6.0, shown as "￥ 6".
        String total = decimalFormat.format(Double.valueOf(money) * result.size());
        sumMoney.setText("￥ " + total);
        send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
        send.setEnabled(true);
    }

    /**
     * 按钮更新为不可点击的状态
     */
    private void updateToFalseBtn(String s) {
        send.setText(s);
        // The total is reset whenever the button is disabled, so a stale sum is not left beside a
        // disabled button.
        sumMoney.setText("￥ " + "0.00");
        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        send.setEnabled(false);
    }

    /**
     * 发送专属红包
     */
    private void doSend() {
        // Read before the asynchronous call; the callback uses it to check whether a pay password
        // is set.
        UserEntivity user = ToolsUtils.getUser();
        // Without a network nothing happens: the button and the progress indicator stay untouched.
        if (!ToolsUtils.currentNetState(getContext())) {
            return;
        }
        // Blocks taps while the balance check runs. Every callback path below sets clickable back
        // to true, including the early return.
        send.setClickable(false);
        ((SendGroupRedPacketActivity) getActivity()).showProgress(null);
        final String myUserId = App.getUserIdString();
        // The balance is fetched again, so the check uses the server's current figure rather than
        // the one shown since init.
        PGService.getInstance().getBalance(myUserId).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                send.setClickable(true);
            }

            @Override
            public void onNext(String str) {
                Float balance = Float.valueOf(str);
                ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                // The total is computed with BigDecimal from the trimmed text. For example, "1.50"
                // times 2 recipients is 3.00, which becomes 3.0f and is then compared with the
                // balance.
                Float money = new BigDecimal(editSendMoney.getText().toString().trim()).multiply(new BigDecimal(result.size())).floatValue();
                if (money > balance) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(RechargeActivity.class);
                } else {
                    // With empty pay info the user is sent to password setup through
                    // PayOrFindPwdActivity with mode 1, and no pay dialog opens.
                    if (TextUtils.isEmpty(user.getPayInfo())) {
                        showToast(getString(R.string.please_set_pay_psd));
                        PayOrFindPwdActivity.startToPwdActivity(getActivity(), 1);
                        send.setClickable(true);
                        return;
                    }
                    // The dialog receives the total label exactly as displayed, e.g. "￥ 4.5", not
                    // a raw number.
                    showPayDialog(sumMoney.getText().toString());
                }
                send.setClickable(true);
            }
        });

    }


    /**
     * 弹出支付输入密码框
     */
    private void showPayDialog(final String amoumt) {
        // Each call inflates a fresh layout with no parent and builds a new Dialog.
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(getContext());
        // A transparent window background lets only the layout's own background show.
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);
        payDialog.show();

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        TextView tv_money = dialog.findViewById(R.id.tv_money);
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
                String s1 = s.toString();
                // Validation fires only when the text length is exactly six. Shorter input waits,
                // and it fires again only when the length returns to six.
                if (s1.length() == 6) {
                    String pwd = payPSD.getText().toString().trim();
                    // Guards against six characters that trim down to nothing.
                    if ("".equals(pwd)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                        return;
                    }
                    validatePayPwd(pwd, amoumt);
                }
            }
        });
    }

    /**
     * 验证支付密码
     */
    private void validatePayPwd(String pwd, final String amoumt) {
        // Only the MD5.MD532 hash of the password is passed to validatePayPwd; the plain digits
        // never leave this method.
        final String payPsd = MD5.MD532(pwd);
        PGService.getInstance().validatePayPwd(payPsd, App.getUserIdString())
                .subscribe(new AbsAPICallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        // The dialog closes on any error. Code -1 offers two choices: "forget"
                        // opens password recovery, and "retry" reopens the dialog with the same
                        // amount label. Any other code shows a retry-later toast.
                        payDialog.dismiss();
                        if (ex.getCode() == -1) {
                            ToolsUtils.showDialog(getContext(), "支付密码错误", "忘记密码", "重新输入",
                                    new ToolsUtils.DialognagativeCLicklistener() {
                                        @Override
                                        public void onclick() {
                                            PayOrFindPwdActivity.startToPwdActivity(getContext(), 1);
                                        }
                                    }, new ToolsUtils.DialogpositiveCLicklistener() {
                                        @Override
                                        public void onclick() {
                                            showPayDialog(amoumt);
                                        }
                                    });
                        } else {
                            showToast("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onNext(String reply) {
                        // The amount and message are read at success time, so edits made while the
                        // dialog was open are what get sent.
                        String money = editSendMoney.getText().toString().trim();
                        String liuyan = editMessage.getText().toString().trim();
                        if (TextUtils.isEmpty(liuyan)) {
                            // An empty message is replaced by the default greeting string.
                            liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                        }
                        // groupId is sent as decimal text, together with the current recipient
                        // list.
                        sendRedPacket(groupId + "", money, liuyan, result);
                        payDialog.dismiss();
                    }
                });
    }

    private void sendRedPacket(final String destId, final String money, final String liuyan, final List<SelectGroupUserSendPacketActivity.SelectUserBean> selectGroupUser) {
        ((SendGroupRedPacketActivity) getActivity()).showProgress("");
        // Ids are joined with commas and the trailing comma is cut off below. For example, ids 12
        // and 34 build "12,34," and "12,34" is sent.
        StringBuilder builder = new StringBuilder();
        for (SelectGroupUserSendPacketActivity.SelectUserBean bean : selectGroupUser) {
            builder.append(bean.id + ",");
        }

        // This screen sends "3" as the first argument, where the lucky and ordinary fragments send
        // "1" and "2". The count is the recipient count, and money is the per-person amount text.
        PGService.getInstance().sendRedPacket("3",
                App.getUserIdString(),
                selectGroupUser.size() + "", liuyan, destId, "2", money,
                builder.toString().substring(0, builder.length() - 1))
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                        try {
                            // The error text is parsed as JSON and its data.info string is shown.
                            // If the text is not JSON of that shape, a generic failure toast is
                            // shown instead.
                            JSONObject js = new JSONObject(ex.getDisplayMessage());
                            new ToastUtils().showSingleToast(js.getJSONObject("data").getString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        ((SendGroupRedPacketActivity) getActivity()).hideProgress();
                        new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                        //发送成功
                        Intent intent = new Intent();
                        // The host activity receives result code 10 with these extras, where
                        // sendType is 3 and redPacketId is the server reply, and is then finished.
                        intent.putExtra("destid", destId);
                        intent.putExtra("money", money);
                        intent.putExtra("liuyan", liuyan);
                        intent.putExtra("num", selectGroupUser.size() + "");
                        intent.putExtra("sendType", 3);
                        intent.putExtra("redPacketId", data);
                        getActivity().setResult(10, intent);
                        getActivity().finish();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data changes the list, so a cancelled picker keeps the
        // previous picks.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_USER_REQUEST_CODE:
                    if (data != null) {
                        // The whole list is replaced by the returned one, not merged with it.
                        result = (ArrayList<SelectGroupUserSendPacketActivity.SelectUserBean>) data.getSerializableExtra("result");
                        updateView();
                    }
                    break;
            }
        }
    }

    private void updateView() {
        StringBuilder builder = new StringBuilder();
        for (SelectGroupUserSendPacketActivity.SelectUserBean selectUserBean : result) {
            builder.append(selectUserBean.name + ",");
        }
        // Names are joined with commas and the trailing one is trimmed, so "x,y," is shown as
        // "x,y".
        tvRecipientDetail.setText(builder.toString().substring(0, builder.length() - 1));
        tvUserSize.setText("(" + result.size() + getResources().getString(R.string.entrie) + ")");
        // Unlike the amount watcher, this checks only whether the amount is empty, so any
        // non-empty amount enables the button with the new total.
        String money = editSendMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            updateToFalseBtn(getResources().getString(R.string.illegal_amount));
        } else {
            updateToTrueBtn(money);
        }
    }
}
