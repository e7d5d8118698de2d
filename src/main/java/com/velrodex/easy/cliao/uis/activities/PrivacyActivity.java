/*
 * Builds the settings screen: nine rows share one click handler that opens the matching screen,
 * and the logout row asks for confirmation before doExit runs. The language row is opened for a
 * result; when it comes back OK, onActivityResult posts the change on EventBus and rebuilds this
 * activity. doExit is static and takes any Activity, so other screens can end the session with it
 * too: it clears stored login data and the socket, then starts the login screen in a fresh task.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.uis.fragments.SetFragment;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：多语言、关于我们、意见反馈、黑名单、邀请好友、客服，退出登录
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
        // Each id here needs a case in onClick; an id without one falls through to the base
        // class's onClick.
        for (int id : new int[]{R.id.set_language, R.id.set_about, R.id.set_feedback, R.id.set_report, R.id.set_black, R.id.set_invite, R.id.set_service, R.id.set_pay_pwd, R.id.set_login_pwd}) {
            findViewById(id).setOnClickListener(this);
        }
        // Logout has its own listener so it can show the confirmation dialog first; doExit runs
        // only from the dialog's positive button, and cancel does nothing.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_language:
                // The request code is SetFragment.multilingualSwitch so onActivityResult can
                // recognise this result.
                startActivityForResult(MultilingualActivity.class, SetFragment.multilingualSwitch);
                break;
            case R.id.set_about:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.set_feedback:
                // Feedback and report open the same screen; only feedback adds the extra "tag" 11.
                startActivity(new Intent(this, FanKuiActivity.class).putExtra("tag", 11));
                break;
            case R.id.set_report:
                startActivity(FanKuiActivity.class);
                break;
            case R.id.set_black:
                startActivity(BlackFriendActivity.class);
                break;
            case R.id.set_invite:
                startActivity(InviteFriendActivity.class);
                break;
            case R.id.set_service:
                startActivity(CustomServiceDetailActivity.class);
                break;
            case R.id.set_pay_pwd:
                // Mode 1 opens the pay-password form; mode 2 below opens the login-password form.
                PayOrFindPwdActivity.startToPwdActivity(this, 1);
                break;
            case R.id.set_login_pwd:
                PayOrFindPwdActivity.startToPwdActivity(this, 2);
                break;
            default:
                super.onClick(v);
        }
    }

    /** Back from the language screen with a new language: this screen and the main one show it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SetFragment.multilingualSwitch && resultCode == RESULT_OK) {
            // The posted event is the request-code value itself; recreate() then rebuilds this
            // activity so its resources load again.
            EventBus.getDefault().post(SetFragment.multilingualSwitch);
            recreate();
        }
    }

    /**
     * 退出登录：清除登录状态与三方登录信息，断开消息连接，回到登录页（保留账号，登录页据此填写手机号）
     */
    public static void doExit(Activity activity) {
        ToolsUtils.saveLoginstate(activity, false, 1);
        SPUtils.getInstance("threeLoginInfo").clear();
        App.token = null;
        // The socket is null when no connection was opened; off() drops its listeners before
        // disconnect(), and clearing the field lets later code see that no connection exists.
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
