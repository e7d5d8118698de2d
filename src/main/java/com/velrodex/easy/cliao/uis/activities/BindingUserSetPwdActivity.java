/*
 * Second step of the phone binding: the user enters a password twice. checkInfo accepts it only
 * when both entries, trimmed, are at least six characters long and equal. The bind click picks a
 * registration call by codeType, using the extras that initView copied into fields.
 * registerNewAccountByAli returns BACK_LOGIN with userData and otherId. registerNewAccount builds
 * a profile from map and returns RESULT_OK with the phone and password. BindingUserActivity passes
 * either result on to its own caller.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.velrodex.easy.cliao.view.ClearWriteEditText;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DeviceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingUserSetPwdActivity extends BaseActivity {


    @BindView(R.id.iv_bar_code)
    ImageView ivBarCode;
    @BindView(R.id.cet_pwd)
    ClearWriteEditText cetPwd;
    @BindView(R.id.name_line)
    View nameLine;
    @BindView(R.id.cet_pwd2)
    ClearWriteEditText cetPwd2;
    @BindView(R.id.pwd_line)
    View pwdLine;
    private String userId;
    /**
     * A custom result code, distinct from RESULT_OK, so BindingUserActivity can tell this reply
     * apart and read userData and otherId.
     */
    public final static int BACK_LOGIN = 1000;

    private String platFormName;
    private HashMap<String, Object> map;
    @BindView(R.id.b_bind)
    Button bBind;
    private String phone;
    private String pwd;
    private String pwd2;
    private String codeType;
    private String mobileCode;//国家区号
    private String validateNum;//传递过来的验证码

    @Override
    public int getContentViewId() {
        return R.layout.activity_binding_user_set_pwd;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // initView copies the intent extras into fields that the click handlers read later.
        initView();
        event();
    }

    private void event() {
        ivBarCode.setOnClickListener(v -> {
            finish();
        });
        cetPwd.setOnFocusChangeListener((v, hasFocus) -> {
            nameLine.setSelected(hasFocus);
        });
        cetPwd2.setOnFocusChangeListener((v, hasFocus) -> {
            pwdLine.setSelected(hasFocus);

        });
        bBind.setOnClickListener(v -> {
            // codeType is null when launched from checkPhoneBind, which sends this to
            // registerNewAccount.
            if (codeType != null && codeType.equals("1003")) {
                if (checkInfo()) {
                    registerNewAccountByAli();
                }
            } else {
                if (checkInfo())
                    registerNewAccount();
            }

        });
    }

    private void registerNewAccountByAli() {
        showProgress(null);
        // Sends the verification code forwarded from the previous screen together with the chosen
        // password.
        PGService.getInstance().registerNewAccountByAli(userId, "3", phone, mobileCode, validateNum, pwd, DeviceUtils.getIMEI(this), "1").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(BindingUserSetPwdActivity.this, getResources().getString(R.string.request_failed));
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject info = jsonObject.getJSONObject("info");
                    String code = info.getString("code");
                    // Only "1" leaves the screen; "2" to "4" show the server message and stay, and
                    // any other code does nothing.
                    switch (code) {
                        case "1":
                            String userData = info.getJSONObject("userData").toString();
                            String otherId = info.getString("otherId");
                            backLogin(userData, otherId, "3");
                            break;
                        case "2":
                            ToolsUtils.showToast(BindingUserSetPwdActivity.this, info.getString("msg"));
                            break;
                        case "3":
                            ToolsUtils.showToast(BindingUserSetPwdActivity.this, info.getString("msg"));
                            break;
                        case "4":
                            ToolsUtils.showToast(BindingUserSetPwdActivity.this, info.getString("msg"));
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result code BACK_LOGIN is what BindingUserActivity checks to pick up userData and otherId.
     */
    private void backLogin(String userData, String otherId, String flag) {
        Intent intent = new Intent();
        intent.putExtra("userData", userData);
        intent.putExtra("otherId", otherId);
        intent.putExtra("flag", flag);
        setResult(BACK_LOGIN, intent);
        finish();
    }


    /**
     * 按第三方平台资料注册并绑定新账号
     */
    private void registerNewAccount() {

        // If platFormName matches neither case, the defaults are sent: empty head URL, name and
        // login type, and sex "0". The switch expects a non-null platFormName, and each case
        // expects map to hold the keys it reads.
        String headurl = "";
        String sex = "0";
        String tplogintype = "";
        String thename = "";
        // After checkInfo passes, pwd2 equals pwd, so either value works.
        String password = pwd2;
        // The third-party userId received from the previous screen is sent as the certificate.
        String certificate = userId;
        switch (platFormName) {
            case "QQ":
                headurl = (String) map.get("figureurl_qq_2");
                thename = (String) map.get("nickname");

                // Any gender value other than that literal maps to "0". The other case maps "1" to
                // "1" and, for example, "2" to "0".
                if (map.get("gender").equals("男")) {
                    sex = "1";//sex是性别值为1时是男性
                } else {
                    sex = "0";
                }
                tplogintype = "1";
                break;
            case "Wechat":
                headurl = (String) map.get("headimgurl");
                thename = (String) map.get("nickname");

                if (map.get("sex").equals("1")) {
                    sex = "1";
                } else {
                    sex = "0";
                }
                tplogintype = "2";
                break;
        }

        // Blocks a second submission until either callback makes the button clickable again.
        bBind.setClickable(false);

        showProgress(null);

        PGService.getInstance().registerBindNewAccount(headurl, phone, password, thename, null, null, sex, tplogintype, certificate, DeviceUtils.getIMEI(this), mobileCode).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                bBind.setClickable(true);
                hideProgress();
                ToolsUtils.showToast(BindingUserSetPwdActivity.this, getResources().getString(R.string.binding_failure));
            }

            @Override
            public void onNext(String s) {
                bBind.setClickable(true);
                hideProgress();
                // The response body is not parsed; any delivered response returns the password and
                // phone to the caller, which passes them on with resultStatus true.
                Intent intent = new Intent();
                intent.putExtra("pwd", password);
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Sets pwd and pwd2 even when it fails. For example, "abc12" (5 characters) gets the format
     * toast, and "abcdef" with "abcdeg" gets the mismatch toast.
     */
    private boolean checkInfo() {
        boolean valid = false;
        pwd = cetPwd.getText().toString().trim();
        pwd2 = cetPwd2.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd2)) {
            if (pwd.length() >= 6 && pwd2.length() >= 6) {
                if (pwd.equals(pwd2)) {
                    valid = true;
                } else {
                    ToolsUtils.showToast(BindingUserSetPwdActivity.this, getResources().getString(R.string.the_passwords_do_not_match));
                }
            } else {

                ToolsUtils.showToast(BindingUserSetPwdActivity.this, getResources().getString(R.string.the_password_format_is_incorrect));
            }
        } else {
            ToolsUtils.showToast(BindingUserSetPwdActivity.this, getResources().getString(R.string.parameter_error));

        }
        return valid;
    }

    /**
     * Any missing extra leaves its field null.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            platFormName = intent.getStringExtra("platFormName");
            map = (HashMap<String, Object>) intent.getSerializableExtra("map");
            phone = intent.getStringExtra("phone");
            mobileCode = intent.getStringExtra("mobileCode");
            codeType = intent.getStringExtra("codeType");
            validateNum = intent.getStringExtra("validateNum");

        }
    }


}
