/*
 * Shows an incoming call screen and sends the user's reply to the caller. The static listener is
 * registered once through listen(), which App.onCreate calls, and opens this activity for each
 * video (44) or voice (42) invite whose content is "1". The activity keeps the caller's id in
 * destid and shows a dialog that cannot be dismissed without a choice. Refusing sends "0" on the
 * matching reply channel. Answering first stores the caller and call kind in App's statics, then
 * opens the call screen. The instance's own subscriber closes the screen when that same caller
 * sends "0".
 */
package com.velrodex.easy.cliao.callmain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.service.VideoService;
import com.velrodex.easy.cliao.utils.ServiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 来电：对方的视频（44）或语音（42）通话邀请 "1"。接听打开通话界面（type "21"，VideoService 回复 "1"），
 * 拒绝回复 "0"；对方取消（"0"）时关闭。通话中收到的邀请由 VideoService 回复忙（"3"）。
 */
public class CallInviteActivity extends AppCompatActivity {
    /**
     * A single static instance, so that the isRegistered check in listen() sees the same object on
     * every call and it stays registered for the life of the process.
     */
    private static final InviteListener LISTENER = new InviteListener();
    private AlertDialog dialog;
    /**
     * The caller's user id, taken from the intent (0 if the extra is missing); cancel messages are
     * matched against it.
     */
    private long destid;

    /** Called once by App: from then on an invite opens this screen. */
    public static void listen() {
        // EventBus throws if the same subscriber is registered twice, so a repeated listen() call
        // must do nothing.
        if (!EventBus.getDefault().isRegistered(LISTENER)) {
            EventBus.getDefault().register(LISTENER);
        }
    }

    public static class InviteListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void getCallMessage(ImMessage message) {
            // Only an invite ("1") opens the screen; a cancel ("0") on the same types is left to
            // the instance subscriber. While VideoService is running, no screen is opened.
            if ((message.getMessageType() == 44 || message.getMessageType() == 42) && "1".equals(message.getContent())
                    && !ServiceUtils.isServiceWork(App.getInstance(), VideoService.class.getName())) {
                Intent intent = new Intent(App.getInstance(), CallInviteActivity.class);
                intent.putExtra("destid", message.getFromid());
                intent.putExtra("name", message.getFromname());
                intent.putExtra("headurl", message.getImageIconUrl());
                // True only for type 42, so a voice invite is later refused on 43 and a video
                // invite (44) on 45.
                intent.putExtra("voice", message.getMessageType() == 42);
                // The intent is started from the application context rather than an activity, so
                // Android requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destid = getIntent().getLongExtra("destid", 0);
        final boolean voice = getIntent().getBooleanExtra("voice", false);
        // Registers this instance so the cancel subscriber below receives messages; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // setCancelable(false) stops Back and outside touches from closing the dialog, so it only
        // ends through a button or a cancel from the caller.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("name"))
                .setMessage(voice ? R.string.call_invite_voice : R.string.call_invite_video)
                .setCancelable(false)
                .setNegativeButton(R.string.call_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The reply channel is one above the invite type: 42 becomes 43, and 44
                        // becomes 45.
                        RtcUtil.sendSignal("0", voice ? 43 : 45, destid);
                        finish();
                    }
                })
                .setPositiveButton(R.string.call_answer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // These statics must be set before the call screen starts, because
                        // RtcConnObserver reads rtcdestid and iscallvoiceing to address and route
                        // its SDP signals.
                        App.rtcdestid = String.valueOf(destid);
                        App.iscallvoiceing = voice;
                        Intent intent = new Intent(CallInviteActivity.this, Maincallactivity2.class);
                        // "21" marks this side as the one that answered.
                        intent.putExtra("type", "21");
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("headurl", getIntent().getStringExtra("headurl"));
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /** 对方取消了邀请 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage message) {
        // Closes the screen only for a cancel from the caller shown here; a cancel from another
        // user is ignored.
        if ((message.getMessageType() == 44 || message.getMessageType() == 42) && "0".equals(message.getContent())
                && message.getFromid() == destid) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismisses the dialog before the activity goes away, so its window does not outlive the
        // activity.
        dialog.dismiss();
        super.onDestroy();
    }
}
