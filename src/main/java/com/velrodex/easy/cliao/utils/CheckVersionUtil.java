/*
 * Checks the server version, offers an update dialog and installs a downloaded APK, with the
 * caller's Handler linking the steps. getVersion compares version codes and sends the handler
 * what=3 with the VersionEntivity as obj, which is the form showUpdateDialog reads. Confirming the
 * dialog either opens a browser or starts downApk with the same handler. updateDisplayDialog
 * treats obj "1" as finished and anything else as progress.
 */
package com.velrodex.easy.cliao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.constant.Constant;
import com.velrodex.easy.cliao.entities.VersionEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DownUtils;
import com.yuyh.library.view.progress.SVProgressHUD;

import java.io.File;

import okhttp3.OkHttpClient;

public class CheckVersionUtil {

    private Activity activity;
    private android.support.v7.app.AlertDialog updateDialog;
    private Handler myhandler;

    public CheckVersionUtil(Handler myhandler, Activity activity){
        this.activity=activity;
        this.myhandler=myhandler;
    }

    /**
     * 获取配置版本
     */
    public void getVersion(final boolean isHand) {
        // isHand marks a manual check: only then does an up-to-date result show a toast.
        PGService.getInstance().getVersion("1")
                .subscribe(new AbsAPICallback<VersionEntivity>() {

                    @Override
                    public void onNext(VersionEntivity versionEntivity) {
                    int current = ToolsUtils.getVersionCode(activity);//获取当前版本号
                        // appVersion must parse as an integer. Example: installed 12 with server
                        // "13" sends the update message, while "12" counts as current.
                        if (current < Integer.valueOf(versionEntivity.getAppVersion())) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = versionEntivity;
                            myhandler.sendMessage(msg);
                        } else {
                            if (isHand) {
                                Toast.makeText(activity, R.string.already_the_latest_version, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", activity.getString(R.string.version_acquisition_failed)+ex.getCode()+ ex.getDisplayMessage());
                    }
                });
    }

    public void showUpdateDialog(Message msg) {

        final VersionEntivity version = (VersionEntivity) msg.obj;
        if (version != null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_version_updata, null);
            TextView update_cancel = v.findViewById(R.id.update_cancel);
            TextView update_commit = v.findViewById(R.id.update_commit);
            TextView versionTextView = v.findViewById(R.id.version);

            versionTextView.setText(version.getContent());
            // isUpdate "1" forces the update: the cancel button is hidden and setCancelable(false)
            // blocks back and outside touches.
            update_cancel.setVisibility(version.getIsUpdate().equals("1") ? View.GONE : View.VISIBLE);
            update_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                }
            });
            update_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到网页地址下载
                    if (!TextUtils.isEmpty(version.getPartyUrl())) {
                        // A non-empty party URL takes priority and leaves the dialog open.
                        // Otherwise url starts an in-app download behind a progress HUD.
                        Uri uri = Uri.parse(version.getPartyUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(version.getUrl())) {
                        updateDialog.dismiss();
                        SVProgressHUD.showWithProgress(activity, "进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
                        // The name Yxunite.apk must match the file updateDisplayDialog opens under
                        // Constant.APK_URL.
                        DownUtils.downApk(new OkHttpClient(), version.getUrl(), "Yxunite.apk", myhandler, activity);
                    }
                }
            });

            updateDialog = new android.support.v7.app.AlertDialog.Builder(activity)
                    .setView(v)
                    .create();
            updateDialog.setCancelable(version.getIsUpdate().equals("1") ? false : true);
            updateDialog.show();
            // 设置背景透明
            updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Window attributes are set after show. The width is 85% of the display, so 1080 px
            // gives 918 px.
            android.view.WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
            Display d = activity.getWindowManager().getDefaultDisplay();
            params.width = (int) (d.getWidth() * 0.85); //设置宽度
            updateDialog.getWindow().setAttributes(params);
        }
    }

    public void updateDisplayDialog(Message msg) {
        // For progress, arg1 drives the bar and obj is parsed as a float for the label; "42.5"
        // shows 进度 42.5%.
        if (!msg.obj.equals("1")) {
            SVProgressHUD.getProgressBar(activity).setProgress(msg.arg1);
            SVProgressHUD.setText(activity, "进度 " + Float.parseFloat(msg.obj.toString()) + "%");

        } else {
            SVProgressHUD.dismiss(activity);
            SVProgressHUD.getProgressBar(activity).setProgress(0);
            File apkFile = new File(Constant.APK_URL,"Yxunite.apk");
            if (apkFile != null) {
                Intent intent = new Intent();
                // Read permission on the FileProvider content URI lets the package installer open
                // the APK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(
                        FileProvider.getUriForFile(activity, "com.velrodex.easy.cliao.provider", apkFile),
                        "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }

        }
    }


    /**
     * The methods dereference these fields, so none of them should run after this.
     */
    public void destory(){
        myhandler=null;
        activity=null;
        updateDialog=null;
    }
}
