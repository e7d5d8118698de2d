/*
 * Screen for sending an ordinary red packet to one recipient, whose id arrives as the "destid"
 * intent extra. initViews reads that id and calls init, which fetches the balance and wires an
 * amount watcher that turns the send button on only for a valid, affordable amount. A send tap
 * runs doSend, which fetches the balance again and checks that a pay password exists before
 * opening the six-digit pay dialog. A full password goes through validatePayPwd and then
 * sendRedPacket, which returns the recipient, amount, message and packet id as result code 10 and
 * finishes.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送红包界面
 */
public class SendOrdinaryRedPacket extends BaseSwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.pre_tv_title)
    TextView title;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.edit_message)
    EditText edit_message;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.sum_money)
    TextView sum_money;
    private static final String TAG = SendOrdinaryRedPacket.class.getSimpleName();
    /**
     * Filled by init's balance request and read by the amount watcher; it stays 0 until the reply
     * arrives, so until then any positive amount up to 200 shows 余额不足.
     */
    private double balance; // 用户当前余额
    /**
     * Defaults to 0 when the intent has no "destid" extra; it is sent as a string to sendRedPacket
     * and echoed back in the result.
     */
    private Long destid; // 红包接收方id
    private PGService mPGservice;
    /**
     * Replaced by a new Dialog on every showPayDialog call; validatePayPwd dismisses whichever one
     * is current.
     */
    private Dialog payDialog;
    private ImageView ivClose;
    private PasswordEditText payPSD;
    private TextView tv_money;
    PGService mPgService;


    /**
     * Sets or clears only the translucent-status bit: OR adds it, AND with the complement removes
     * it, so other window flags keep their values; API 19 is the level that defines this flag.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public void init() {
        mPGservice = PGService.getInstance();
        // The button starts disabled and only the amount watcher below turns it on.
        send.setEnabled(false);
        title.setText(getResources().getString(R.string.send_red_package));

        InputFilter[] filters = {new CashierInputFilter()};
        //获取余额
        mPGservice.getBalance(App.getUserIdString()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(SendOrdinaryRedPacket.this.getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {

                // Kept as a double so the watcher can compare typed amounts against it; the label
                // shows the server string unchanged.
                balance = Double.parseDouble(s);
                tvBalance.setText("余额： " + s + "元");
            }
        });
        //金额输入过滤
        sendMoney.setFilters(filters);
        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty, zero or over-200 amounts disable sending and reset the total; for example
                // "250" shows 单个红包不能超过200, while "0" keeps the 发红包 label but stays disabled with ￥
                // 0.00.
                if (s == null || "".equals(s.toString()) || 0 == Double.parseDouble(s.toString()) || Double.parseDouble(s.toString()) > 200) {
                    if (!"".equals(s.toString()) && Double.parseDouble(s.toString()) > 200) {
                        send.setText("单个红包不能超过200");
                    } else {
                        send.setText("发红包");
                    }
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥ 0.00");
                    send.setEnabled(false);
                } else {
                    // With a balance of 50, typing 80 disables the button with 余额不足, while typing
                    // 30 enables it and shows the total.
                    if (Double.parseDouble(s.toString()) > balance) {
                        send.setEnabled(false);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        send.setText("余额不足");
                    } else {
                        send.setText("发红包");
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        // Shows the typed text as is, so "5" appears as "￥ 5" rather than "￥
                        // 5.00".
                        sum_money.setText("￥ " + s.toString());
                        send.setEnabled(true);
                    }
                }
            }


        });


    }

    /**
     * ButterKnife routes taps on the back view and the send button to this method.
     */
    @OnClick({R.id.pre_v_back, R.id.send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.send:
                // doSend runs only when isDoubleClick returns false.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    doSend();
                }
                break;
            default:
                break;
        }


    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_ordinary_redpacket;
    }


    @Override
    protected String getTitleText() {
        return "发红包";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red9);
        mPgService = PGService.getInstance();
        // Must be read before init, which leads to requests that later use this id.
        destid = getIntent().getLongExtra("destid", 0);
        init();


    }

    /**
     * 发送红包
     */
    private void doSend() {
        // Read before the request so the callback can check whether a pay password is set.
        final UserEntivity user = ToolsUtils.getUser();
        // With no network nothing happens and no message is shown.
        if (ToolsUtils.currentNetState(this)) {
            showProgress(null);
            // Blocks further taps while the balance request runs; every callback path below makes
            // the button clickable again.
            send.setClickable(false);
            String myUserId = App.getUserIdString();
            mPgService.getBalance(myUserId).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    Log.e(TAG, "onResultError: 发送个人红包，接收用户余额出错");
                    send.setClickable(true);

                }

                @Override
                public void onNext(String s) {
                    hideProgress();
                    // Uses the fresh server balance as a Float, not the field set in init; this
                    // local hides that field.
                    Float balance = Float.valueOf(s);
                    Float money = Float.valueOf(sendMoney.getText().toString().trim());
                    // With a fresh balance of 20 and an entry of 30, the user is told to recharge
                    // and sent to RechargeActivity instead of the pay dialog.
                    if (money > balance) {
                        Toast.makeText(SendOrdinaryRedPacket.this, getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(SendOrdinaryRedPacket.this, RechargeActivity.class));
                    } else {
                        // An empty payInfo means no pay password is set, so the user is offered
                        // the password screen and the pay dialog is skipped.
                        if (TextUtils.isEmpty(user.getPayInfo())) {
                            showSetPSWdialog();
                            send.setClickable(true);
                            return;
                        }
                        // Concatenating the Float turns an entry of "30" into "30.0" in the
                        // dialog.
                        showPayDialog("" + money);
                    }

                    send.setClickable(true);

                }
            });
        }
    }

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
                PayOrFindPwdActivity.startToPwdActivity(SendOrdinaryRedPacket.this, 1);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 验证密码是否正确
     */
    private void validatePayPwd(String pwd, final String money) {

        // Only the MD5.MD532 result of the typed password is sent to the server.
        String payPsd = MD5.MD532(pwd);
        mPGservice.validatePayPwd(payPsd, App.getUserIdString()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {

                payDialog.dismiss();
                // Code -1 counts as a wrong password: the negative button opens the password
                // screen and the positive one opens a fresh pay dialog for the same amount; any
                // other error only shows a toast.
                if (ex.getCode() == -1) {
                    ToolsUtils.showDialog(SendOrdinaryRedPacket.this, "支付密码错误", "忘记密码", "重新输入", new ToolsUtils.DialognagativeCLicklistener() {
                        @Override
                        public void onclick() {
                            PayOrFindPwdActivity.startToPwdActivity(SendOrdinaryRedPacket.this, 1);
                        }
                    }, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {
                            showPayDialog(money);
                        }
                    });
                } else {
                    showToast("请求失败，请稍后重试");
                }
            }

            @Override
            public void onNext(String reply) {
                // The amount is read again from the input field, and this local hides the money
                // parameter, so "30" is sent even though the dialog showed "30.0".
                String money = sendMoney.getText().toString().trim();
                String liuyan = edit_message.getText().toString().trim();
                // A blank message is replaced by the default greeting from the string resources.
                if (liuyan == null || "".equals(liuyan)) {
                    liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }
                sendRedPacket(String.valueOf(destid), money, liuyan);
                payDialog.dismiss();


            }
        });
    }

    public void sendRedPacket(final String destId, final String money, final String liuyan) {
        // Fixed strings are passed with the sender id, message, recipient id and amount; PGService
        // defines what they mean.
        mPgService.sendRedPacket("2", App.getUserIdString(), "1", liuyan,
                destId, "1", money, "").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                try {
                    // The error's display message is parsed as JSON and data.info is shown; if the
                    // message is not JSON, the generic send_faild text is shown instead.
                    JSONObject js = new JSONObject(ex.getDisplayMessage());
                    new ToastUtils().showSingleToast(js.getJSONObject("data").getString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                }
            }

            @Override
            public void onNext(String data) {
                // The caller gets result code 10 with the recipient, amount, message and the
                // server's reply as redPacketId, then the screen closes.
                Intent intent = new Intent();
                intent.putExtra("destid", destId);
                intent.putExtra("money", money);
                intent.putExtra("liuyan", liuyan);
                intent.putExtra("redPacketId", data);
                setResult(10, intent);
                finish();
            }
        });
    }

    private void showPayDialog(final String amoumt) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(this);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);
        payDialog.show();
        //密码输入框
        payPSD = dialog.findViewById(R.id.passwordInputView);
        //设置密码框的间距
        payPSD.setSpacingWidth(0);
        ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        tv_money = dialog.findViewById(R.id.tv_money);
        // Shows the amount string as given, such as "￥30.0" from doSend.
        tv_money.setText("￥" + amoumt);
        //弹出软键盘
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
                // Validation starts as soon as the sixth character arrives; deleting one and
                // typing it again starts another validation.
                if (s1.length() == 6) {
                    String pwd = payPSD.getText().toString().trim();
                    if (pwd == null || "".equals(pwd)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    } else {
                        validatePayPwd(pwd, amoumt);
                    }
                }
            }
        });
    }

    /**
     * Opens the soft keyboard for the given field once, 200 ms after the call, from the Timer's
     * own thread; cancelling the timer after that single run ends the thread.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }
}
