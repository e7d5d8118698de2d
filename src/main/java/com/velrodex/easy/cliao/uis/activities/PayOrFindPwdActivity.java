/*
 * Screen that either sets a numeric payment password or changes the login password, chosen by an
 * int extra read in onCreate. The user enters a phone number that must match the stored user's
 * mobile, requests a verification code, and submits the new password twice. onViewClicked checks
 * the input, and commitEditPwd sends the request through PGService. Requesting a code starts a
 * 60-second countdown: the activity's own Handler delivers TIME_SUB messages, and handleMessage
 * lowers the count and posts the next one each second. The dialing code shown and sent defaults to
 * +86 and is replaced by the result from CountrySelectActivity.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 * 设置支付密码
 */
public class PayOrFindPwdActivity extends BaseSwipeBackActivity implements Handler.Callback {

    /**
     * Request code for CountrySelectActivity; onActivityResult matches on it to read the chosen
     * country and dialing code.
     */
    public static final int REQUEST_COUNTRY = 1000;
    /**
     * Message what for one countdown tick; posted with a 1000 ms delay and handled in
     * handleMessage.
     */
    public static final int TIME_SUB = 1002;

    @BindView(R.id.center_title)
    TextView centerTitle;

    @BindView(R.id.left_back)
    ImageView leftBack;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.get_yzm)
    TextView getYzm;
    @BindView(R.id.pwd_new)
    EditText pwdNew;
    @BindView(R.id.pwd_again)
    EditText pwdAgain;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.right_commit)
    TextView rightCommit;

    /**
     * Seconds left in the verification-code countdown; shown on the get-code button and set back
     * to 60 when a countdown ends.
     */
    private int timeNum = 60;
    /**
     * Created with this activity as its Callback, so every message it delivers reaches
     * handleMessage.
     */
    private Handler handler = new Handler(this);

    //1：设置支付密码 2：修改登录密码
    private int payOrFind;
    /**
     * Dialing code sent with code requests and login-password changes; replaced by the mobileCode
     * extra after a country is picked.
     */
    private String mobileStr="+86";
    /**
     * Country name shown beside the code; set from a string resource in onCreate and from the
     * country extra after a pick.
     */
    private String countryStr;
    @BindView(R.id.phone_line)
    View phoneLine;
    @BindView(R.id.yzm_line)
    View yzmLine;
    @BindView(R.id.pwd_line)
    View pwdLine;

    /**
     * Opens this screen in mode 1 (payment password) or 2 (login password); any other value makes
     * onCreate show an error toast and finish.
     */
    public static void startToPwdActivity(Context context, int payOrFind) {
        Intent intent = new Intent(context, PayOrFindPwdActivity.class);
        intent.putExtra("payOrFind", payOrFind);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_or_find_pwd;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, before any bound field below is touched.
        setContentView(R.layout.activity_pay_or_find_pwd);
        ButterKnife.bind(this);
        // Gives -1 when the extra is missing, which falls into the error branch below.
        payOrFind = getIntent().getIntExtra("payOrFind", -1);
        if (payOrFind == 1) {
            centerTitle.setText(R.string.set_payment_password);
            //方便输入数字
            pwdNew.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD|InputType.TYPE_CLASS_NUMBER);
            pwdAgain.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD|InputType.TYPE_CLASS_NUMBER);
            // With the six-character minimum checked on submit, the payment password must be
            // exactly 6 digits.
            pwdNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            pwdAgain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else if (payOrFind == 2) {
            centerTitle.setText(R.string.change_login_password);
        } else {
            // finish() does not return, so the setup below still runs for an unknown mode.
            Toast.makeText(activity, getResources().getString(R.string.an_unknown_error), Toast.LENGTH_SHORT).show();
            finish();
        }
        rightCommit.setVisibility(View.GONE);
        countryStr=getString(R.string.chain);
        mPgService = PGService.getInstance();
        country.setText(countryStr);
        countryCode.setText(mobileStr);

        // pwdAgain is not registered, so its focus changes change no underline.
        phoneNumber.setOnFocusChangeListener(onFocusChangeListener);
        authCode.setOnFocusChangeListener(onFocusChangeListener);
        pwdNew.setOnFocusChangeListener(onFocusChangeListener);
    }
    /**
     * Marks the underline view under a field as selected while that field has focus, so its
     * drawable state can change.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()){
                case R.id.phone_number:
                    phoneLine.setSelected(hasFocus);
                    break;
                case R.id.auth_code:
                    yzmLine.setSelected(hasFocus);
                    break;
                case R.id.pwd_new:
                    pwdLine.setSelected(hasFocus);
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Example: a request shows 60s, then each tick shows 59s down to 1s; the tick that brings
        // timeNum to 0 restores the button text, colour and enabled state and sets timeNum back to
        // 60 without posting again.
        switch (msg.what) {
            case TIME_SUB:
                timeNum--;
                if (timeNum > 0) {
                    getYzm.setText(timeNum + "s");
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getYzm.setText(R.string.get_auth_code);
                    getYzm.setTextColor(getResources().getColor(R.color.blue5));
                    timeNum = 60;
                    getYzm.setEnabled(true);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @OnClick({R.id.country,R.id.get_yzm, R.id.btn_commit, R.id.left_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.country:
                // The picker's result comes back in onActivityResult under REQUEST_COUNTRY.
                startActivityForResult(CountrySelectActivity.class,REQUEST_COUNTRY);
                break;
            case R.id.get_yzm:
                //获取验证码
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberStr)) {
                    showToast(getResources().getString(R.string.the_cell_phone_number_cannot_be_empty));
                    return;
                }
                // A code is only requested when a stored user with a non-empty mobile exists;
                // otherwise the click does nothing, with no toast and no countdown.
                UserEntivity user = ToolsUtils.getUser();
                if (user != null) {
                    String loginNum = user.getMobile();
                    if (!TextUtils.isEmpty(loginNum)){
                        // The comparison is exact on the trimmed input, so a number written in
                        // another format does not match the stored mobile.
                        if (!phoneNumberStr.equals(loginNum)){
                            showToast(getResources().getString(R.string.phone_num_not_login_num));
                            return;
                        }
                        // Disabling the button and posting the first tick 1 s later keeps another
                        // request from starting until the countdown ends or the request fails.
                        getYzm.setEnabled(false);
                        getYzm.setText(timeNum + "s");
                        getYzm.setTextColor(getResources().getColor(R.color.light_gray_9));
                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                        getValidateNum(phoneNumberStr);
                    }
                }

                break;
            case R.id.btn_commit:
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String pwdNewStr = pwdNew.getText().toString().trim();
                String pwdAgainStr = pwdAgain.getText().toString().trim();
                // Checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (TextUtils.isEmpty(phoneStr)) {
                    showToast(getResources().getString(R.string.the_cell_phone_number_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(authCodeStr)) {
                    showToast(getResources().getString(R.string.the_verification_code_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(pwdNewStr)) {
                    showToast(getResources().getString(R.string.the_new_password_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(pwdAgainStr)) {
                    showToast(getResources().getString(R.string.confirm_that_the_password_cannot_be_empty));
                    return;
                }
                // Only the new password's length is checked; the confirmation must then equal it
                // exactly.
                if (pwdNewStr.length() < 6) {
                    showToast(getResources().getString(R.string.password_least_six));
                    return;
                }
                if (pwdNewStr.equals(pwdAgainStr)) {
                    commitEditPwd(phoneStr, authCodeStr, pwdNewStr);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the change for the current mode; payOrFind values other than 1 and 2 send nothing.
     */
    private void commitEditPwd(String phoneStr, String authCodeStr, final String pwdNewStr) {
        if (payOrFind == 1) {
            showProgress(null);
            // The server gets the password after MD5.MD532, the app's user id and the verification
            // code; the phone number is not sent in this mode.
            mPgService.setPayPwd(MD5.MD532(pwdNewStr), App.getInstance().getUserIdString(), authCodeStr).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    try {
                        String displayMessage = ex.getDisplayMessage();
                        // The error body is read as JSON with an info string under data; any parse
                        // or missing-key failure falls to the generic failure toast.
                        JSONObject jsonObject=new JSONObject(displayMessage);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String info = data.getString("info");
                        showToast(""+info);
                    } catch (Exception e) {
                        Toast.makeText(activity, getResources().getString(R.string.modify_the_failure), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    hideProgress();
                    showToast(getResources().getString(R.string.set_success));

                    UserEntivity user = ToolsUtils.getUser();
                    // The same MD5.MD532 value is stored on the saved user before the screen
                    // closes.
                    user.setPayInfo(MD5.MD532(pwdNewStr));
                    user.save();
                    finish();
                }
            });
        } else if (payOrFind == 2) {
            // Unlike mode 1, this path shows no progress indicator and sends the new password as
            // typed, with the phone number, code, user id and dialing code.
            mPgService.forgetPsw(phoneStr, pwdNewStr, authCodeStr,App.getInstance().getUserIdString(),mobileStr).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    try {
                        JSONObject obj = new JSONObject(ex.getDisplayMessage());
                        // Here the error's data field is read as a plain string, not an object.
                        showToast(obj.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.modify_the_failure));
                    }
                }

                @Override
                public void onNext(String info) {
                    showToast(info);

                    UserEntivity user = ToolsUtils.getUser();
                    // The stored password is cleared and saved before PrivacyActivity.doExit is
                    // called with this activity.
                    user.setPassword("");
                    user.save();
                    PrivacyActivity.doExit(PayOrFindPwdActivity.this);
                }
            });
        }
    }
    /**
     * Set in onCreate from PGService.getInstance(); every request on this screen goes through it.
     */
    PGService mPgService;

    /**
     * Requests a code for the number with the current dialing code; the caller has already started
     * the countdown.
     */
    private void getValidateNum(String thephoneNumber) {
        mPgService.getValidateNums(thephoneNumber, mobileStr).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure the button is enabled again at once instead of after the countdown.
                getYzm.setEnabled(true);
                showToast(getResources().getString(R.string.failed_to_get_verification_code));
                // The countdown ends now: the pending tick is dropped, and a tick at 0 resets.
                timeNum = 0;
                handler.removeMessages(TIME_SUB);
                // With timeNum at 0 the decrement gives -1, which takes the reset branch and puts
                // timeNum back to 60.
                handleMessage(handler.obtainMessage(TIME_SUB));
            }

            @Override
            public void onNext(String s) {
                showToast(getResources().getString(R.string.the_verification_code_was_successful));
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous country and code as they were.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    countryStr=data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so handleMessage does not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
