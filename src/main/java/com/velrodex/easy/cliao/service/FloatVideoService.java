/*
 * Shows the video from VideoService.adstreams in a draggable overlay window and returns to
 * Maincallactivity2 when tapped. onStartCommand saves the intent extras and builds the overlay
 * only once. showFloatView attaches a GL renderer to the first video track, adds the view to the
 * WindowManager and registers with EventBus. A tap or a matching ImMessage calls stopSelf, and
 * onDestroy then undoes each setup step. A non-null floatView marks that setup happened, so
 * teardown runs only in that case.
 */
package com.velrodex.easy.cliao.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.callmain.Maincallactivity2;
import com.velrodex.easy.cliao.entities.ImMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

/**
 * 视频通话悬浮窗：通话最小化后在悬浮窗中显示对方画面，可拖动，点击回到通话界面；对方挂断、拒绝或忙时关闭
 */
public class FloatVideoService extends Service {
    private WindowManager windowManager;
    private View floatView;
    private VideoRenderer renderer;
    private Bundle bundle;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there are no call extras for backToCall to pass on, so the service
        // stops without showing anything.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The extras are replaced on every start, even when the overlay already exists, so the
        // latest start decides what backToCall sends.
        bundle = intent.getExtras();
        // This guard keeps repeated starts from adding a second overlay view.
        if (floatView == null) {
            showFloatView();
        }
        return START_NOT_STICKY;
    }

    private void showFloatView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_video, null);
        GLSurfaceView surface = floatView.findViewById(R.id.float_video);
        // The GL surface is bound first so that the renderer created next draws into it. The 0, 0,
        // 100, 100 rectangle is in percent, so the video covers the whole surface.
        VideoRendererGui.setView(surface, null);
        renderer = new VideoRenderer(VideoRendererGui.createGuiRenderer(0, 0, 100, 100,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, false));
        // Only the first video track is drawn. If adstreams is null, the overlay still appears but
        // shows no video.
        if (VideoService.adstreams != null) {
            VideoService.adstreams.videoTracks.get(0).addRenderer(renderer);
        }
        // Android O and later need TYPE_APPLICATION_OVERLAY, and earlier versions use TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input to the windows behind the overlay.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With RIGHT gravity, params.x is measured from the right edge, which is why the drag code
        // subtracts dx.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToCall();
            }
        });
        // 拖动悬浮窗；移动过的手势不算点击
        floatView.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag starts only once the finger has moved more than 10 px in total
                        // (|dx|+|dy|), and after that every move applies. For example, moving from
                        // rawX 200 to 230 gives dx 30, so params.x drops by 30 and the window
                        // shifts 30 px right.
                        int dx = (int) (event.getRawX() - lastX);
                        int dy = (int) (event.getRawY() - lastY);
                        if (moved || Math.abs(dx) + Math.abs(dy) > 10) {
                            moved = true;
                            params.x -= dx;
                            params.y += dy;
                            windowManager.updateViewLayout(floatView, params);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                        break;
                }
                // Returning true after a drag consumes the gesture, so the click listener does not
                // fire. A tap that never moved returns false and reaches onClick.
                return moved;
            }
        });
        windowManager.addView(floatView, params);
        // Registration happens only after the view has been added, which matches onDestroy
        // unregistering only when floatView is set.
        EventBus.getDefault().register(this);
    }

    /** 回到通话界面 */
    private void backToCall() {
        Intent intent = new Intent(this, Maincallactivity2.class);
        intent.putExtras(bundle);
        intent.putExtra("fromFloatVideo", true);
        // NEW_TASK is required when an activity is started from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Stopping the service leads to onDestroy, which removes the overlay after the call screen
        // opens.
        stopSelf();
    }

    /** 对方拒绝、挂断或忙：通话结束，悬浮窗关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage message) {
        // Only these two message types, carrying one of these three content codes, close the
        // overlay. All other messages are ignored.
        if ((message.getMessageType() == 45 || message.getMessageType() == 43)
                && ("0".equals(message.getContent()) || "2".equals(message.getContent()) || "3".equals(message.getContent()))) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A service that stopped on a null intent never registered or added a view, so this check
        // skips the teardown.
        if (floatView != null) {
            EventBus.getDefault().unregister(this);
            if (VideoService.adstreams != null) {
                // The renderer is detached from the track before its view is removed from the
                // window.
                VideoService.adstreams.videoTracks.get(0).removeRenderer(renderer);
            }
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
