/*
 * Runs the reset-password screen, where the user enters a phone number, a verification code and a
 * new password, and may pick a country whose dial prefix is kept in mobileCode. One text watcher
 * keeps the commit button disabled and half-transparent until all three fields have text. A shared
 * focus listener highlights the underline view of the active field. Asking for a code starts a
 * one-second countdown: the Handler feeds TIME_SUB messages back into handleMessage until the
 * count runs out. Commit validates the input, calls forgetPsw and, on success, stores the new
 * password on the saved user and closes.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends BaseSwipeBackActivity implements Handler.Callback, TextWatcher {

    /**
     * Request code for CountrySelectActivity; onActivityResult matches it to read back the chosen
     * country name and dial prefix.
     */
    public static final int REQUEST_COUNTRY = 1000;@BindView(R.id.phone_line)
    View phoneLine;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.yzm_line)
    View yzmLine;
    @BindView(R.id.get_yzm)
    TextView getYzm;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.pwd_line)
    View pwdLine;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;

    /**
     * Message code for one countdown tick; the Handler loop posts it and the error path of
     * getValidateNum removes it.
     */
    public static final int TIME_SUB = 1002;
    private String countryStr;
    private PGService mPGservice;
    /**
     * Dial prefix sent with both the code request and the reset request; it starts at +86 and
     * changes only through a country selection result.
     */
    private String mobileCode = "+86";
    /**
     * Seconds left on the resend countdown; handleMessage decrements it before checking and sets
     * it back to 60 once it runs out, so the next request starts a full minute.
     */
    private int timeNum = 60;
    /**
     * The activity is the callback, so every TIME_SUB message is handled by handleMessage on the
     * looper of the thread that constructed the activity.
     */
    private Handler handler = new Handler(this);

    /**
     * Shared by the three input fields; it toggles the selected state of the underline view paired
     * with the field that gained or lost focus.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.phone_number:
                    phoneLine.setSelected(hasFocus);
                    break;
                case R.id.auth_code:
                    yzmLine.setSelected(hasFocus);
                    break;
                case R.id.pwd:
                    pwdLine.setSelected(hasFocus);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_SUB:
                // Pre-decrement means the first tick from 60 shows 59s; the tick that brings the
                // count to 0 ends the loop instead of showing 0s, restoring the label, colour and
                // enabled state.
                if(--timeNum > 0) {
                    getYzm.setText(timeNum + "s");
                    handler.sendEmptyMessageDelayed(TIME_SUB,1000);
                } else {
                    getYzm.setText(R.string.get_auth_code);
                    getYzm.setTextColor(getResources().getColor(R.color.blue5));
                    timeNum = 60;
                    getYzm.setEnabled(true);
                }
                break;
        }
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.find_psd);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getResources().getString(R.string.chain);
        // afterTextChanged runs only once some text changes, so the button must start disabled
        // here for an untouched empty form.
        btnCommit.setEnabled(false);
        btnCommit.setAlpha(0.5f);
        phoneNumber.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
        pwd.addTextChangedListener(this);
        country.setText(countryStr);
        mPGservice = PGService.getInstance();
        phoneNumber.setOnFocusChangeListener(onFocusChangeListener);
        authCode.setOnFocusChangeListener(onFocusChangeListener);
        pwd.setOnFocusChangeListener(onFocusChangeListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is read, so a cancelled picker keeps the previous country and prefix;
        // the picker is expected to return the extras country and mobileCode.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    country.setText(countryStr);
                    mobileCode = data.getStringExtra("mobileCode");
                    countryCode.setText(mobileCode);
                    break;
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves all three fields, so it rechecks every field rather than only the
        // edited one. Untrimmed text is tested, so whitespace-only input enables the button and is
        // then caught by the trimmed checks in onViewClicked.
        if ("".equals(phoneNumber.getText().toString()) | "".equals(authCode.getText().toString()) | "".equals(pwd.getText().toString())) {
            btnCommit.setEnabled(false);
            btnCommit.setAlpha(0.5f);

        } else {
            btnCommit.setEnabled(true);
            btnCommit.setAlpha(1f);
        }
    }

    @OnClick({R.id.pre_v_back, R.id.get_yzm, R.id.btn_commit,R.id.country})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                this.finish();
                break;
            case R.id.country:
                // The picker's choice comes back through onActivityResult under REQUEST_COUNTRY.
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_yzm:
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberStr)) {
                    showToast("手机号不能为空");
                    return;
                }
                // The button is disabled and shows the current count at once; the first tick comes
                // one second later. The countdown is armed before the request is sent, so a failed
                // request can cancel it.
                getYzm.setEnabled(false);
                getYzm.setText(timeNum + "s");
                getYzm.setTextColor(getResources().getColor(R.color.light_gray_9));
                handler.sendEmptyMessageDelayed(TIME_SUB,1000);
                getValidateNum(phoneNumberStr);
                break;
            case R.id.btn_commit:
                final String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                final String pwdNewStr = pwd.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(authCodeStr)) {
                    showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwdNewStr)) {
                    showToast("新密码不能为空");
                    return;
                }
                // Length is checked after trimming, so an entry of " 12345 " counts as 5
                // characters and is rejected.
                if (pwdNewStr.length() < 6) {
                    showToast(getResources().getString(R.string.password_least_six));
                    return;
                }
                mPGservice.forgetPsw(phoneStr, pwdNewStr, authCodeStr, null, mobileCode)
                        .subscribe(new AbsAPICallback<String>() {
                            @Override
                            protected void onResultError(final ApiException ex) {
                                try {
                                    // The error's display message is parsed as JSON and its data
                                    // field is shown; if it is not JSON or lacks that key, a
                                    // generic failure text is shown instead.
                                    JSONObject obj = new JSONObject(ex.getDisplayMessage());
                                    showToast(obj.getString("data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast(getResources().getString(R.string.modify_the_failure));
                                }
                            }

                            @Override
                            public void onNext(String s) {
                                showToast(s);
                                // The saved user, if any, gets the new password because
                                // NewStartActivity reads this stored password for its automatic
                                // phone login on the next launch.
                                UserEntivity user = ToolsUtils.getUser();
                                if (user != null) {
                                    user.setPassword(pwdNewStr);
                                    user.save();
                                }
                                NewPasswordActivity.this.finish();

                            }
                        });
                break;
        }
    }

    /**
     * Requests a code for the given number and the current mobileCode; success only shows a toast,
     * while the countdown armed by the caller keeps running.
     */
    private void getValidateNum(String phoneNumber) {
        mPGservice.getValidateNums(phoneNumber,mobileCode)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        getYzm.setEnabled(true);
                        showToast(getResources().getString(R.string.failed_to_get_verification_code));
                        // The countdown ends now: the pending tick is dropped, and a tick at 0 resets.
                        timeNum = 0;
                        handler.removeMessages(TIME_SUB);
                        // Called directly with timeNum at 0, the pre-decrement gives -1, which
                        // takes the reset branch and restores 60 and the label.
                        handleMessage(handler.obtainMessage(TIME_SUB));
                    }

                    @Override
                    public void onNext(String s) {
                        showToast(getResources().getString(R.string.the_verification_code_was_successful));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so handleMessage does not update views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
