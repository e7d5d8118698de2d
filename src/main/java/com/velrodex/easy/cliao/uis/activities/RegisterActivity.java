/*
 * Gathers sign-up fields and drives registration through one Handler whose callback is this
 * activity. The four text fields share one watcher that enables the register button only while all
 * are non-empty, and one focus listener that highlights the focused field's underline. Tapping
 * get_sign starts a countdown that re-posts TIME_SUB each second and asks PGService for a code
 * with the chosen dialing code. Tapping register validates the fields, then uploadImage leads to a
 * HEAD_IMG_URL message, either directly or after an upload. Handling that message reads the fields
 * again and calls register; success returns the credentials to the caller, and failure opens a
 * dialog.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.RegisEntity;
import com.velrodex.easy.cliao.entities.RequstBean;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.HttpAssist;
import com.velrodex.easy.cliao.utils.SystemUtil;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen. It collects nickname, phone number, verification code and password, and
 * runs a 60-second resend countdown. After the optional avatar step it registers, then returns the
 * number and password to the caller with result code LoginActivity.REGISTER.
 */
public class RegisterActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback, TextWatcher {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.activity_register)
    ScrollView activityRegister;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.name_line)
    View name_line;
    @BindView(R.id.phone_line)
    View phone_line;
    @BindView(R.id.yzm_line)
    View yzm_line;
    @BindView(R.id.pwd_line)
    View pwd_line;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.new_xieyi)
    TextView new_xieyi;
    @BindView(R.id.new_check)
    ImageView new_check;

    private String countryStr;//国家
    private boolean isAgreed = false;//是否同意协议
    /**
     * Dialing code sent with both the verification-code and the register requests; it starts as
     * +86 and is replaced by the "mobileCode" extra from CountrySelectActivity.
     */
    private String mobileStr = "+86";
    /**
     * Built without a Looper argument, so it delivers messages on the thread that creates the
     * activity. Messages posted from the upload thread are therefore handled there, and
     * handleMessage receives them because this activity is the callback.
     */
    private Handler handler = new Handler(this);
    PGService mPgService;
    private int CAMERA_JAVA_REQUEST_CODE = 5;
    public static final int REQUEST_COUNTRY = 1000;
    /**
     * Message code for one countdown tick, distinct from HEAD_IMG_URL so handleMessage can tell
     * the two apart.
     */
    public static final int TIME_SUB = 1002;
    private int timeNum = 60;//验证码倒数计时
    private String headImgUrl = "";//头像地址
    private Uri imageUri;
    private boolean haveImg;
    private File photoFile;
    private String agechose = "";
    private String chosepath;
    private static final int HEAD_IMG_URL = 1001;//上传头像获取的地址
    private String userId;
    /**
     * Flipped, together with its image, by each tap on new_check; it starts true, meaning the
     * agreement is not yet ticked.
     */
    private boolean isChoose = true;
    private AlertDialog affirmDialog;
    /**
     * Label of the dialog's button, kept in a field so the button's listener can check which label
     * showDialog chose.
     */
    private String btmsg;


    private String permissionInfo;
    private static final int SDK_PERMISSION_REQUEST = 127;

    private TranslateAnimation left;
    private TranslateAnimation right;
    private TranslateAnimation right2;
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HEAD_IMG_URL://上传头像之后，再去注册接口
                headImgUrl = (String) msg.obj;
                String nickStr = nick.getText().toString().trim();
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String passwordStr = pwd.getText().toString().trim();
                // The nick goes in as account and chosepath as preriod, while headUrl and
                // recommandUserId are sent empty and sex is sent as "1".
                register("", phoneStr, passwordStr, nickStr, authCodeStr, "", chosepath, "1");
                break;
            case TIME_SUB://倒数计时
                // Countdown trace: the tap shows 60s, and each tick then decrements, so the label
                // runs from 59s down to 1s. The tick that reaches 0 restores the label, colour and
                // enabled state, and resets timeNum to 60 for the next tap.
                timeNum--;
                if (timeNum > 0) {
                    getSign.setText(timeNum + "s");
                    // Re-posting itself one second later keeps the countdown going; onDestroy
                    // removes any tick still pending.
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getSign.setText(R.string.get_auth_code);
                    getSign.setTextColor(getResources().getColor(R.color.blue5));
                    timeNum = 60;
                    getSign.setEnabled(true);
                }
                break;

        }

        // Returning false hands the message on to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_register;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.register);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // countryStr and the country label start as China (中国), matching the +86 default in
        // mobileStr.
        countryStr = getString(R.string.chain);
        mPgService = PGService.getInstance();
        country.setText("中国");

        // getPersimmions checks the API level itself and only asks for storage and camera
        // permissions that are not yet granted.
        getPersimmions();
        ToolsUtils.setEditTextInhibitInputSpeChat(nick, 8);
        // One watcher serves all four fields; afterTextChanged re-checks every field, so it
        // doesn't matter which one changed.
        nick.addTextChangedListener(this);
        phoneNumber.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
        pwd.addTextChangedListener(this);

        //Android 6.0以上动态权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPersimmions();
        }
        nick.setOnFocusChangeListener(onFocusChangeListener);
        phoneNumber.setOnFocusChangeListener(onFocusChangeListener);
        authCode.setOnFocusChangeListener(onFocusChangeListener);
        pwd.setOnFocusChangeListener(onFocusChangeListener);
        initContractViewText();
    }
    /**
     * Sets the underline view under a field as selected when that field gains focus and clears it
     * when focus leaves, so each line's selected state follows its field.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {

                case R.id.phone_number:
                    phone_line.setSelected(hasFocus);
                    break;
                case R.id.auth_code:
                    yzm_line.setSelected(hasFocus);
                    break;
                case R.id.pwd:
                    pwd_line.setSelected(hasFocus);
                    break;
                case R.id.nick:
                    name_line.setSelected(hasFocus);
                    break;
            }
        }

    };
    /**
     * Builds one text from the hint, the license title, the connector and the privacy title, then
     * makes the two titles clickable by their offsets in that text. With lengths 10, 8, 1 and 6,
     * the first span runs from 10 to 17 and the second from 19 to 25. Each span opens
     * TiaokuanActivity with a "url" extra.
     */
    private void initContractViewText() {
        String readProtocolHints = getResources().getString(R.string.read_protocol_hints);
        String licenseServiceAgreement = getResources().getString(R.string.license_service_agreement);
        String and = getResources().getString(R.string.and);
        String privacyAgreement = getResources().getString(R.string.privacy_agreement);
        SpannableStringBuilder sp = new SpannableStringBuilder(readProtocolHints + licenseServiceAgreement +and+privacyAgreement);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://203.0.113.10/wmsMobile/appLicensingAndAgreement");
                RegisterActivity.this.startActivity(TiaokuanActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the standard link colour and underline; setting the colour
                // afterwards replaces it with blue5 and keeps the underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue5));
            }
        }, readProtocolHints.length(), readProtocolHints.length() + licenseServiceAgreement.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://203.0.113.10/wmsMobile/privacyProtectGuide");
                RegisterActivity.this.startActivity(TiaokuanActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue5));
            }
        }, readProtocolHints.length() + licenseServiceAgreement.length()+and.length(), readProtocolHints.length() + licenseServiceAgreement.length()+and.length()+privacyAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new_xieyi.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        new_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    @OnClick({R.id.pre_v_back, R.id.country, 2131820846, R.id.get_sign,  R.id.register,R.id.new_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                RegisterActivity.this.finish();
                break;
            case R.id.country://选择国家
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign://获取验证码
                final String phoneNumberStr = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberStr)) {
                    showToast(getResources().getString(R.string.the_cell_phone_number_cannot_be_empty));
                } else {
                    // Disabling the button before the request stops a second tap from starting a
                    // second countdown. The first tick comes a second later, so 60s shows first.
                    getSign.setEnabled(false);
                    getSign.setText(timeNum + "s");
                    getSign.setTextColor(getResources().getColor(R.color.light_gray_9));
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                    getValidateNum(phoneNumberStr);//请求验证码接口，获取验证码
                }
                break;
            case R.id.register://注册
                judgeDataEntire();
                break;
            case R.id.new_check:
                // Toggles the agreement. register_choose_2 shows while isChoose is false, which is
                // the state judgeDataEntire requires.
                if (isChoose) {
                    new_check.setImageResource(R.mipmap.register_choose_2);
                    isChoose=false;
                }else {
                    new_check.setImageResource(R.mipmap.register_nochoose_2);
                    isChoose = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + resultCode + "--" + requestCode);
        // Any result other than RESULT_OK, such as backing out of the country picker, leaves the
        // current country and dialing code unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY://选择国家返回的数据
                    countryStr = data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;
            }
        }
    }


    //获取验证码
    private void getValidateNum(String thephoneNumber) {
        Log.i("info", "===" + thephoneNumber);
        // The phone number is sent without the country code; mobileStr travels as a separate
        // argument.
        mPgService.getValidateNums(thephoneNumber, mobileStr)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {


                        getSign.setEnabled(true);
                        showToast(getResources().getString(R.string.failed_to_get_verification_code));
                        // With timeNum at 0, a TIME_SUB tick decrements to -1. That fails the
                        // "> 0" test, so the tick takes the reset branch and restores the label
                        // and 60. The pending tick is dropped and this one runs at once, so a new
                        // tap starts a single countdown.
                        timeNum = 0;
                        handler.removeMessages(TIME_SUB);
                        handleMessage(handler.obtainMessage(TIME_SUB));
                    }

                    @Override
                    public void onNext(String string) {
                        // Only reports success; the countdown started by the tap keeps running to
                        // its end.
                        showToast(getResources().getString(R.string.the_verification_code_was_successful));
                    }
                });
    }

    private void register(String headUrl, final String mobile, final String pwd, String account, String validateNum, String recommandUserId, String preriod, String sex) {
        // Adds the device IP address and IMEI from SystemUtil, plus the current dialing code, to
        // the caller's fields.
        mPgService.register(headUrl, mobile, pwd, account, validateNum, recommandUserId, preriod, sex, SystemUtil.getIPAddress(RegisterActivity.this), SystemUtil.getIMEI(RegisterActivity.this), mobileStr)
                .subscribe(new AbsAPICallback<RegisEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Both outcomes hide the progress indicator that uploadImage showed.
                        hideProgress();

                        // The error's display message is parsed as JSON into RequstBean, and its
                        // data is shown in a dialog. If parsing throws, the dialog says the
                        // request failed.
                        try {
                            String exStr = ex.getDisplayMessage();
                            Log.i(TAG, "onResultError: exStr=" + exStr);
                            RequstBean resultentity = new Gson().fromJson(exStr, RequstBean.class);
                            if (resultentity != null) {
                                Log.i(TAG, "onResultError: " + resultentity.getData());
                                showDialog(resultentity.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showDialog(getResources().getString(R.string.request_failed));
                        }


                    }

                    @Override
                    public void onNext(RegisEntity regisEntity) {
                        hideProgress();
                        Log.i(TAG, "onNext: ==" + regisEntity.toString());
                        showToast(getResources().getString(R.string.register_success));
                        userId = regisEntity.getId() + "";

                        Intent intent = new Intent();
                        intent.putExtra("number", mobile);
                        intent.putExtra("pwd", pwd);
                        // Result code REGISTER with "number" and "pwd" extras is what the caller
                        // receives after a successful registration.
                        RegisterActivity.this.setResult(LoginActivity.REGISTER, intent);
                        RegisterActivity.this.finish();
                    }
                });
    }

    private void showDialog(String message) {

        /** 弹出框 */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        btmsg = "";
        // A message equal to 手机号码已存在 (phone number already exists) gets a 找回密码 (recover password)
        // button. Any other message, null included, gets 我知道了 (got it).
        if (message != null && message.equals("手机号码已存在")) {
            btmsg = "找回密码";

        } else {
            btmsg = "我知道了";
        }
        builder.setMessage(message);
        builder.setPositiveButton("" + btmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Recover password opens NewPasswordActivity with tag 1 and closes this screen;
                // the other label only dismisses the dialog.
                if (btmsg.equals("找回密码")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag",1);
                    startActivity(NewPasswordActivity.class, bundle);
                    dialog.dismiss();
                    finish();
                }else {
                    dialog.dismiss();
                }

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*  Android 6.0以上动态权限申请*/
    @TargetApi(23)
    protected void getPersimmions() {
        // Gathers the storage and camera permissions not yet granted and asks for them in one
        // request with code 127. Nothing is requested when both are already granted.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            //读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            //相机权限
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true when the permission is already granted; otherwise it adds the permission to
        // the list and returns false.
        boolean flag = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
            flag = false;
        }
        return flag;
    }
    public void uploadImage(final File photoFile) {
        // The progress shown here is hidden by the callbacks in register.
        showProgress(getResources().getString(R.string.is_submitted));
        if (haveImg) {
            // The upload runs on a new thread, which keeps the network call off the main thread;
            // its result reaches handleMessage through handler.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    Log.i(TAG, "run: 文件地址：" + photoFile.getPath());
                    String responseStr = HttpAssist.uploadFile(photoFile, "", false);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // A code of "1" means success, and the first entry of data.info is taken
                        // as the image address. Any other code shows a toast and closes the screen
                        // without registering.
                        if (jsonObject.getString("code").equals("1")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray info = data.getJSONArray("info");
                            String resultStr = info.getString(0);
                            Message msg = handler.obtainMessage();
                            msg.what = HEAD_IMG_URL;
                            msg.obj = resultStr;
                            handler.sendMessage(msg);
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                            RegisterActivity.this.finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            // Without an image, the same HEAD_IMG_URL path runs with an empty address, so
            // registration still goes through handleMessage.
            Message msg = handler.obtainMessage();
            msg.what = HEAD_IMG_URL;
            msg.obj = "";
            handler.sendMessage(msg);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Enables register only when the box is checked and the code field is non-empty. For
        // example, checking the box with an empty code still leaves the button disabled at half
        // opacity.
        isAgreed = isChecked;
        String authCodeString = authCode.getText().toString();
        if (!isAgreed | authCodeString.equals("")) {
            register.setEnabled(false);
            register.setAlpha( 0.5f);
        } else {
            register.setEnabled(true);
            register.setAlpha( 1f);
        }
    }
    /**
     * Runs only when currentNetState returns true. The first empty field, checked in the order
     * nick, phone, code, password, gets a toast. The password is counted after trimming, so "
     * 12345 " has 5 characters and is rejected. Last, the agreement must be ticked (isChoose is
     * false once it is).
     */
    private void judgeDataEntire() {
        if (ToolsUtils.currentNetState(RegisterActivity.this)) {
            String nickStr = nick.getText().toString().trim();//昵称
            String phoneStr = phoneNumber.getText().toString().trim();//手机号
            String authCodeStr = authCode.getText().toString().trim();//验证码
            String passwordStr = pwd.getText().toString().trim();//密码
            if ("".equals(nickStr)) {
                showToast(getResources().getString(R.string.please_import_nick));
            } else if ("".equals(phoneStr)) {
                showToast(getResources().getString(R.string.please_import_correct_phone));
            } else if (authCodeStr.equals("")) {
                showToast(getResources().getString(R.string.please_import_auth_code));
            } else if ("".equals(passwordStr)) {
                showToast(getResources().getString(R.string.please_import_psd));
            } else if (passwordStr.length() < 6) {
                showToast(getResources().getString(R.string.password_least_six));
            } else if (isChoose) {
                showToast(getResources().getString(R.string.agree));
            } else {
                uploadImage(photoFile);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Checks the untrimmed text, so a field holding only spaces enables the button, while
        // judgeDataEntire, which trims, still rejects it.
        if ("".equals(nick.getText().toString())|"".equals(phoneNumber.getText().toString())|
                "".equals(authCode.getText().toString())|"".equals(pwd.getText().toString())){
            register.setEnabled(false);
            register.setAlpha( 0.5f);
        }else
        {
            register.setEnabled(true);
            register.setAlpha( 1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and HEAD_IMG_URL messages, so none of them is handled
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
