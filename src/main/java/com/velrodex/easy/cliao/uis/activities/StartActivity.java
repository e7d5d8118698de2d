/*
 * Launch screen that decides where the user goes after startup. A second instance that is not the
 * task root finishes at once. Otherwise it shows a full-screen layout and a four-page guide pager.
 * It then requests phone-state and storage permissions, and once they are granted, initView waits
 * 1.5 s and calls goToSelect. goToSelect sends the user to LoginActivity, replays a third-party
 * login from the "threeLoginInfo" preferences, or calls ToolsUtils.doLogin with the stored mobile
 * and password. A successful third-party login writes the token and IM server URL into static App
 * fields and caches the login values again. A separate update path runs updateVersion, then
 * updataStatus, then showdialog.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.LoginEntivity;
import com.velrodex.easy.cliao.entities.SplashEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.updateversion.UpdateVersionService;
import com.velrodex.easy.cliao.utils.NetworkUtil;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DeviceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
    /**
     * Type codes passed to updataStatus: 0 shows the optional-update dialog and 1 shows the
     * forced-update dialog.
     */
    public static final int st_版本更新 = 0;
    public static final int st_强制更新 = 1;
    /**
     * What id open() posts to handler after a 2000 ms delay.
     */
    private static final int DO_SOME_THING = 1000;
    /**
     * All three permissions must already be granted for onCreate to call initView directly.
     * Otherwise they are requested together.
     */
    public static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private ViewPager viewPager;
    private TextView tvInto;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView iv_bg;
    private LinearLayout line_img;
    private MyPagerAdapter adapter;
    /**
     * One guide image per pager page. Its length gives the page count (4) and the last page index
     * (3), which gets the click handler.
     */
    private int[] imgs = {R.mipmap.yindao_1, R.mipmap.yindao_2, R.mipmap.yindao_3, R.mipmap.yindao_4};
    /**
     * Backed by the private "mytag" file. tag is read with the default "yes", and the last guide
     * page writes "yes" back.
     */
    private SharedPreferences preferences;
    private String tag;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private UserEntivity userEntivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app's task already exists and the launcher icon starts this activity again,
        // finishing here resumes the existing task instead of stacking a new splash. The early
        // return also skips the window flags below.
        if (!isTaskRoot()) {
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any other non-root instance, including ones not started by a launcher intent, is also
        // finished, so only a task-root instance builds the UI.
        if (!isTaskRoot()) {
            Logger.d(MainActivity.tag + "启动页面 关闭");
            finish();
        } else {
            setContentView(R.layout.activity_start);
            Logger.d(MainActivity.tag + " staetActivity 启动");
            //初始化
            viewPager = findViewById(R.id.viewpager);
            tvInto = findViewById(R.id.tv_into);
            line_img = findViewById(R.id.line_img);
            line_img.setVisibility(View.GONE);
            img1 = findViewById(R.id.img1);
            img2 = findViewById(R.id.img2);
            img3 = findViewById(R.id.img3);
            img4 = findViewById(R.id.img4);
            iv_bg = findViewById(R.id.iv_bg);

            preferences = getSharedPreferences("mytag", MODE_PRIVATE);
            tag = preferences.getString("tag", "yes");
                // The pager is built in every case, even though initView later hides it.
                adapter = new MyPagerAdapter();
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Highlights the indicator dot whose index matches the selected page and
                        // resets the other three. tvInto stays hidden on all four pages.
                        switch (position) {
                            case 0:
                                img1.setImageResource(R.drawable.shape_yuandian_y);
                                img2.setImageResource(R.drawable.shape_yuandian_n);
                                img3.setImageResource(R.drawable.shape_yuandian_n);
                                img4.setImageResource(R.drawable.shape_yuandian_n);
                                tvInto.setVisibility(View.GONE);
                                break;
                            case 1:
                                img1.setImageResource(R.drawable.shape_yuandian_n);
                                img2.setImageResource(R.drawable.shape_yuandian_y);
                                img3.setImageResource(R.drawable.shape_yuandian_n);
                                img4.setImageResource(R.drawable.shape_yuandian_n);
                                tvInto.setVisibility(View.GONE);
                                break;
                            case 2:
                                img1.setImageResource(R.drawable.shape_yuandian_n);
                                img2.setImageResource(R.drawable.shape_yuandian_n);
                                img3.setImageResource(R.drawable.shape_yuandian_y);
                                img4.setImageResource(R.drawable.shape_yuandian_n);
                                tvInto.setVisibility(View.GONE);
                                break;
                            case 3:
                                img1.setImageResource(R.drawable.shape_yuandian_n);
                                img2.setImageResource(R.drawable.shape_yuandian_n);
                                img3.setImageResource(R.drawable.shape_yuandian_n);
                                img4.setImageResource(R.drawable.shape_yuandian_y);
                                tvInto.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            // PermissionUtils.isGranted returns true only when every listed permission is held.
            if (PermissionUtils.isGranted(permissions)) {//如果已经获取权限
                initView();
            } else {//如果没有获取权限则开始获取
                PermissionUtils permission = PermissionUtils.permission(permissions);
                permission.callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        initView();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        PermissionUtils.openAppSettings();
                        Toast.makeText(StartActivity.this, getResources().getString(R.string.access_permissions), Toast.LENGTH_SHORT).show();
                        for (String permission : permissionsDeniedForever) {
                            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                                Toast.makeText(StartActivity.this, getResources().getString(R.string.please_enable_access_to_mobile_phone_status), Toast.LENGTH_SHORT).show();
                            }
                            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(StartActivity.this, getResources().getString(R.string.open_storage_permissions), Toast.LENGTH_SHORT).show();
                            }
                        }
                        //如果有些权限没有选择始终拒绝则继续询问权限
                        if (permissionsDenied.size() != 0) {
                            permission.request();
                        } else {
                            finish();//如果始终拒绝权限则关闭应用
                        }
                    }
                });
                permission.request();
            }
        }
    }

    private void getSplashAndGuideImg() {
        // Requests splash data with the arguments "1", "1" and loads only the first entry's image
        // into iv_bg. Errors and an empty list leave the current background in place.
        PGService.getInstance().getSplashImgAndGuideImg("1", "1").subscribe(new AbsAPICallback<List<SplashEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {

            }

            @Override
            public void onNext(List<SplashEntity> splashEntities) {
                if (splashEntities != null && splashEntities.size() > 0) {
                    SplashEntity splashEntity = splashEntities.get(0);
                    Glide.with(StartActivity.this).load(splashEntity.getImg_url()).into(iv_bg);
                }
            }
        });
    }

    public void open() {
        // Posts DO_SOME_THING with a 2 s delay. This is the path taken when there is no network or
        // no update, or when the optional update is cancelled.
        handler.sendEmptyMessageDelayed(DO_SOME_THING, 2000);
        int ii = 1 + 3;
        Log.e("", ii + "");
    }

    /**
     * Hides the guide pager and its dots, so only the background shows. It then schedules
     * goToSelect 1500 ms later.
     */
    protected void initView() {
        iv_bg.setVisibility(View.VISIBLE);
        line_img.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        //使用handler的postDelayed实现延时跳转
        new Handler().postDelayed(new Runnable() {
            public void run() {
                goToSelect();
            }
        }, 1500);
    }

    /**
     * Created in updateVersion only when the network is available. showdialog reads updateContent
     * and the download dialog from this object, so showdialog must run only after checkUpdate has
     * returned true.
     */
    UpdateVersionService updateVersionService = null;

    /**
     * No network calls open() at once. With a network, checkUpdate decides: no update calls
     * open(), and an update picks the dialog type from is_强制更新.
     */
    public void updateVersion() {
        if (!NetworkUtil.isNoNet(this)) {
            updateVersionService = new UpdateVersionService(this);
            if (updateVersionService.checkUpdate()) {//有更新
                if (updateVersionService.is_强制更新) {
                    updataStatus(st_强制更新);
                } else {
                    updataStatus(st_版本更新);
                }
            } else {
                open();
            }

        } else {
            open();
        }
    }

    /**
     * With a forced update, the negative "退出" button finishes the activity. With an optional one,
     * "取消" continues through open(). In both cases the positive "确定" button opens the download
     * dialog of updateVersionService.
     */
    private void showdialog(boolean is_强制更新) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(updateVersionService.updateContent);
        if (is_强制更新) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    open();
                }
            });
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateVersionService.showDownloadDialog();
            }
        });
        builder.create().show();
    }

    /**
     * Becomes false the first time the window gains focus and stays false after that.
     */
    boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread. A type other than the two st_
     * codes shows nothing, and exceptions thrown while building the dialog are only printed.
     */
    public void updataStatus(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (type) {
                        case st_版本更新:
                            showdialog(false);
                            break;
                        case st_强制更新:
                            showdialog(true);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one full-size ImageView per entry of imgs. Only the last page is clickable.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The image is set directly first and then loaded again through Glide from the same
            // resource id, so a picture shows before Glide finishes.
            final ImageView img = new ImageView(StartActivity.this);
            img.setImageResource(imgs[position]);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(img);
            Glide.with(getApplicationContext()).load(imgs[position]).into(img);
            // Clicking the last page stores tag "yes" with a synchronous commit and then routes
            // the user the same way the timed path does.
            if (position == imgs.length - 1) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("tag", "yes");
                        edit.commit();
                        goToSelect();
                    }
                });
            }

            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Matches instantiateItem: the object returned there is the view that gets removed.
            container.removeView((ImageView) object);
        }
    }

    private PGService mPgService;

    /**
     * 去选择
     */
    private void goToSelect() {
        // Routing depends on two checks. A null stored user, or a false return from
        // ToolsUtils.saveLoginstate(this, false, 2), leads to LoginActivity.
        userEntivity = ToolsUtils.getUser();
        mPgService = PGService.getInstance();
        if (userEntivity == null || !ToolsUtils.saveLoginstate(StartActivity.this, false, 2)) {
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // This fixed password value marks a third-party login. The same string is passed to
            // ToolsUtils.ready after a successful replay.
            if (userEntivity.getPassword().equals("threeLogin_qq_wxchat_ali")) {//如果是三方登录的
                String userId = SPUtils.getInstance("threeLoginInfo").getString("userId", "");
                String codeType = SPUtils.getInstance("threeLoginInfo").getString("codeType", "");//1003 支付宝
                String platFormName = SPUtils.getInstance("threeLoginInfo").getString("platFormName", "");
                String mobileCode = SPUtils.getInstance("threeLoginInfo").getString("mobileCode", "");
                // All four cached values are needed to replay the login. If any one is empty, the
                // user is sent to the login screen with a server-error toast.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(codeType) || TextUtils.isEmpty(platFormName) || TextUtils.isEmpty(mobileCode)) {
                    goLogin();
                } else {
                    doThreeLogin(userId, codeType, platFormName, mobileCode);
                }
            } else {
                // A normal account logs in with the stored prefix, mobile and password, with this
                // activity passed as the context.
                ToolsUtils.doLogin(mPgService, userEntivity.getMobilePrefix(),StartActivity.this, userEntivity.getMobile(), userEntivity.getPassword());
            }
        }
    }

    /**
     * The shared fallback for every failed automatic login: a toast, then LoginActivity, then this
     * activity finishes.
     */
    private void goLogin() {
        ToolsUtils.showToast(this, "服务器异常，请重试");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();

    }

    private void doThreeLogin(String userId, String codeType, String platFormName, String mobileCode) {
        // codeType "1003" calls autoLoginAli with the device IMEI. Every other code type calls
        // checkUserIsBinding.
        if (codeType.equals("1003")) {//支付宝登录
            PGService.getInstance().autoLoginAli(userId, DeviceUtils.getIMEI(this), "1")
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // A request error shows the request-failed toast, and goLogin then
                            // shows its own toast as well.
                            ToolsUtils.showToast(StartActivity.this, getResources().getString(R.string.request_failed));
                            goLogin();
                        }

                        @Override
                        public void onNext(String s) {
                            // Only a non-null body is parsed.
                            if (s != null) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(s);
                                    // Expects {"info":{"code":..,"userData":{..}}}. Code "1" is
                                    // success and any other code falls back to goLogin. A missing
                                    // key throws JSONException, which also ends in goLogin.
                                    JSONObject jsonObject = json.getJSONObject("info");
                                    String code = jsonObject.getString("code");
                                    switch (code) {
                                        case "1"://成功
                                            // The values are cached again so the next launch can
                                            // replay the same login.
                                            SPUtils.getInstance("threeLoginInfo").put("userId", userId);
                                            SPUtils.getInstance("threeLoginInfo").put("codeType", codeType);
                                            SPUtils.getInstance("threeLoginInfo").put("platFormName", platFormName);
                                            SPUtils.getInstance("threeLoginInfo").put("mobileCode", mobileCode);
                                            Gson gson = new Gson();
                                            JSONObject userData = jsonObject.getJSONObject("userData");
                                            LoginEntivity loginEntivity = gson.fromJson(userData.toString(), LoginEntivity.class);
                                            App.token = loginEntivity.getToken();
                                            App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "/wms/";
                                            ToolsUtils.ready(mPgService, mobileCode, platFormName, "threeLogin_qq_wxchat_ali", loginEntivity, StartActivity.this);
                                            // Records the successful login through
                                            // ToolsUtils.saveLoginstate(this, true, 1) and
                                            // remembers the platform name as the login user.
                                            ToolsUtils.saveLoginstate(StartActivity.this,true, 1);
                                            ToolsUtils.saveloginUser(platFormName, 0);
                                            break;
                                        default:
                                            goLogin();
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    goLogin();
                                }
                            }
                        }
                    });
        } else {//QQ，微信自动登录逻辑
            // Both "1" arguments and the IMEI are passed in this order along with the cached
            // userId and codeType.
            PGService.getInstance().checkUserIsBinding("1", userId, codeType, DeviceUtils.getIMEI(this), "1")
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // Unlike the "1003" branch, an error here goes to goLogin without the
                            // request-failed toast.
                            goLogin();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                JSONObject json = new JSONObject(s);
                                String flag = json.getString("flag");
                                // Only a flag of "1" fails. Any other flag value counts as
                                // success, and the whole body, not a nested object, is parsed into
                                // LoginEntivity.
                                if (flag.equals("1")) {//登录失败
                                    goLogin();
                                } else {//登录成功
                                    SPUtils.getInstance("threeLoginInfo").put("userId", userId);
                                    SPUtils.getInstance("threeLoginInfo").put("codeType", codeType);
                                    SPUtils.getInstance("threeLoginInfo").put("platFormName", platFormName);
                                    SPUtils.getInstance("threeLoginInfo").put("mobileCode", mobileCode);
                                    Gson gson = new Gson();
                                    LoginEntivity loginEntivity = gson.fromJson(s, LoginEntivity.class);
                                    App.token = loginEntivity.getToken();
                                    App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "/wms/";
                                    ToolsUtils.ready(mPgService, mobileCode, platFormName, "threeLogin_qq_wxchat_ali", loginEntivity, StartActivity.this);
                                    ToolsUtils.saveLoginstate(StartActivity.this,true, 1);
                                    ToolsUtils.saveloginUser(platFormName, 0);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON, or a body without "flag", ends on the login
                                // screen.
                                e.printStackTrace();
                                goLogin();
                            }
                        }
                    });
        }
    }
}
