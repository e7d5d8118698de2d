/*
 * Lets the user send money to a friend: it shows the friend's avatar and name, loads the current
 * balance, and enables the confirm button only for a positive amount no larger than that balance.
 * Pressing confirm fetches the balance again, then either sends the user to recharge, asks them to
 * set a payment password, or opens a six-digit password dialog. A complete password is hashed and
 * checked by the server; if it passes, the transfer is created and the created record is returned
 * to the caller as the activity result. The balance field, the amount field and payDialog are
 * shared by these asynchronous callbacks.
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
import android.text.InputType;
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
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.TransfreCreateEntivity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.CashierInputFilter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 转账
 */
public class TransferAccountsActivity extends BaseSwipeBackActivity implements TextWatcher {

    private static final String TAG = TransferAccountsActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView backImg;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.commit)
    Button commit;

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Receiver id from the "destid" extra, or 0 when the extra is absent; initViews writes it into
     * friendInfo, replacing any id that object carried.
     */
    private long destid = 0;

    /**
     * Holds the latest password dialog; showPayDialog assigns a new one on every call, and the
     * validation callbacks dismiss whichever one is current.
     */
    private Dialog payDialog;
    private PasswordEditText payPSD;
    private ImageView ivClose;
    private TextView tv_money;
    /**
     * Balance parsed from the first getBalance reply; it stays 0 until that reply arrives, so
     * until then any positive amount is shown as not enough money.
     */
    private double balance;
    private ImFriendEntivity friendInfo;
    private String moneyStr;
    private PGService mPGservice;


    @Override
    public int getContentViewId() {
        return R.layout.activity_transfer_accounts;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPGservice = PGService.getInstance();
        friendInfo = (ImFriendEntivity) getIntent().getSerializableExtra("friendInfo");
        destid = getIntent().getLongExtra("destid", 0);

        InputFilter[] filters = {new CashierInputFilter()};
        //限制金额输入格式
        money.setFilters(filters);
        if (friendInfo != null) {
            friendInfo.setId(destid);
            GlideUtils.loadCircleImage(getApplicationContext(), friendInfo.getHeadUrl(), headImg);
            nickName.setText(friendInfo.getName());

        }
        // Opens a numeric keypad with a decimal point; the watcher added next re-evaluates the
        // button on every edit, and the button starts disabled because the field is empty.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        money.addTextChangedListener(this);
        commit.setEnabled(false);

        // Loads the balance once at start; the reply is a plain decimal string, so "50.00" sets
        // balance to 50.0 and the label shows that same string.
        mPGservice.getBalance(App.getUserIdString())
                .subscribe(new AbsAPICallback<String>() {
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
    }

    /**
     * ButterKnife sends clicks on the back arrow and the confirm button here; back just finishes
     * without setting a result.
     */
    @OnClick({R.id.pre_v_back, R.id.commit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.commit:
                doCommit();
                break;
            default:
                break;
        }
    }


    //提示设置支付密码的对话框
    private void showSetPSWdialog() {
        // Shown when the user has no payment password; the negative button only closes the dialog,
        // and the positive one opens PayOrFindPwdActivity with the argument 1.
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
                PayOrFindPwdActivity.startToPwdActivity(TransferAccountsActivity.this, 1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Hashes the entered password with MD5.MD532 and asks the server to validate it;
     * createTransfer later sends this hash, not the plain text.
     */
    private void validatePayPwd(String pwd, final String moneyStr) {

        final String payPsd = MD5.MD532(pwd);
        mPGservice.validatePayPwd(payPsd, App.getUserIdString())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        payDialog.dismiss();
                        // Error code -1 is treated as a wrong password, offering recovery through
                        // PayOrFindPwdActivity or a new password dialog for the same amount; any
                        // other error only shows a toast.
                        if (ex.getCode() == -1) {
                            //指示密码错误
                            ToolsUtils.showDialog(TransferAccountsActivity.this, "支付密码错误", "忘记密码", "重新输入", new ToolsUtils.DialognagativeCLicklistener() {
                                @Override
                                public void onclick() {
                                    //忘记密码去找回密码
                                    PayOrFindPwdActivity.startToPwdActivity(TransferAccountsActivity.this, 1);
                                }
                            }, new ToolsUtils.DialogpositiveCLicklistener() {
                                @Override
                                public void onclick() {
                                    //重新输入密码
                                    showPayDialog(moneyStr);
                                }
                            });
                        } else {
                            //请求失败
                            showToast("请求失败，请稍后重试");
                        }

                    }

                    @Override
                    public void onNext(String reply) {
                        // Amount and note are read again from the fields at this moment, not taken
                        // from moneyStr; an empty note is replaced by the wish_you_prosperity
                        // string.
                        String moneystr = money.getText().toString().trim();
                        String liuyan = message.getText().toString().trim();
                        if (liuyan == null || "".equals(liuyan)) {
                            liuyan = getString(R.string.wish_you_prosperity);
                        }

                        // The receiver id comes from friendInfo, whose id initViews set to destid.
                        createTransfer(liuyan, friendInfo.getId() + "", moneystr, payPsd);
                        payDialog.dismiss();

                    }
                });

    }

    /**
     * Sends the transfer request; on failure it only shows a toast and stays on screen, and on
     * success it returns result code 10 with the TransfreCreateEntivity under "transfreCreate" and
     * closes.
     */
    private void createTransfer(String msg, String destId, String amount, String payPwd) {

        Log.i(TAG, "onResultError: -----App.getInstance().getUserId()=" + App.getUserIdString() + "--destId=" + destId + "--amount=" + amount);

        mPGservice.createTransfer(App.getUserIdString(), msg, destId, amount, payPwd)
                .subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i(TAG, "onResultError: -----" + ex.getDisplayMessage());
                        new ToastUtils().showLongToast(getResources().getString(R.string.transfer_accounts_defeat));
                    }

                    @Override
                    public void onNext(TransfreCreateEntivity transfer) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.transfer_accounts_success));
                        Intent intent = new Intent();
                        intent.putExtra("transfreCreate", transfer);
                        setResult(10, intent);
                        finish();
                    }
                });
    }

    private void doCommit() {
        UserEntivity user = ToolsUtils.getUser();
        // The whole check runs only when ToolsUtils reports a network connection; otherwise the
        // tap does nothing.
        if (ToolsUtils.currentNetState(TransferAccountsActivity.this)) {

            Long id = user.getId();
            // The balance is fetched again rather than read from the field, so a balance that
            // changed after the screen opened is still respected.
            mPGservice.getBalance(id + "").subscribe(new AbsAPICallback<String>() {


                @Override
                protected void onResultError(ApiException ex) {
                    Log.e(TAG, "onResultError: 这里是转账的 获取余额 错误----");
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    Float balance = Float.valueOf(s);
                    hideProgress();
                    Float moneyFl = Float.valueOf(money.getText().toString().trim());
                    // Example: with a balance of "20.00", an amount of "25" opens
                    // RechargeActivity, while "12" passes and, if payInfo is stored, opens the
                    // dialog with "12.0", because moneyFl + "" formats the Float.
                    if (moneyFl > balance) {
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(RechargeActivity.class);
                    } else {


                        String payInfo = user.getPayInfo();
                        // A null or empty payInfo on the cached user means no payment password has
                        // been set.
                        if (payInfo == null || "".equals(payInfo)) {
                            showSetPSWdialog();
                        } else {
                            showPayDialog(moneyFl + "");
                        }
                    }

                }
            });

        }
    }

    /**
     * Builds a new dialog from transfer_account_dialog on a transparent window background;
     * moneyStr is only displayed here and passed on so a retry after a wrong password keeps the
     * same amount.
     */
    private void showPayDialog(final String moneyStr) {
        View dialog = LayoutInflater.from(TransferAccountsActivity.this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new Dialog(TransferAccountsActivity.this);
        payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        payDialog.setContentView(dialog);
        payDialog.show();
        payPSD = dialog.findViewById(R.id.passwordInputView);
        //去掉密码间隔线
        payPSD.setSpacingWidth(0f);
        //弹出键盘

        popupKeyboard(payPSD);

        ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();

            }
        });
        tv_money = dialog.findViewById(R.id.tv_money);
        tv_money.setText("￥" + moneyStr);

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

                // Validation runs each time the text reaches exactly six characters; the close
                // icon only dismisses the dialog.
                if (pwd.length() == 6) {

                    validatePayPwd(pwd, moneyStr);

                }

            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Resets the button to the disabled grey confirm state, then enables it only when 0 < amount
     * <= balance. With a balance of 50, "60" leaves it disabled with the not_enough_money text,
     * "0" leaves it disabled with the confirm text, and "12.5" enables it with the normal
     * background.
     */
    @Override
    public void afterTextChanged(Editable s) {
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        commit.setText(getResources().getString(R.string.confirm_transfer_money));
        if (!TextUtils.isEmpty(s)) {
            if (Double.parseDouble(s.toString()) > balance) {
                commit.setText(getResources().getString(R.string.not_enough_money));
            } else if (Double.parseDouble(s.toString()) > 0) {
                commit.setEnabled(true);
                commit.setBackgroundResource(R.drawable.bg_circle_btn);
            }
        }
    }

    /**
     * 弹出软键盘
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // Waits 200 ms on a Timer thread before asking InputMethodManager to show the keyboard,
        // then cancels the timer so its thread ends after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }

        }, 200);
    }


}
