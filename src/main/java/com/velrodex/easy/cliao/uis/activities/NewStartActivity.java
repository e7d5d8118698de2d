/*
 * Decides what the launch screen shows and where the app goes next. A flag in the preferences
 * store mytag chooses between a guide pager, shown while the stored tag is non-null and not yes,
 * and a plain background image. The background path waits two seconds before routing; the guide
 * path routes when the last page is clicked and marks the guide as seen. Routing uses the saved
 * user and login state: a stored marker password replays a third-party sign-in from the
 * threeLoginInfo store, any other password triggers a phone login, and all other cases open
 * LoginActivity.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.LoginEntivity;
import com.velrodex.easy.cliao.entities.SplashEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.velrodex.easy.cliao.widgets.SplashView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DeviceUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStartActivity extends Activity{

    @BindView(R.id.sv_splash)
    SplashView svSplash;
    @BindView(R.id.iv_splash_bg)
    ImageView ivSplashBg;
    private PGService mPgService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_start);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        initIsFirstComeIn();
    }

    /**
     * Bundled guide images, used when the guide request fails or returns no guide entries; a click
     * on the last index, 2 for these three, completes the guide.
     */
    public int[] splash_img = new int[]{R.mipmap.yindao_1, R.mipmap.yindao_2, R.mipmap.yindao_3};

    /**
     * 判断是否第一次启动
     */
    private void initIsFirstComeIn() {
        // Key tag in store mytag is set to yes by disposeFirstComeIn once the guide has been
        // completed.
        String isFirstComeIn = SPUtils.getInstance("mytag").getString("tag");
        // A null value behaves like yes and skips the guide; only a non-null value other than yes
        // shows it.
        if (isFirstComeIn != null && !isFirstComeIn.equals("yes")) {
            ivSplashBg.setVisibility(View.GONE);
            svSplash.setVisibility(View.VISIBLE);
            getGuideAndSplashImg();
        } else {
            ivSplashBg.setVisibility(View.VISIBLE);
            svSplash.setVisibility(View.GONE);
            // The splash image loads asynchronously and replaces the background only if it arrives
            // before the two-second delay from comeInMain ends; the timer does not wait for it.
            getSplashImg();
            comeInMain();
        }
    }


    /*
       闪屏图
     */
    private void getSplashImg() {
        // Only the first returned entry's image is used; an empty list or an error leaves the
        // default background.
        PGService.getInstance().getSplashImgAndGuideImg("1", "1").subscribe(new AbsAPICallback<List<SplashEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {

            }

            @Override
            public void onNext(List<SplashEntity> splashEntities) {
                if (splashEntities.size() > 0) {
                    GlideUtils.loadImage(NewStartActivity.this, splashEntities.get(0).getImg_url(), NewStartActivity.this.ivSplashBg);
                }
            }
        });
    }


    /*
       引导图
     */
    private void getGuideAndSplashImg() {
        PGService.getInstance().getSplashImgAndGuideImg("1", "0").subscribe(new AbsAPICallback<List<SplashEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Falls back to the bundled images; onNext also calls this with a null exception
                // when the server sent no guide entries, and ex is not read here.
                svSplash.setDataAndCallBack(splash_img, new SplashView.SplashPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void clickOnPosition(int position) {
                        if (position == splash_img.length - 1) {
                            disposeFirstComeIn();
                        }
                    }
                    });
            }

            @Override
            public void onNext(List<SplashEntity> splashEntities) {
                List<SplashEntity> splashEntity = new ArrayList<>();
                final List<String> guideUrls =  new ArrayList<>();
                // Entries of type "1" become splash images and all others become guide pages,
                // keeping the server's order.
                for (int i = 0; i < splashEntities.size(); i++) {
                    SplashEntity entity = splashEntities.get(i);
                    if (entity.getType().equals("1")) {
                        splashEntity.add(entity);
                    } else {
                        guideUrls.add(entity.getImg_url());
                    }
                }
                if (splashEntity.size() > 0) {
                    GlideUtils.loadImage(NewStartActivity.this, splashEntity.get(0).getImg_url(), NewStartActivity.this.ivSplashBg);
                }
                if (guideUrls.isEmpty()) {//没有引导图：用本地引导图，同请求失败
                    onResultError(null);
                    return;
                }
                // Server guide URLs replace the bundled images when at least one is present.
                svSplash.setDataAndCallBack(guideUrls.toArray(new String[0]), new SplashView.SplashPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void clickOnPosition(int position) {
                        // The last page has index size-1, so with three guide URLs a click on
                        // position 2 completes the guide; clicks on earlier pages do nothing.
                        if (position == guideUrls.toArray(new String[0]).length - 1) {
                            disposeFirstComeIn();
                        }
                    }
                });
            }
        });
    }

    private void comeInMain() {
        // Waits 2000 ms on the main looper, where onCreate runs, before routing, giving the splash
        // image time to appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToSelect();
            }
        }, 2000);
    }

    private void disposeFirstComeIn() {
        // The flag is written before routing, so the guide is skipped on every later launch even
        // if the login that follows fails.
        SPUtils.getInstance("mytag").put("tag", "yes");
        goToSelect();
    }
    UserEntivity userEntivity;

    /**
     * Routes from stored state: a saved user together with a true result from saveLoginstate(this,
     * false, 2) leads to an automatic login, and any other case opens LoginActivity and finishes
     * this screen.
     */
    private void goToSelect() {
        userEntivity = ToolsUtils.getUser();
        mPgService = PGService.getInstance();
        if (userEntivity != null && ToolsUtils.saveLoginstate(this, false, 2)) {
            // The stored password doubles as a marker: doThreeLogin passes this fixed string to
            // ToolsUtils.ready, so such a user is signed in again from the threeLoginInfo values
            // rather than with a phone password.
            if (userEntivity.getPassword().equals("threeLogin_qq_wxchat_ali")) {
                String userId = SPUtils.getInstance("threeLoginInfo").getString("userId", "");
                String codeType = SPUtils.getInstance("threeLoginInfo").getString("codeType", "");
                String platFormName = SPUtils.getInstance("threeLoginInfo").getString("platFormName", "");
                String mobileCode = SPUtils.getInstance("threeLoginInfo").getString("mobileCode", "");
                // All four saved values must be non-empty; if any one is missing, the user goes to
                // the login screen with an error toast.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(codeType) && !TextUtils.isEmpty(platFormName) && !TextUtils.isEmpty(mobileCode)) {
                    doThreeLogin(userId, codeType, platFormName,mobileCode);
                } else {
                    goLogin();
                }
            } else {
                ToolsUtils.doLogin(mPgService, userEntivity.getMobilePrefix(), this, userEntivity.getMobile(), userEntivity.getPassword());
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Common failure exit for automatic third-party login: shows an error toast, opens
     * LoginActivity and finishes this screen.
     */
    private void goLogin() {
        ToolsUtils.showToast(this,"服务器异常，请重试");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }




    /**
     * A codeType of "1003" goes to autoLoginAli and any other value to checkUserIsBinding, each
     * with the device IMEI. On success both save the four values again, set App.token and
     * App.loginUrl from the returned LoginEntivity, then call ready, saveLoginstate and
     * saveloginUser; server errors and JSON parse failures end in goLogin.
     */
    private void doThreeLogin(final String userId, final String codeType, final String platFormName,final String mobileCode) {
        if (codeType.equals("1003")) {
            PGService.getInstance().autoLoginAli(userId, DeviceUtils.getIMEI(this), "1").subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    ToolsUtils.showToast(NewStartActivity.this, getResources().getString(R.string.request_failed));
                    goLogin();
                }

                @Override
                public void onNext(String s) {
                    // A null reply falls through without routing, so the launch screen stays as it
                    // is.
                    if(s!=null) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // This reply nests its result under info: code "1" carries the user
                            // under userData, and any other code goes to goLogin.
                            JSONObject info = obj.getJSONObject("info");
                            String code = info.getString("code");
                            switch (code) {
                                case "1":
                                    SPUtils.getInstance("threeLoginInfo").put("userId", userId);
                                    SPUtils.getInstance("threeLoginInfo").put("codeType", codeType);
                                    SPUtils.getInstance("threeLoginInfo").put("platFormName", platFormName);
                                    SPUtils.getInstance("threeLoginInfo").put("mobileCode", mobileCode);
                                    LoginEntivity loginEntivity = new Gson().fromJson(info.getJSONObject("userData").toString(), LoginEntivity.class);
                                    App.token = loginEntivity.getToken();
                                    // The returned IM server address is wrapped with the http
                                    // scheme and a /wms/ path.
                                    App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "/wms/";
                                    ToolsUtils.ready(mPgService, mobileCode, platFormName, "threeLogin_qq_wxchat_ali", loginEntivity, NewStartActivity.this);
                                    ToolsUtils.saveLoginstate(NewStartActivity.this,true,1);
                                    ToolsUtils.saveloginUser(platFormName, 0);
                                    break;
                                default:
                                    goLogin();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            goLogin();
                        }
                    }
                }
            });
        } else {
            PGService.getInstance().checkUserIsBinding("1", userId, codeType, DeviceUtils.getIMEI(this), "1").subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    goLogin();
                }

                @Override
                public void onNext(String s) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        String flag = obj.getString("flag");
                        // Flag "1" goes to the login screen; any other flag means the whole reply
                        // is the LoginEntivity JSON, parsed directly rather than from a nested
                        // object as in the other branch.
                        if (flag.equals("1")) {
                            goLogin();
                        } else {
                            SPUtils.getInstance("threeLoginInfo").put("userId", userId);
                            SPUtils.getInstance("threeLoginInfo").put("codeType", codeType);
                            SPUtils.getInstance("threeLoginInfo").put("platFormName", platFormName);
                            SPUtils.getInstance("threeLoginInfo").put("mobileCode", mobileCode);
                            LoginEntivity loginEntivity = new Gson().fromJson(s, LoginEntivity.class);
                            App.token = loginEntivity.getToken();
                            App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "/wms/";
                            ToolsUtils.ready(mPgService, mobileCode, platFormName, "threeLogin_qq_wxchat_ali", loginEntivity, NewStartActivity.this);
                            ToolsUtils.saveLoginstate(NewStartActivity.this, true, 1);
                            ToolsUtils.saveloginUser(platFormName,0);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        goLogin();
                    }
                }
            });
        }
    }
}
