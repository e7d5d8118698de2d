/*
 * Lets the user send a red packet to a group. The form takes an amount, a packet count and a
 * message, and checks them on every keystroke against the balance and fixed limits; the send
 * button is enabled only when all checks pass. Sending fetches the balance again and asks the user
 * to set a payment password if none exists. Otherwise it opens a six-digit password dialog, and a
 * validated password leads to the send request. On success the packet details go back to the
 * caller with result code 10. The balance field, sendType and the text of the three inputs are
 * shared by the watcher, the send check and the request.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.CashierInputFilter;
import com.velrodex.easy.cliao.utils.NoDoubleClickUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing TextWatcher lets this one instance watch both the amount field and the count field.
 */
public class SendRedPackageGroupActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = SendRedPackageGroupActivity.class.getSimpleName();

    @BindView(R.id.red_packet_count)
    EditText packageCount;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.edit_message)
    EditText message;
    @BindView(R.id.money_count)
    TextView moneyCount;
    @BindView(R.id.explain_message)
    TextView explain;
    @BindView(R.id.change_type)
    TextView change;
    @BindView(R.id.sum_money)
    TextView moneyShow;
    @BindView(R.id.send)
    Button commit;
    @BindView(R.id.txt_pin)
    TextView pinText;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * In type 0 the amount is the total, split at random. In type 1 the amount is per packet, so
     * the total is amount × count. The server gets "1" or "2" for these, and the result intent
     * gets 1 or 2.
     */
    private int sendType = 0;// 0代表拼手气，1代表普通
    PasswordEditText payPSD;
    /**
     * Read from the "destid" extra; it is 0 when the extra is absent.
     */
    private Long groupId;
    PGService mPgService;
    private Dialog payDialog;
    private ImageView ivClose;
    private TextView tv_money;
    /**
     * Set only by the asynchronous getBalance reply in initViews, so it stays 0.0 until then and
     * the watcher reports any positive amount as exceeding it.
     */
    private double balance;


    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_ordinary_red_packet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red9);
        sendMoney.addTextChangedListener(this);
        // Stays disabled until onTextChanged calls enableSend.
        commit.setEnabled(false);

        groupId = getIntent().getLongExtra("destid", 0);

        mPgService = PGService.getInstance();
        mPgService.getBalance(App.getInstance().getUserIdString()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {
                balance = Double.parseDouble(s);
                tvBalance.setText("余额： " + s + "元");
            }
        });
        // The filter goes on the amount field only; the count field gets the watcher but no
        // filter.
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);

        packageCount.addTextChangedListener(this);
    }

    /**
     * The negative button only closes the dialog. The positive button opens the same password
     * screen, with mode 1, that the forgot-password path uses.
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("密码提示");
        builder.setMessage("您还未设置支付密码是否立即设置");
        builder.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //前往设置支付密码了。
                PayOrFindPwdActivity.startToPwdActivity(SendRedPackageGroupActivity.this, 1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The generated binding routes only change_type and send to this handler, each through a
     * debouncing listener.
     */
    @OnClick({R.id.change_type, R.id.send})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.send:
                // NoDoubleClickUtils adds a second guard, so doSend runs only when a tap is not
                // reported as a double click.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    doSend();
                }
                break;
            case R.id.change_type:
                doChangeType();
                break;
        }
    }

    /**
     * Does nothing when currentNetState reports no network. Clicks stay off during the balance
     * request, and each reply path turns them back on.
     */
    private void doSend() {
        final UserEntivity user = ToolsUtils.getUser();
        if (ToolsUtils.currentNetState(this)) {
            commit.setClickable(false);
            showProgress(null);
            mPgService.getBalance(App.getInstance().getUserIdString()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    Log.e(TAG, "onResultError: 发送群红包，接收用户余额出错");
                    hideProgress();
                    commit.setClickable(true);
                }

                @Override
                public void onNext(String s) {
                    // This local balance is fresh from the server and shadows the field; the field
                    // itself is not updated here.
                    Float balance = Float.valueOf(s);
                    hideProgress();
                    // The total follows the same rule as the watcher. A normal packet of 5.00 with
                    // count 3 gives 15.0; a random packet of 5.00 stays 5.0 whatever the count.
                    Float money = new BigDecimal(sendMoney.getText().toString().trim())
                            .multiply(new BigDecimal(sendType == 0 ? "1" : packageCount.getText().toString().trim())).floatValue();
                    if (money > balance) {
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(RechargeActivity.class);
                    } else {

                        // An empty or null payInfo means no payment password has been set yet.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {//需要设置密码
                            showSetPSWdialog();
                            commit.setClickable(true);
                            return;
                        } else {//可以发红包
                            // The amount label comes from the text that onTextChanged last wrote
                            // into moneyShow.
                            showPayDialog(moneyShow.getText().toString());

                        }
                    }
                    commit.setClickable(true);
                }
            });


        }
    }

    /**
     * Sends the MD5.MD532 hash of the entered password with the user id. Error code -1 means a
     * wrong password, and a dialog then offers a reset or re-entry. Re-entry reopens the pay
     * dialog with the same amount label. Other errors only show a toast. The pay dialog is closed
     * on every path.
     */
    private void validatePayPwd(String pwd, final String amoumt) {
        final String payPsd = MD5.MD532(pwd);
        mPgService.validatePayPwd(payPsd, App.getInstance().getUserIdString()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                payDialog.dismiss();
                if (ex.getCode() == -1) {
                    ToolsUtils.showDialog(SendRedPackageGroupActivity.this, "支付密码错误", "忘记密码", "重新输入", new ToolsUtils.DialognagativeCLicklistener() {
                        @Override
                        public void onclick() {
                            //重置密码
                            PayOrFindPwdActivity.startToPwdActivity(SendRedPackageGroupActivity.this, 1);
                        }
                    }, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {
                            //重新输入密码
                            showPayDialog(amoumt);

                        }
                    });
                } else {
                    showToast("请求失败，请稍后重试");
                }


            }

            @Override
            public void onNext(String reply) {
                // After a valid password the form is read again at this moment. An empty message
                // falls back to the wish string. An empty or zero count shows a toast and sends
                // nothing.
                String money = sendMoney.getText().toString().trim();
                String liuyan = message.getText().toString().trim();
                String num = packageCount.getText().toString().trim();
                if (liuyan == null || "".equals(liuyan)) {
                    liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }
                if (num == null || "".equals(num)) {
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                } else {
                    if (Integer.parseInt(num) == 0) {
                        showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                    } else {
                        sendRedPacket("" + groupId, money, liuyan, num);
                    }
                }

                payDialog.dismiss();

            }
        });

    }


    /**
     * Only flips the type and relabels the form. The shown total and the button state are
     * recomputed on the next text change in either field.
     */
    public void doChangeType() {
        if (sendType == 0) {
            sendType = 1;
        } else {
            sendType = 0;
        }
        if (sendType == 1) {//普通红包
            moneyCount.setText(R.string.single_money);
            pinText.setVisibility(View.GONE);
            explain.setText(getResources().getString(R.string.explain_red_packet_normal));
            change.setText(R.string.alter_to_spell_luck_red_package);

        } else {//拼手气
            moneyCount.setText(R.string.total_money);
            pinText.setVisibility(View.VISIBLE);
            explain.setText(getResources().getString(R.string.explain_red_packet_random));
            change.setText(R.string.alter_to_normal_red_package);
        }

    }


    /**
     * Each call builds a new Dialog and replaces payDialog, ivClose, tv_money and payPSD. The
     * transparent window background leaves only the inflated layout visible.
     */
    private void showPayDialog(String amoumt) {
        //交易确认对话框
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(this);
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);
        payDialog.show();
        ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        tv_money = dialog.findViewById(R.id.tv_money);
        tv_money.setText("￥" + amoumt);
        payPSD = dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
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
                // Validation starts as soon as the sixth character is entered, so no confirm
                // button is needed.
                if (s1.length() == 6) {
                    String pwd = payPSD.getText().toString().trim();
                    if ("".equals(pwd)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    } else {
                        validatePayPwd(pwd, amoumt);
                    }

                }
            }
        });

    }

    /**
     * 打开软键盘
     *
     * @param mPasswordInputView 输入框
     */
    private void popupKeyboard(final PasswordEditText mPasswordInputView) {
        // The task runs on the Timer's own thread after 200 ms, giving the newly shown dialog time
        // before the input method is asked to show. Cancelling after the single run ends the timer
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mPasswordInputView
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mPasswordInputView, 0);
                timer.cancel();
            }

        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The CharSequence argument is ignored; both fields are read again on each change. The button
     * is disabled first, and each failing check resets its label and background. Checks later in
     * the method override the label set by earlier ones. Only the final combined check, count ≤
     * 100, amount < 200 and total ≤ balance, enables it. For example, with a balance of 100, a
     * random packet of 50 with count 5 shows "￥ 50.0" and enables. A normal packet of 50 with
     * count 3 totals 150 and shows "余额不足".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean countisnull = false;
        boolean moneyisnull = false;
        String countText = packageCount.getText().toString().trim();
        String moneyText = sendMoney.getText().toString().trim();
        // An empty count counts as 1, so a total can be computed while only the amount is filled
        // in.
        BigDecimal total = "".equals(moneyText) ? BigDecimal.ZERO : new BigDecimal(moneyText).multiply(new BigDecimal(sendType == 0 || "".equals(countText) ? "1" : countText));
        commit.setEnabled(false);
        if ("".equals(countText)) {
            countisnull = true;
            commit.setText("发红包");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
        if ("".equals(moneyText)) {
            moneyisnull = true;
            commit.setText("发红包");
            moneyShow.setText("￥ 0.00");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
        // A count above 100 shows the tip; the button stays disabled because the final check needs
        // the count to be 100 or less.
        if (!countisnull && Integer.parseInt(countText) > 100) {
            tvTips.setVisibility(View.VISIBLE);
            commit.setText("发红包");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        if (!moneyisnull && Double.parseDouble(moneyText) > 200) {
            commit.setText("单个红包限额200");
            moneyShow.setText("￥ 0.00");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
        if (!moneyisnull && total.doubleValue() > balance) {
            commit.setText("余额不足");
            moneyShow.setText("￥ 0.00");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
        if (!countisnull && !moneyisnull && Integer.parseInt(countText) <= 100 && Double.parseDouble(moneyText) < 200 && total.doubleValue() <= balance) {

            // The text comes from Double.toString, so 50 shows as "￥ 50.0". Type 0 shows the
            // amount itself, and type 1 shows the product.
            if (sendType == 0) {
                moneyShow.setText("￥ " + Double.parseDouble(moneyText));
            } else {
                moneyShow.setText("￥ " + total.doubleValue());
            }

            Log.i("info", "可以发红包了");
            enableSend();
        }
    }

    /**
     * Sets the label, the enabled state and the _y background together, which marks the form as
     * valid.
     */
    private void enableSend() {
        commit.setText("发红包");
        commit.setEnabled(true);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void sendRedPacket(String destId, final String money, final String liuyan, final String num) {
        Log.e(TAG, "sendRedPacket:  群组红包---");
        // The first argument carries the type mapping, "1" for random and "2" for normal. The
        // other constants are passed as they stand.
        mPgService.sendRedPacket(sendType == 0 ? "1" : "2", App.getInstance().getUserIdString(), num, liuyan, destId, "2", money, "")
                .subscribe(new AbsAPICallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        try {
                            // Error text is parsed as JSON and its "data" value is shown. Text
                            // that is not JSON, or that has no "data" key, falls back to the
                            // generic send-failed toast.
                            JSONObject js = new JSONObject(ex.getDisplayMessage());
                            new ToastUtils().showSingleToast(js.getString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                        // The caller gets the sent values, the type as 1 or 2 and the server reply
                        // as redPacketId, under result code 10.
                        Intent intent = new Intent();
                        intent.putExtra("destid", destId);
                        intent.putExtra("money", money);
                        intent.putExtra("liuyan", liuyan);
                        intent.putExtra("num", num);
                        intent.putExtra("sendType", sendType == 0 ? 1 : 2);
                        intent.putExtra("redPacketId", data);
                        setResult(10, intent);
                        finish();
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and attaches the click listeners through
        // SendRedPackageGroupActivity_ViewBinding.
        ButterKnife.bind(this);
        
    }
}
