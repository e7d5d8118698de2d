package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 隐私设置：退出登录
 */
public class PrivacyActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.privacy_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtils.showDialog(PrivacyActivity.this, getString(R.string.sure_exit_login), getString(R.string.cancel),
                        getString(R.string.ok), null, new ToolsUtils.DialogpositiveCLicklistener() {
                            @Override
                            public void onclick() {
                                doExit(PrivacyActivity.this);
                            }
                        });
            }
        });
    }

    /**
     * 退出登录：清除登录状态与三方登录信息，断开消息连接，回到登录页（保留账号，登录页据此填写手机号）
     */
    public static void doExit(Activity activity) {
        ToolsUtils.saveLoginstate(activity, false, 1);
        SPUtils.getInstance("threeLoginInfo").clear();
        App.token = null;
        if (App.socket != null) {
            App.socket.off();
            App.socket.disconnect();
            App.socket = null;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
