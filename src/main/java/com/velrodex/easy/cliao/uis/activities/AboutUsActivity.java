/*
 * Shows the installed version name, opens policy pages by name, and runs an update check.
 * initViews creates checkVersionUtil with this activity's handler, and the util reports back by
 * posting messages to it. what 3 opens the update dialog and DownUtils.WHAT_DOWNLOAD refreshes the
 * download dialog. onDestroy drops pending messages before releasing the util.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.utils.CheckVersionUtil;
import com.velrodex.easy.cliao.view.AutoSplitTextView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DownUtils;

/**
 * 关于我们：当前版本、产品介绍，协议与规范页（TiaokuanActivity），检测新版本（CheckVersionUtil：
 * 有新版本时弹出更新框，下载进度与安装经本页的 Handler）。
 */
public class AboutUsActivity extends BaseSwipeBackActivity {

    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.tv_xuke)
    TextView tvXuke;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(R.id.tv_guifan)
    TextView tvGuifan;
    @BindView(R.id.tv_shejiaoquan)
    TextView tvShejiaoquan;
    @BindView(R.id.tv_jiance)
    TextView tvJiance;
    @BindView(R.id.tv_model1)
    TextView tvModel1;
    @BindView(R.id.tvContent1)
    AutoSplitTextView tvContent1;
    @BindView(R.id.tv_model2)
    TextView tvModel2;
    @BindView(R.id.tvContent2)
    AutoSplitTextView tvContent2;
    @BindView(R.id.tv_model3)
    TextView tvModel3;
    @BindView(R.id.tvContent3)
    AutoSplitTextView tvContent3;

    private CheckVersionUtil checkVersionUtil;
    /**
     * checkVersionUtil is null once onDestroy has run, so any message delivered after that is
     * dropped instead of touching a released util.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (checkVersionUtil == null) return;
            if (msg.what == 3) {
                checkVersionUtil.showUpdateDialog(msg);
            } else if (msg.what == DownUtils.WHAT_DOWNLOAD) {
                checkVersionUtil.updateDisplayDialog(msg);
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.about_us);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String name;
        try {
            // If the package lookup throws, the version falls back to an empty string, and the
            // label still renders with no version number.
            name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            name = "";
        }
        currentVersion.setText(getString(R.string.current_version, name));
        checkVersionUtil = new CheckVersionUtil(handler, this);
    }

    /**
     * Each policy row maps to a fixed page name. The check row calls getVersion(true), which
     * depends on checkVersionUtil having been created in initViews.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_xuke:
                openPage("appLicensingAndAgreement");
                break;
            case R.id.tv_yinsi:
                openPage("privacyProtectGuide");
                break;
            case R.id.tv_guifan:
                openPage("appUserNorms");
                break;
            case R.id.tv_shejiaoquan:
                openPage("appCircleConvention");
                break;
            case R.id.tv_jiance:
                checkVersionUtil.getVersion(true);
                break;
        }
    }

    private void openPage(String page) {
        Bundle bundle = new Bundle();
        // The page name is appended to a fixed base path, and TiaokuanActivity receives the full
        // address under the "url" key.
        bundle.putString("url", "http://203.0.113.10/wmsMobile/" + page);
        startActivity(TiaokuanActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are cleared before the util is destroyed and nulled, so none of
        // them reach it afterwards.
        handler.removeCallbacksAndMessages(null);
        checkVersionUtil.destory();
        checkVersionUtil = null;
        super.onDestroy();
    }
}
