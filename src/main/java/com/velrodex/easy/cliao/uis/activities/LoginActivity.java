/*
 * Runs the login screen: phone-and-password login, plus third-party login through QQ, WeChat and
 * Alipay. At start it registers for EventBus events, makes the login button follow the two input
 * fields, and fetches the QQ and WeChat app credentials. threeLoginConfigStatus records the state
 * of that fetch, and QQ or WeChat taps wait on it. Alipay authorization runs on a worker thread
 * and posts its result to MyHandler, which calls auth on the main thread. Each third-party path
 * ends either in BindingUserActivity, whose result returns through onActivityResult under
 * BIND_ACCOUNT, or in comeInByReady, which stores the third-party identity and passes the server's
 * login data to ToolsUtils.ready.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.LoginEntivity;
import com.velrodex.easy.cliao.entities.ResultErrorEvent;
import com.velrodex.easy.cliao.entities.ThreeLoginConfigEntivity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.AliInfoDisposeUtil;
import com.velrodex.easy.cliao.utils.SystemUtil;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DeviceUtils;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so that both input fields share one afterTextChanged, which turns the
 * login button on or off.
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

    /**
     * Views filled in by ButterKnife from the ids in activity_login.
     */
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.iv_qq_login)
    ImageView ivQQLogin;
    @BindView(R.id.iv_wx_login)
    ImageView ivWxLogin;
    @BindView(R.id.iv_ali_login)
    ImageView ivAliLogin;
    @BindView(R.id.rl_three_login_hint)
    RelativeLayout rlThreeLoginHint;
    @BindView(R.id.ll_three_login)
    LinearLayout llThreeLogin;
    /**
     * Underline views whose selected state follows the focus of the matching input field, as set
     * up in init.
     */
    @BindView(R.id.phone_line)
    View phoneLine;
    @BindView(R.id.pwd_line)
    View pwd_line;
    /**
     * REQUEST_COUNTRY is the request code for CountrySelectActivity. ALI_INFO is the Message.what
     * the Alipay worker thread sends to MyHandler.
     */
    public static final int REQUEST_COUNTRY = 1000;
    public static final int ALI_INFO = 1001;
    private String countryStr;
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;
    public static final int DOING = 0;
    /**
     * REGISTER is compared against the result code, not the request code, in onActivityResult.
     */
    public static final int REGISTER = 2;
    private PGService mPgService;
    /**
     * Country dialing code sent with every login and saved with third-party logins. It starts as
     * "+86" and is replaced when a country is picked.
     */
    private String mobileCode = "+86";
    private ToastUtils toastUtils;
    /**
     * Only disposeLoginConfig sets it to 1, and only the config request's error callback sets it
     * to -1. threeLogin reads it to decide whether to wait, retry or proceed.
     */
    private int threeLoginConfigStatus = 0;//qq、微信的appid 的加载，0为正在加载，-1为加载失败，1为加载成功
    /**
     * Created during field initialization, so it is bound to the looper of the thread that builds
     * the activity. Messages from the Alipay worker thread are therefore handled there.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> reference;

        MyHandler(LoginActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALI_INFO:
                    // disposeAliInfo turns the Alipay result map into an auth code. When it
                    // returns null, no server call is made.
                    String authCode = AliInfoDisposeUtil.disposeAliInfo(msg, reference.get());
                    if (authCode != null) {
                        reference.get().auth(authCode);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the Alipay auth code to the server and branches on info.code in the JSON reply. "1"
     * logs in with info.userData, "6" opens the binding screen, and "2" through "5" show info.msg.
     * Any other code does nothing.
     */
    private void auth(String authCode) {
        PGService.getInstance().autoAli(authCode, "3", DeviceUtils.getIMEI(this), "1").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                ToolsUtils.showToast(LoginActivity.this, getResources().getString(R.string.network_error));
            }

            @Override
            public void onNext(String s) {
                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject info = jsonObject.getJSONObject("info");
                        String code = info.getString("code");
                        switch (code) {
                            case "1":
                                String userId = info.getString("otherId");
                                JSONObject userData = info.getJSONObject("userData");
                                String loginBean_s = userData.toString();
                                // userData is turned back into a string because comeInByReady
                                // parses its input with Gson into LoginEntivity.
                                comeInByReady(loginBean_s, userId, "1003", "ali");
                                break;
                            case "3":
                                ToolsUtils.showToast(LoginActivity.this, info.getString("msg"));
                                break;
                            case "4":
                                ToolsUtils.showToast(LoginActivity.this, info.getString("msg"));
                                break;
                            case "5":
                                ToolsUtils.showToast(LoginActivity.this, info.getString("msg"));
                                break;
                            case "2":
                                ToolsUtils.showToast(LoginActivity.this, info.getString("msg"));
                                break;
                            case "6":
                                // Passes the same codeType and platFormName that case "1" uses, so
                                // that a binding result with flag "3" or "4" can resume this login
                                // through goReady.
                                Intent intent = new Intent(LoginActivity.this, BindingUserActivity.class);
                                String nickName = info.getString("nickName");
                                String userId2 = info.getString("otherId");
                                intent.putExtra("codeType", "1003");
                                intent.putExtra("platFormName", "ali");
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("userId", userId2);
                                startActivityForResult(intent, BIND_ACCOUNT);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and no toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Runs the screen setup. The listeners and the disabled button must be in place before the
        // user types.
        toastUtils = new ToastUtils();
        mPgService = PGService.getInstance();
        // Registered here and unregistered in onDestroy. getMessage and resultErrorEvent depend on
        // this registration.
        EventBus.getDefault().register(this);
        // An optional "toast" extra from the caller is shown once as a long toast.
        String toast = getIntent().getStringExtra("toast");
        if (toast != null) {
            Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
        }
        if (Build.VERSION.SDK_INT >= 23) {
        }
        country.setText(R.string.china);
        // Both fields report to this activity, so an edit to either one re-checks both.
        phoneNumber.addTextChangedListener(this);
        password.addTextChangedListener(this);
        // Marks the phone underline as selected while the phone field has focus.
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLine.setSelected(true);
                } else {
                    phoneLine.setSelected(false);
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwd_line.setSelected(true);
                } else {
                    pwd_line.setSelected(false);
                }
            }
        });
        // The button starts disabled and half transparent. afterTextChanged enables it once both
        // fields hold text, which also happens when onResume pre-fills them.
        login.setAlpha(0.5f);
        login.setEnabled(false);
        // threeLoginConfigStatus stays 0 until this request answers.
        initThreeLoginConfig();
    }

    /**
     * 初始化三方登录(QQ、微信、)的配置
     */
    private void initThreeLoginConfig() {
        // Fetches the per-platform app id and key or secret from the server. Both callbacks hide
        // progress because threeLogin's retry path leaves a progress indicator showing before it
        // calls this method.
        PGService.getInstance().initThreeLoginConfig().subscribe(new AbsAPICallback<ThreeLoginConfigEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(LoginActivity.this, "初始化配置失败");
                threeLoginConfigStatus = -1;
            }

            @Override
            public void onNext(ThreeLoginConfigEntivity threeLoginConfigEntivity) {
                hideProgress();
                disposeLoginConfig(threeLoginConfigEntivity);
            }
        });
    }

    /**
     * Registers credentials with ShareSDK for each list entry. Codetype "1" maps col1 to AppId and
     * col2 to AppKey for QQ. Codetype "2" maps col1 to AppId and col2 to AppSecret for WeChat.
     * Other codetypes are skipped. The status becomes 1 even when the list is null or empty.
     */
    private void disposeLoginConfig(ThreeLoginConfigEntivity threeLoginConfigEntivity) {
        List<ThreeLoginConfigEntivity.ListBean> listBeans = threeLoginConfigEntivity.getList();
        if (listBeans != null && listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                ThreeLoginConfigEntivity.ListBean listBean = listBeans.get(i);
                // A fresh map for each entry keeps QQ's keys out of WeChat's registration and the
                // other way round.
                HashMap<String, Object> hashMap = new HashMap<>();
                switch (listBean.getCodetype()) {
                    case "1"://qq
                        hashMap.put("AppId", listBean.getCol1());
                        hashMap.put("AppKey", listBean.getCol2());
                        hashMap.put("Enable", true);
                        hashMap.put("ShareByAppClient", true);
                        hashMap.put("BypassApproval", false);
                        ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap);
                        break;
                    case "2"://微信
                        hashMap.put("AppId", listBean.getCol1());
                        hashMap.put("AppSecret", listBean.getCol2());
                        hashMap.put("Enable", true);
                        hashMap.put("BypassApproval", false);
                        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
                        break;
                }
            }
        }
        threeLoginConfigStatus = 1;
    }

    @Override

    protected void onResume() {
        super.onResume();
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            if (ToolsUtils.isNum(user.getMobile())) {
                phoneNumber.setText(user.getMobile());
                password.setText(user.getPassword());
            }
        }
    }


    @TargetApi(23)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            addPermission(permissions, Manifest.permission.READ_PHONE_STATE);
            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            }
        }
    }


    private static final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }

    @OnClick({R.id.country, R.id.login, R.id.register, R.id.forget_pwd, R.id.iv_qq_login, R.id.iv_wx_login, R.id.iv_ali_login})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.login:
                String mobileStr, pwdStr;
                mobileStr = phoneNumber.getText().toString().trim();
                pwdStr = password.getText().toString().trim();
                Log.i("comeInByLogin", "onClick: " + mobileStr);
                // The check runs after trimming, so input made of spaces counts as empty and shows
                // the toast.
                if ("".equals(mobileStr) || "".equals(pwdStr)) {
                    showToast(getResources().getString(R.string.please_import_right_phone_and_psd));
                    return;
                }
                comeInByLogin(mobileStr, pwdStr);
                break;
            case R.id.register:
                // The register screen's result is handled by its result code REGISTER, not by this
                // request code 111.
                startActivityForResult(RegisterActivity.class, 111);
                break;
            case R.id.forget_pwd:
                Bundle bundle = new Bundle();
                // tag 1 is passed to NewPasswordActivity as its only extra.
                bundle.putInt("tag", 1);
                startActivity(NewPasswordActivity.class, bundle);
                break;
            case R.id.iv_qq_login:

                // Each third-party path later sends DeviceUtils.getIMEI to the server. When the
                // phone permission check fails, a request is started instead, and the user has to
                // tap again after granting it.
                if (SystemUtil.checkReadPhonePermission(LoginActivity.this)) {
                    //第三方登录
                    threeLogin(QQ.NAME, "1");
                } else {
                    ToolsUtils.showToast(LoginActivity.this, "请允许手机权限");
                    SystemUtil.requestPermission(LoginActivity.this);
                }
                break;
            case R.id.iv_wx_login:
                if (SystemUtil.checkReadPhonePermission(LoginActivity.this)) {
                    //第三方登录
                    threeLogin(Wechat.NAME, "2");
                } else {
                    ToolsUtils.showToast(LoginActivity.this, "请允许手机权限");
                    SystemUtil.requestPermission(LoginActivity.this);
                }
                break;
            case R.id.iv_ali_login:
                if (SystemUtil.checkReadPhonePermission(LoginActivity.this)) {
                    aliLogin();
                } else {
                    ToolsUtils.showToast(LoginActivity.this, "请允许手机权限");
                    SystemUtil.requestPermission(LoginActivity.this);
                }
                break;
        }
    }

    /**
     * 阿里登录
     */
    private void aliLogin() {
        showProgress(null);
        PGService.getInstance().autoThiredInfo().subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(LoginActivity.this, getResources().getString(R.string.request_failed));
            }

            @Override
            public void onNext(final String s) {
                hideProgress();
                final Thread authThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // With a null server string, no authorization runs and no message is sent.
                        if (s != null) {
                            AuthTask authTask = new AuthTask(LoginActivity.this);
                            Map<String, String> alilogin = authTask.authV2(s, true);
                            Logger.i("支付宝调用参数：" + new Gson().toJson(alilogin));
                            // obtainMessage reuses a pooled Message. obj carries the authV2 result
                            // map for disposeAliInfo.
                            Message msg = myHandler.obtainMessage();
                            msg.what = ALI_INFO;
                            msg.obj = alilogin;
                            myHandler.sendMessage(msg);
                        }
                    }

                };
                authThread.start();
            }
        });
    }

    /**
     * 第三方登录
     */
    private void threeLogin(String name, final String codeType) {
        showProgress(null);
        // Config is still loading, so progress is hidden at once and the user is told to wait.
        if (threeLoginConfigStatus == 0) {//表示appid、secrect正在加载
            hideProgress();
            ToolsUtils.showToast(LoginActivity.this, "请稍后...");
            return;
        } else if (threeLoginConfigStatus == -1) {
            ToolsUtils.showToast(LoginActivity.this, "正在初始化登录配置...");
            initThreeLoginConfig();
            return;
        } else if (threeLoginConfigStatus == 1) {
            final Platform platform = ShareSDK.getPlatform(name);
            // Drops any cached authorization so that showUser always runs a fresh authorization.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.SSOSetting(false);
            // A listener is attached only when none is set. The first listener, with the codeType
            // it captured, keeps serving later taps on the same platform object.
            if (platform.getPlatformActionListener() == null) {
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
                        // Each ShareSDK callback moves to the UI thread before touching toasts,
                        // progress or the next request.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("第三方登陆数据成功--" + "平台:" + platform.getName() + "-值:" + i + "-数据：");
                                Logger.i(new Gson().toJson(hashMap));
                                // The platform's stored user id becomes the third-party id sent to
                                // the server.
                                checkUserIsBinding(platform.getDb().getUserId(), codeType, platform.getName(), hashMap);
                            }
                        });
                    }

                    @Override
                    public void onError(final Platform platform, final int i, final Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("第三方登陆数据错误--" + "平台:" + platform.getName() + "-值:" + i + "-错误：" + throwable.getMessage());
                                toastUtils.showSingleToast("错误，请稍后重试！");
                                hideProgress();
                            }
                        });

                    }

                    @Override
                    public void onCancel(final Platform platform, final int i) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("第三方登陆数据取消--" + "平台:" + platform.getName() + "-值:" + i);
                                toastUtils.showSingleToast("已取消");
                                hideProgress();
                            }
                        });
                    }
                });
            }
            // Starts authorization and the user-info fetch. The outcome arrives in one of the
            // three listener callbacks.
            platform.showUser(null);
        }
    }

    /**
     * 检查该三方账号是否绑定过手机账号
     */
    private void checkUserIsBinding(final String userId, final String codeType, final String platFormName, final HashMap<String, Object> hashMap) {
        PGService.getInstance().checkUserIsBinding("1", userId, codeType, DeviceUtils.getIMEI(this), "1").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                ToolsUtils.showToast(LoginActivity.this, "登录失败");
                hideProgress();
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("1")) {
                        Intent intent = new Intent(LoginActivity.this, BindingUserActivity.class);
                        intent.putExtra("codeType", codeType);
                        intent.putExtra("platFormName", platFormName);
                        // HashMap is Serializable, so the platform data can travel as an Intent
                        // extra.
                        intent.putExtra("map", hashMap);
                        intent.putExtra("userId", userId);
                        intent.putExtra("codeType", codeType);
                        startActivityForResult(intent, BIND_ACCOUNT);
                    } else {
                        comeInByReady(s, userId, codeType, platFormName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code shared by the Alipay path in auth and the QQ and WeChat path in
     * checkUserIsBinding. Both results are handled in one branch of onActivityResult.
     */
    private static final int BIND_ACCOUNT = 12;

    /**
     * 准备登录三方账号
     */
    private void comeInByReady(String s, String userId, String codeType, String platFormName) {
        SPUtils.getInstance("threeLoginInfo").put("userId", userId);
        SPUtils.getInstance("threeLoginInfo").put("codeType", codeType);
        SPUtils.getInstance("threeLoginInfo").put("platFormName", platFormName);
        SPUtils.getInstance("threeLoginInfo").put("mobileCode", mobileCode);
        try {
            LoginEntivity loginEntivity = new Gson().fromJson(s, LoginEntivity.class);
            ToolsUtils.initCustomService(loginEntivity);
            App.token = loginEntivity.getToken();
            App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "/wms/";
            // activity is a field inherited from BaseActivity, since it is not declared in this
            // class.
            ToolsUtils.ready(mPgService, mobileCode, platFormName, "threeLogin_qq_wxchat_ali", loginEntivity, activity);
            ToolsUtils.saveLoginstate(activity, true, 1);
            ToolsUtils.saveloginUser(platFormName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            ToolsUtils.showToast(this, "登录失败！");
        }

    }

    //接收在推送做出的通知的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(ImMessage imMessage) {
        // Only ImMessage type 15 produces a toast here. Other types are ignored.
        if (imMessage.getMessageType() == 15) {
            ToolsUtils.showToast(this, getString(R.string.theuserisloginbyother));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resultErrorEvent(ResultErrorEvent event) {
        // Called for login failures posted on EventBus. The info text is read before the switch,
        // so every event is expected to carry error data.
        String errorCode = event.getEvent();
        String info = event.getErrorInfo().getData().getInfo();
        Logger.d("登录返回失败：" + errorCode + "=info=" + info);
        switch (errorCode) {
            // Codes "32124" and "4" show the server's own text. "32125" and "32126" show local
            // strings. Any other code is only logged.
            case "32124":
            case "4":
                ToolsUtils.showErrorDialog(this, info);
                break;
            case "32125":
                ToolsUtils.showErrorDialog(this, getResources().getString(R.string.psd_errorc));
                break;
            case "32126":
                ToolsUtils.showErrorDialog(this, getString(R.string.notvipuser));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. The method returns false for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("info", "onActivityResult: ==" + resultCode);
        // Results other than RESULT_OK and REGISTER are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    // The new mobileCode is used by every later login from this screen and is
                    // saved by comeInByReady.
                    countryStr = data.getStringExtra("country");
                    mobileCode = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileCode);
                    break;

                case BIND_ACCOUNT:
                    if (data != null) {
                        boolean resultStatus = data.getBooleanExtra("resultStatus", false);
                        if (resultStatus) {//绑定三方成功，用返回的账号登录
                            // A successful bind returns a phone and password, which go through the
                            // normal password login.
                            final String number = data.getStringExtra("phone");
                            String psd = data.getStringExtra("pwd");
                            comeInByLogin(number, psd);

                        } else {
                            // Flags "3" and "4" both resume third-party login using the login data
                            // in the result. "5" shows the returned message, and any other flag
                            // shows a generic failure toast.
                            String flag = data.getStringExtra("flag");
                            if (flag.equals("3")) {
                                goReady(data);
                            } else if (flag.equals("4")) {
                                goReady(data);
                            } else if (flag.equals("5")) {//失败，toast弹出返回的消息
                                ToolsUtils.showToast(LoginActivity.this, data.getStringExtra("result"));
                            } else {
                                ToolsUtils.showToast(LoginActivity.this, "登录失败");
                            }

                        }

                    }
                    break;
            }
        } else if (resultCode == REGISTER) {//注册成功
            final String number = data.getStringExtra("number");
            phoneNumber.setText(number);
            password.setText(data.getStringExtra("pwd"));
        }
    }

    /**
     * Reads the four extras that comeInByReady needs from a binding result. loginBean_s must be
     * JSON that Gson can map to LoginEntivity.
     */
    private void goReady(Intent data) {
        String loginBean_s = data.getStringExtra("loginBean_s");
        String userId = data.getStringExtra("userId");
        String codeType = data.getStringExtra("codeType");
        String platFormName = data.getStringExtra("platFormName");
        comeInByReady(loginBean_s, userId, codeType, platFormName);
    }

    /**
     * Shared by the login button and a successful bind. It checks the phone permission, then calls
     * ToolsUtils.doLogin with the current mobileCode.
     */
    private void comeInByLogin(String number, String psd) {
        if (SystemUtil.checkReadPhonePermission(this)) {
            SystemUtil.showSystemParameter();
            ToolsUtils.doLogin(mPgService, mobileCode, this, number, psd);
        } else {
            ToolsUtils.showToast(LoginActivity.this, "请允许手机权限");
            SystemUtil.requestPermission(LoginActivity.this);
        }


    }

    @Override
    protected void onDestroy() {
        // Matches the registration in init so that EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Required by TextWatcher. Only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields whatever changed. For example, phone "138" with password "  " trims to
        // an empty password, so the button stays disabled at alpha 0.5.
        String usernames = phoneNumber.getText().toString().trim();
        String passwords = password.getText().toString().trim();

        if (StringUtils.isEmpty(usernames) || StringUtils.isEmpty(passwords)) {
            login.setEnabled(false);
            login.setAlpha(0.5f);
        } else {
            login.setEnabled(true);
            login.setAlpha(1f);
        }
    }
}
