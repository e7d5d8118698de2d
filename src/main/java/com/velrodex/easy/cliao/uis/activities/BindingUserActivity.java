/*
 * A screen that links a third-party sign-in to a phone number. The user picks a country dialing
 * code, requests an SMS verification code (which starts a 60-second countdown on the button), then
 * submits the phone and code. The submit goes to bindingAccount or checkPhoneBind depending on
 * codeType. The server reply either shows a message, returns a result to the caller and finishes,
 * or opens BindingUserSetPwdActivity, whose result onActivityResult passes on to this screen's
 * caller. The fields phone, code, mobileCode and userId are shared between the click handlers, the
 * network callbacks and the result packing.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DeviceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler field delivers each countdown tick to handleMessage
 * on this instance.
 */
public class BindingUserActivity extends BaseActivity implements Handler.Callback {


    /**
     * Request code for the password screen; matched in onActivityResult. It lives in a different
     * space from BindingUserSetPwdActivity.BACK_LOGIN, which is a result code, so the two do not
     * collide with REQUEST_COUNTRY.
     */
    private static final int BIND_USER_PWD = 10001;
    @BindView(R.id.iv_bar_code)
    ImageView ivBarCode;
    /**
     * Set only when a verification code is requested; checkInfo requires the phone field to still
     * hold this number.
     */
    private String phone;
    private String userId;
    private String platFormName;
    /**
     * Profile data from the launching intent; only forwarded to the password screen on the
     * checkPhoneBind path.
     */
    private HashMap<String, Object> map;
    @BindView(R.id.auth_code)
    EditText etCode;
    @BindView(R.id.get_sign)
    TextView getSign;
    /**
     * Verification code captured by checkInfo; sent with both bind requests and forwarded as
     * validateNum.
     */
    private String code;
    @BindView(R.id.code_line)
    View codeLine;
    @BindView(R.id.b_bind)
    Button bBind;
    private String nickName;
    public final static int REQUEST_COUNTRY = 1000;

    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;
    /**
     * Stays "+86" until the country picker returns a code; every request sends it.
     */
    private String mobileCode = "+86";
    /**
     * handleMessage decrements this before showing it and puts it back to 60 when the countdown
     * ends.
     */
    private int timeNum = 60;//倒计时60秒
    private Handler handler = new Handler(this);
    /**
     * Ticks are identified only by this what value, so removeMessages(TIME_SUB) cancels a running
     * countdown.
     */
    private int TIME_SUB = 1002;//倒计时
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.phone_line)
    View phoneLine;
    private String codeType;
    private String countryStr;

    @Override
    public int getContentViewId() {
        return R.layout.activity_binding_user;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The bind click calls equals on codeType, so the launching intent is expected to
            // supply it.
            codeType = intent.getStringExtra("codeType");
            platFormName = intent.getStringExtra("platFormName");
            map = (HashMap<String, Object>) intent.getSerializableExtra("map");
            userId = intent.getStringExtra("userId");
            nickName = intent.getStringExtra("nickName");
        }
        String countryCodeSt = intent.getStringExtra("");
        initView();
        event();
    }

    private void event() {
        ivBarCode.setOnClickListener(v -> finish());

        bBind.setOnClickListener(v -> {
            // Both paths run checkInfo first. This path shows no progress dialog; the other path
            // shows one.
            if (codeType.equals("1003")) {
                if (checkInfo()) {
                    checkPhoneIsBind();
                }
            } else {
                if (checkInfo())
                    checkPhoneBind();
            }

        });
        // The focus listeners highlight the underline below whichever field has focus.
        phoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                phoneLine.setSelected(true);
            } else {
                phoneLine.setSelected(false);

            }
        });
        etCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                codeLine.setSelected(true);
            } else {
                codeLine.setSelected(false);

            }
        });
        getSign.setOnClickListener(v -> {
            // Stored in the field so checkInfo can later reject a number that was edited after the
            // code was sent.
            phone = phoneNumber.getText().toString().trim();
            // 判断电话号码不为空
            if (phone.length() > 0) {
                // The button shows "60s" at once. The first tick, 1000 ms later, shows "59s". The
                // sixtieth tick brings timeNum to 0 and re-enables the button.
                getSign.setEnabled(false);
                getSign.setText(timeNum + "s");
                getSign.setTextColor(getResources().getColor(R.color.light_gray_9));
                handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                // Sent while the countdown runs; a failure callback stops the countdown.
                getValidateNum(phone);

            } else {
                /**
                 * 如果手机号为空，提示手机号不能为空
                 * */
                showToast(getResources().getString(R.string.the_cell_phone_number_cannot_be_empty));
            }
        });
    }


    private void checkPhoneIsBind() {
        bindingAccount();
    }

    /**
     * Parses info.code from the reply. Codes 2 and 5 show the server message and stay. Code 3
     * shows it and finishes without setting a result. Code 4 opens the password screen. Any other
     * code is taken as bound. A JSON error only prints a stack trace and leaves the screen
     * unchanged.
     */
    private void bindingAccount() {
        PGService.getInstance().bindingOldAccount(userId, "3", phone, mobileCode, code, DeviceUtils.getIMEI(this), "1").subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {
                ToolsUtils.showToast(BindingUserActivity.this, getResources().getString(R.string.request_failed));
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject info = jsonObject.getJSONObject("info");
                    // This local shadows the code field, which is why the verification code is
                    // read below as BindingUserActivity.this.code.
                    String code = info.getString("code");
                    if (code.equals("2")) {
                        ToolsUtils.showToast(BindingUserActivity.this, info.getString("msg"));
                    } else if (code.equals("3")) {
                        ToolsUtils.showToast(BindingUserActivity.this, info.getString("msg"));
                        finish();
                    } else if (code.equals("4")) {//去设置自己的密码
                        ToolsUtils.showToast(BindingUserActivity.this, info.getString("msg"));
                        // Passes codeType and validateNum, so the password screen takes its
                        // registerNewAccountByAli path.
                        Intent intent = new Intent(BindingUserActivity.this, BindingUserSetPwdActivity.class);

                        intent.putExtra("codeType", codeType);
                        intent.putExtra("platFormName", platFormName);
                        intent.putExtra("userId", userId);
                        intent.putExtra("phone", phone);
                        intent.putExtra("mobileCode", mobileCode);
                        intent.putExtra("validateNum", BindingUserActivity.this.code);
                        startActivityForResult(intent, BIND_USER_PWD);
                    } else if (code.equals("5")) {
                        ToolsUtils.showToast(BindingUserActivity.this, info.getString("msg"));
                    } else {
                        Logger.i(s);
                        String userData = info.getJSONObject("userData").toString();
                        String otherId = info.getString("otherId");
                        // Replaced before bindingSuccess so the returned result carries the
                        // server's otherId.
                        userId = otherId;
                        bindingSuccess(userData, "3");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 检测手机号是否已绑定，未绑定时跳转设置密码
     */
    private void checkPhoneBind() {
        // Both callbacks hide this progress dialog first.
        showProgress(null);
        PGService.getInstance().checkPhoneIsBinding("2", userId, codeType, phone, DeviceUtils.getIMEI(this), "1", code, mobileCode).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(BindingUserActivity.this, getResources().getString(R.string.binding_failure));
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("2")) {//去设置自己的密码
                        Intent intent = new Intent(BindingUserActivity.this, BindingUserSetPwdActivity.class);

                        intent.putExtra("userId", userId);
                        intent.putExtra("platFormName", platFormName);
                        // This path passes map but not codeType, so the password screen sees a
                        // null codeType and takes its registerNewAccount path.
                        intent.putExtra("map", map);
                        intent.putExtra("phone", phone);
                        intent.putExtra("mobileCode", mobileCode);
                        startActivityForResult(intent, BIND_USER_PWD);

                    } else if (flag.equals("6")) {//验证码不正确
                        ToolsUtils.showToast(BindingUserActivity.this, getResources().getString(R.string.the_verification_code_is_not_correct));
                    } else if (flag.equals("3")) {//绑定手机号成功

                        // Unlike bindingAccount, here the whole response body is handed back as
                        // loginBean_s, not only userData.
                        bindingSuccess(s, flag);

                    } else if (flag.equals("4")) {//绑定手机号成功

                        bindingSuccess(s, flag);

                    } else if (flag.equals("5")) {//已有绑定，返回提示去登录
                        Intent intent = new Intent();
                        intent.putExtra("result", getResources().getString(R.string.have_a_binding_to_login));
                        intent.putExtra("resultStatus", false);
                        intent.putExtra("flag", "5");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToolsUtils.showToast(BindingUserActivity.this, getResources().getString(R.string.binding_failure));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Packs the result for this screen's caller and finishes. resultStatus is false here, while
     * results passed on from the password screen carry true.
     */
    private void bindingSuccess(String s, String flag) {
        Intent intent = new Intent();
        intent.putExtra("loginBean_s", s);
        intent.putExtra("flag", flag);
        intent.putExtra("userId", userId);
        intent.putExtra("codeType", codeType);
        intent.putExtra("platFormName", platFormName);
        intent.putExtra("resultStatus", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取验证码
     */
    private void getValidateNum(String thephoneNumber) {
        PGService.getInstance().getValidateNums(thephoneNumber, mobileCode).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Re-enabled here so the user can retry at once, even before the countdown reset
                // below runs.
                getSign.setEnabled(true);
                showToast(getResources().getString(R.string.failed_to_get_verification_code));
                // Zero makes a tick drop to -1, which takes the reset branch. The label returns
                // to the get-code text and timeNum goes back to 60. The pending tick is dropped
                // and this one runs at once, so a new tap starts a single countdown.
                timeNum = 0;
                handler.removeMessages(TIME_SUB);
                handleMessage(handler.obtainMessage(TIME_SUB));
            }

            @Override
            public void onNext(String s) {
                showToast(getResources().getString(R.string.the_verification_code_was_successful));
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty and the phone equals the number the code
     * was sent to. For example, requesting a code for 123 and then editing the field to 124 gives
     * the inconsistent-number toast. If no code was ever requested, this.phone is null, so the
     * check also fails. The code field is set even when this returns false.
     */
    private boolean checkInfo() {
        boolean valid = false;
        String phone = phoneNumber.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            if (phone.equals(this.phone)) {
                valid = true;
            } else {
                Toast.makeText(this, getResources().getString(R.string.inconsistent_number), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.parameter_error), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    private void initView() {

    }

    /**
     * Wired through the generated view binding, which calls this on clicks of the country label.
     */
    @OnClick(R.id.country)
    public void onClick() {
        startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY://国家
                    // Both extras replace the defaults, and the next code request and bind use the
                    // new dialing code.
                    countryStr = data.getStringExtra("country");
                    mobileCode = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileCode);
                    break;
                case BIND_USER_PWD:
                    if (data != null) {
                        // Relays the password screen's data to this screen's caller, marked
                        // resultStatus true.
                        data.putExtra("resultStatus", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }

        } else if (resultCode == BindingUserSetPwdActivity.BACK_LOGIN) {
            if (data != null) {
                String userData = data.getStringExtra("userData");
                String otherId = data.getStringExtra("otherId");
                String flag = data.getStringExtra("flag");
                userId = otherId;
                bindingSuccess(userData, flag);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Decrements before the check, so ticks starting from 60 show 59 down to 1, and the next
        // tick resets. Returning false lets the Handler's own handleMessage run too, which does
        // nothing for a plain Handler.
        timeNum--;
        if (timeNum > 0) {
            getSign.setText(timeNum + "s");
            handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
        } else {
            getSign.setText(R.string.get_auth_code);
            getSign.setTextColor(getResources().getColor(R.color.blue5));
            timeNum = 60;
            getSign.setEnabled(true);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so none touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
