package com.velrodex.easy.cliao.updateversion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodex.easy.cliao.entities.VersionEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.CheckVersionUtil;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.DownUtils;
import com.yuyh.library.view.progress.SVProgressHUD;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The start screen's update check: checkUpdate asks the server's getVersion and waits for the answer;
 * showDownloadDialog downloads the APK with a progress box and starts its install.
 */
public class UpdateVersionService {

    public boolean is_强制更新;
    public String updateContent;
    private final Activity activity;
    private VersionEntivity version;
    private CheckVersionUtil checkVersionUtil;

    public UpdateVersionService(Activity activity) {
        this.activity = activity;
    }

    /** Whether the server has a newer version than this app; blocks until it answers. */
    public boolean checkUpdate() {
        Thread thread = new Thread(() -> {
            OkHttpClient client = PGService.getInstance().getClient();
            Request request = new Request.Builder().url(PGService.apiBaseUrl() + "getVersion?device=1").build();
            try (Response response = client.newCall(request).execute()) {
                JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
                if (envelope.get("code").getAsInt() == 1) {
                    version = new Gson().fromJson(envelope.get("data"), VersionEntivity.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            return false;
        }
        if (version == null || ToolsUtils.getVersionCode(activity) >= Integer.valueOf(version.getAppVersion())) {
            return false;
        }
        is_强制更新 = "1".equals(version.getIsUpdate());
        updateContent = version.getContent();
        return true;
    }

    /** Downloads the new version (progress in a box) and then opens its install. */
    public void showDownloadDialog() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                checkVersionUtil.updateDisplayDialog(msg);
            }
        };
        checkVersionUtil = new CheckVersionUtil(handler, activity);
        SVProgressHUD.showWithProgress(activity, "进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
        DownUtils.downApk(new OkHttpClient(), version.getUrl(), "Yxunite.apk", handler, activity);
    }
}
