/*
 * Runs the full-screen video-call screen: it starts VideoService or reattaches to it, receives the
 * local and remote MediaStreams through the VideoServiceListener callbacks, and draws them with
 * VideoRendererGui into two GLSurfaceViews. The pushisbig flag is the shared state that decides
 * which GUI renderer, localRender or adcalRender, the local track feeds and which the remote one
 * feeds; swapVideoViews, both stream callbacks, the camera switch and the remove-stream event all
 * read it. Call progress arrives over EventBus as ImMessage and EventVideoService events. Leaving
 * the screen does one of three things: it sends a cancel message, asks the service to hang up, or
 * hands the call to FloatVideoService.
 */
package com.velrodex.easy.cliao.callmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.EventVideoService;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.service.FloatVideoService;
import com.velrodex.easy.cliao.service.VideoService;
import com.velrodex.easy.cliao.utils.AudioModeManager;
import com.velrodex.easy.cliao.utils.FloatPermissionUtils;
import com.velrodex.easy.cliao.utils.PlayerManager;
import com.velrodex.easy.cliao.utils.SendMessageUtils;
import com.velrodex.easy.cliao.utils.ServiceUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.MediaStream;
import org.webrtc.RendererCommon;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

/**
 * VideoService pushes stream, timer, headset and timeout events through this listener. The
 * listener is set in startVideoService or fromFloatViewInit and cleared first in onDestroy, so the
 * service stops touching these views once the screen is gone.
 */
public class Maincallactivity2 extends AppCompatActivity implements VideoService.VideoServiceListener {
    private static final String TAG="视频界面";

    @BindView(R.id.ll_float)
    LinearLayout floatPriView;
    @BindView(R.id.iv_small)
    ImageView openFloatButton;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.iv_heard)
    ImageView iv_heard;
    @BindView(R.id.rl_heard)
    RelativeLayout rl_heard;
    @BindView(R.id.tb_switch)
    ImageView tbSwitch;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.bt_guaduan)
    ImageView btGuaduan;
    /**
     * This is the second GL surface. It stays hidden until the call layout is shown or the first
     * remote stream arrives, and initSufaceView puts its surface on top of myVideoView.
     */
    @BindView(R.id.friend_video)
    GLSurfaceView friendVideo;

    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_guaduan)
    TextView tvGuaduan;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.img_tab_bigandsmall)
    ImageView imgTabBigandsmall;
    /**
     * This view is looked up with findViewById in onCreate rather than bound by ButterKnife, so it
     * is only usable after setContentView.
     */
    private GLSurfaceView myVideoView;// 本地显示的view
    private VideoRenderer.Callbacks adcalRender; // --广告渲染
    private VideoRenderer adrenderer;//
    private MediaStream locastreams;
    private MediaStream adstreams;
    private VideoRenderer localrenderer;
    private VideoRenderer.Callbacks localRender;
    private String type;
    /**
     * Every GUI renderer uses this value as both its width and its height at position 0,0.
     * VideoRendererGui reads these numbers as percentages of the surface, so 100 fills the whole
     * view.
     */
    private int vWidth = 100;
    private Bundle bundle;
    /**
     * Becomes true once the call is connected: for type "21", when coming back from the floating
     * window, or on an accept message. It gates the view swap and the control toggling, and it
     * decides whether Back or Home shows a confirm dialog or cancels at once.
     */
    private boolean iscalling;
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    /**
     * 是否是从朋友详情跳进来的
     */
    private boolean fromFriendDetail;
    private String headurl;
    /**
     * This field stays null if PlayerManager.getManager throws in onCreate, which is why
     * handleHeadsetDisconnected checks it.
     */
    private PlayerManager manager;

    public static int CALL_VIDEO_CANCLE_THE=23310;

    public static int CALL_VIDEO_CANCLE=23311;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示程序的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 不显示系统的标题栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.callmain_layout);
        // The bind must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        floatPriView.setOnTouchListener(touchListener);
        // Registration happens before the service can post events. It is matched by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        registerReceiver();

        // The activity expects extras to be present; a null bundle would throw on the next line.
        bundle = getIntent().getExtras();
        boolean fromfloatvideo = bundle.getBoolean("fromFloatVideo");
        headurl = getIntent().getStringExtra("headurl");
        String name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        myVideoView = this.findViewById(R.id.myVideo);
        fromFriendDetail = bundle.getBoolean("fromFriendDetail");
        // Both views start hidden, and the type branches below reveal them.
        openFloatButton.setVisibility(View.GONE);
        friendVideo.setVisibility(View.GONE);
        // A new service is started only when none is running. Coming back from the floating window
        // therefore reuses the running service and its streams.
        if (!ServiceUtils.isServiceWork(this, VideoService.class.getName())) {
            startVideoService(bundle);
        }

        Logger.d(TAG + "  fromFloatVideo ::" + fromfloatvideo + "VideoService是否在运行：" + ServiceUtils.isServiceWork(this, VideoService.class.getName())+"type："+type);

        // Type "21" opens straight into the in-call layout. The avatar is hidden, the cancel
        // button gives way to the hang-up controls, and those controls hide themselves after 3000
        // ms.
        if (type != null && type.equals("21")) {
            rl_heard.setVisibility(View.GONE);
            iscalling = true;
            openFloatButton.setVisibility(View.VISIBLE);
            friendVideo.setVisibility(View.VISIBLE);
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            btGuaduan.setVisibility(View.VISIBLE);
            tvGuaduan.setVisibility(View.VISIBLE);
            tbSwitch.setVisibility(View.VISIBLE);
            imgTabBigandsmall.setVisibility(View.VISIBLE);
            // The controls disappear after 3 seconds; a tap on myVideoView brings them back.
            btGuaduan.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btGuaduan.setVisibility(View.GONE);
                    tvGuaduan.setVisibility(View.GONE);
                    tbSwitch.setVisibility(View.GONE);
                    imgTabBigandsmall.setVisibility(View.GONE);
                }
            }, 3 * 1000);
        } else if ("0".equals(type)) {
            //主动拨打 正等拉对方
            openFloatButton.setVisibility(View.GONE);
            friendVideo.setVisibility(View.GONE);
            rl_heard.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(this, headurl, iv_heard);
            tv_name.setText(name);
        }
        // Returning from the floating window, either from a friend's details or on an outgoing
        // call, replaces whatever layout the type branch set with the in-call layout, because the
        // call is already running.
        if ((fromfloatvideo && fromFriendDetail) || (fromfloatvideo && "0".equals(type))) {
            iscalling = true;
            rl_heard.setVisibility(View.GONE);
            openFloatButton.setVisibility(View.VISIBLE);
            friendVideo.setVisibility(View.VISIBLE);
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            btGuaduan.setVisibility(View.VISIBLE);
            tvGuaduan.setVisibility(View.VISIBLE);
            tbSwitch.setVisibility(View.VISIBLE);
            imgTabBigandsmall.setVisibility(View.VISIBLE);
            btGuaduan.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btGuaduan.setVisibility(View.GONE);
                    tvGuaduan.setVisibility(View.GONE);
                    tbSwitch.setVisibility(View.GONE);
                    imgTabBigandsmall.setVisibility(View.GONE);
                }
            }, 3 * 1000);
        }
        // This must run before fromFloatViewInit, because swapVideoViews wraps localRender and
        // adcalRender, which only exist once initSufaceView has created them.
        try {
            // If setting up the renderers fails, the error is printed and the screen stays open
            // without video.
            initSufaceView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fromfloatvideo) {
            // This runs only after initSufaceView, because the swap it triggers wraps the two GUI
            // renderers.
            fromFloatViewInit();
        }
        try {
            manager = PlayerManager.getManager();
            manager.init(App.getInstance().getApplicationContext());
            // Audio starts on the speaker; handleHeadsetDisconnected switches it later when a
            // headset connects or disconnects.
            manager.changeToSpeakerMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通话 windows流初始化
     */

    private void fromFloatViewInit() {
        // The streams already exist at this point, so they are read from VideoService's static
        // fields instead of waiting for onLocalStreamFirst and onAddRemoteStreamFirst.
        Logger.d(TAG + "走了fromFloatViewInit::iscallvideoing" + App.iscallvideoing);
        VideoService.setVideoServiceListener(this);
        locastreams = VideoService.locastreams;
        adstreams = VideoService.adstreams;
        // swapVideoViews flips pushisbig from its initial true to false here, so coming back from the
        // floating window starts with the swapped layout.
        swapVideoViews();
    }


    /**
     * The screen size is written into the activity's own extras bundle. startFloatWindow later
     * forwards the same bundle, so FloatVideoService also receives x and y. The listener is set
     * through a static setter, so it can be set before the service instance exists.
     */
    private void startVideoService(Bundle bundle) {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        Intent intent = new Intent(this, VideoService.class);
        bundle.putInt("x", screenSize.x);
        bundle.putInt("y", screenSize.y);
        intent.putExtras(bundle);
        startService(intent);
        VideoService.setVideoServiceListener(this);
    }

    /**
     * 注册广播  监听HOME按键
     */
    private void registerReceiver() {
        try {
            mHomeWatcherReceiver = new HomeWatcherReceiver();
            // ACTION_CLOSE_SYSTEM_DIALOGS has several causes; HomeWatcherReceiver keeps only the
            // Home-key reason.
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mHomeWatcherReceiver, homeFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消监听Home键
    private void unregisterHomeKeyReceiver() {
        // The receiver field is null if registration failed. Unregistering a receiver that was
        // never registered throws, and that is caught here.
        try {
            if (mHomeWatcherReceiver != null) {
                unregisterReceiver(mHomeWatcherReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.bt_cancle, R.id.iv_small, R.id.bt_guaduan, R.id.tb_switch, R.id.layout_line, R.id.tv_guaduan, R.id.img_tab_bigandsmall, 2131821407})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This cancels before the call is answered. It sends "0" with the user's id and the
            // destination id parsed from App.rtcdestid, which must be numeric or Long.parseLong
            // throws. It then asks the service to hang up and closes the screen.
            case R.id.bt_cancle:
                //发广播取消请求
                SendMessageUtils.getInstance().sendCallVideo(this, "0",  App.getInstance().getUserIdString(), Long.parseLong(App.rtcdestid),headurl);
                EventBus.getDefault().post(new EventVideoService("挂断视频"));
                finish();
                break;
            case R.id.iv_small:
                //悬浮窗
                if (!FloatPermissionUtils.checkFloatWindowPermission()) {
                    //开启权限窗口
                    FloatPermissionUtils.showFloatDialog(this);
                } else {
                    startFloatWindow();
                    finish();
                }

                break;
            // Both the hang-up icon and its label open the same confirmation dialog instead of
            // hanging up immediately.
            case R.id.bt_guaduan:
            case R.id.tv_guaduan:
                showdialog();
                break;
            case R.id.tb_switch:
                switchBackFrontCamera();
                break;
            case R.id.img_tab_bigandsmall:
            case R.id.layout_line:
                // The swap runs only during a call, because swapVideoViews needs both streams.
                if (iscalling) {
                    swapVideoViews();
                }
                break;

        }
    }

    /**
     * 切换前后 摄像头
     */
    private void switchBackFrontCamera() {
        // The callback keeps RtcUtil.cameraname in step with the capturer, and then re-mirrors
        // whichever GUI renderer currently shows the local track.
        RtcUtil.switchCamera(new VideoCapturerAndroid.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {
                // RtcUtil.cameraname must already be set, because equals is called on it. Each
                // successful switch flips the name between the front and back device names.
                if (RtcUtil.cameraname.equals(CameraEnumerationAndroid.getNameOfFrontFacingDevice())) {
                    RtcUtil.cameraname = CameraEnumerationAndroid.getNameOfBackFacingDevice();
                } else {
                    RtcUtil.cameraname = CameraEnumerationAndroid.getNameOfFrontFacingDevice();
                }
                // The renderer that holds the local track shows the front camera mirrored.
                if (RtcUtil.cameraname.equals(CameraEnumerationAndroid.getNameOfFrontFacingDevice())) {
                    //前置
                    VideoRendererGui.update(pushisbig ? localRender : adcalRender, 0, 0, vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

                } else {
                    VideoRendererGui.update(pushisbig ? localRender : adcalRender, 0, 0, vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
                }
            }

            @Override
            public void onCameraSwitchError(String s) {

            }
        });
    }

    /**
     * The EGL context is kept across onPause, so the GUI renderers keep their GL state when the
     * activity is paused and resumed.
     */
    public void initSufaceView() throws Exception {
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);
        myVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG + "走了initSufaceView()：OnClick：" + iscalling);
                // Taps only toggle the controls during a call. The current visibility of btGuaduan
                // decides whether all four controls are hidden or shown together.
                if (iscalling) {
                    if (btGuaduan.getVisibility() == View.VISIBLE) {
                        btGuaduan.setVisibility(View.GONE);
                        tvGuaduan.setVisibility(View.GONE);
                        tbSwitch.setVisibility(View.GONE);
                        imgTabBigandsmall.setVisibility(View.GONE);
                    } else {
                        btGuaduan.setVisibility(View.VISIBLE);
                        tvGuaduan.setVisibility(View.VISIBLE);
                        tbSwitch.setVisibility(View.VISIBLE);
                        imgTabBigandsmall.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        // VideoRendererGui.setView is static, and each createGuiRenderer follows the setView for
        // its surface. This order pairs localRender with myVideoView and adcalRender with
        // friendVideo.
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "run: myVideoView");
            }
        });
        localRender = VideoRendererGui.createGuiRenderer(0, 0, vWidth, vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        // Placing this surface on top makes friendVideo draw above the myVideoView surface, which
        // would otherwise be free to cover it.
        friendVideo.setZOrderOnTop(true);
        VideoRendererGui.setView(friendVideo, new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "run: friendVideo");
            }
        });
        adcalRender = VideoRendererGui.createGuiRenderer(0, 0, vWidth, vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
    }

    /**
     * 切换本地 跟远端 显示位置
     */
    private boolean pushisbig = true;

    /**
     * The same extras bundle is forwarded to FloatVideoService; every caller finishes this
     * activity right after the service starts.
     */
    private void startFloatWindow() {
        Intent mIntent = new Intent(this, FloatVideoService.class);
        mIntent.putExtras(bundle);
        startService(mIntent);
        ToolsUtils.showToast(App.getInstance(), "视频已经最小化");
    }

    /**
     * Both streams must be set and must hold at least one video track. The wrappers are detached
     * from both tracks because which wrapper sits on which track depends on the previous value of
     * pushisbig.
     */
    private void swapVideoViews() {
        locastreams.videoTracks.get(0).removeRenderer(localrenderer);
        locastreams.videoTracks.get(0).removeRenderer(adrenderer);
        adstreams.videoTracks.get(0).removeRenderer(adrenderer);
        adstreams.videoTracks.get(0).removeRenderer(localrenderer);

        // Fresh VideoRenderer wrappers are built on every swap around the same two GUI renderers,
        // localRender and adcalRender.
        localrenderer = new VideoRenderer(localRender);
        adrenderer = new VideoRenderer(adcalRender);
        Logger.d(TAG + "::swapVideoViews 之前::: " + pushisbig);
        // Worked example: with pushisbig true before the swap, it becomes false, so the local
        // track goes to adcalRender on friendVideo and the remote track goes to localRender on
        // myVideoView. A second swap restores the first layout.
        if (pushisbig) {
            pushisbig = false;
        } else {
            pushisbig = true;
        }
        // 前置摄像头就镜像
        boolean localIsMirror = false;
        // With no camera name set, both renderers stay unmirrored.
        if (RtcUtil.cameraname != null) {
            if (RtcUtil.cameraname.equals(CameraEnumerationAndroid
                    .getNameOfFrontFacingDevice())) {
                localIsMirror = true;
            } else {
                localIsMirror = false;
            }

        }
        // pushisbig true sends the local track to localRender; false sends it to adcalRender.
        if (pushisbig) {
            locastreams.videoTracks.get(0).addRenderer(localrenderer);
            VideoRendererGui.update(localRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    localIsMirror);

        } else {
            locastreams.videoTracks.get(0).addRenderer(adrenderer);
            VideoRendererGui.update(adcalRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    localIsMirror);

        }

        // The remote track always takes whichever renderer the local track did not take.
        if (pushisbig) {
            adstreams.videoTracks.get(0).addRenderer(adrenderer);
            VideoRendererGui.update(adcalRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    localIsMirror);

        } else {
            adstreams.videoTracks.get(0).addRenderer(localrenderer);
            VideoRendererGui.update(localRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    localIsMirror);

        }
    }

    @Override
    public void onLocalStreamFirst(MediaStream localStream) {
        locastreams = localStream;
        if (pushisbig) {
            //小窗口
            localrenderer = new VideoRenderer(localRender);
            locastreams.videoTracks.get(0).addRenderer(localrenderer);
            VideoRendererGui.update(localRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    false);
        } else {
            locastreams.videoTracks.get(0).addRenderer(new VideoRenderer(adcalRender));

            VideoRendererGui.update(adcalRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    false);
        }

    }

    @Override
    public void onAddRemoteStreamFirst(MediaStream remoteStream) {
        Logger.d(TAG+"当前线程"+Thread.currentThread().getName());
        // post runs the visibility change on the main thread, whichever thread delivers this
        // callback; the name of that thread is logged above.
        openFloatButton.post(new Runnable() {
            @Override
            public void run() {
                openFloatButton.setVisibility(View.VISIBLE);
                friendVideo.setVisibility(View.VISIBLE);
            }
        });
        adstreams = remoteStream;
        // In both branches localRender is updated with mirroring on and adcalRender with mirroring
        // off; only the track that feeds each renderer changes.
        if (pushisbig) {
            adrenderer = new VideoRenderer(adcalRender);
            adstreams.videoTracks.get(0).addRenderer(adrenderer);
            VideoRendererGui.update(adcalRender, 0, 0, vWidth,
                    vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                    false);
            VideoRendererGui.update(localRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        } else {
            adstreams.videoTracks.get(0).addRenderer(new VideoRenderer(localRender));

            VideoRendererGui.update(localRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
            VideoRendererGui.update(adcalRender, 0, 0, vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);

        }
        // Audio is routed through AudioModeManager.setMianti once the remote stream is attached.
        AudioModeManager.setMianti(App.getInstance().getApplicationContext());

    }

    @Override
    public void longTimeNoRequest() {

        SendMessageUtils.getInstance().sendCallVideo(this, "0", App.getInstance().getUserIdString(),
                Long.parseLong(App.rtcdestid), headurl);
        finish();
    }

    @Override
    public void startCall(long calltime) {
        // A zero start time shows "00:00". Otherwise the elapsed milliseconds are formatted; for
        // example, a start time 65,000 ms ago passes 65000 to TimeUtil.getMsTime.
        if (calltime == 0) {
            String msTime = "00:00";
            tv_timer.setText(msTime);
        } else {
            long  time =System.currentTimeMillis() - calltime;
            String msTime = TimeUtil.getMsTime(time);
            tv_timer.setText(msTime);
        }
    }

    @Override
    public void handleHeadsetDisconnected(int type,int action) {
        // Bluetooth and other headset types are handled the same way: DISCONNECT returns audio to
        // the speaker, and any other action routes it to the headset.
        if (manager != null) {
            if (type == VideoService.BLUETOOTH) {
                if (action == VideoService.DISCONNECT) {
                    manager.changeToSpeakerMode();
                } else {
                    manager.changeToHeadsetMode();
                }
            } else {
                if (action == VideoService.DISCONNECT) {
                    manager.changeToSpeakerMode();
                } else {
                    manager.changeToHeadsetMode();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveStreamEvent(EventVideoService eventVideoService) {
        String event = eventVideoService.getEvent();
        if ("onRemoveRemoteStream".equals(event)) {
            if (pushisbig) {
                VideoRendererGui.update(localRender, 0, 0, vWidth, vWidth,
                        RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
            } else {
                VideoRendererGui.update(adcalRender, 0, 0, vWidth, vWidth,
                        RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // GLSurfaceView needs onPause and onResume from the activity to pause and restart its
        // render thread.
        myVideoView.onPause();
        friendVideo.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {

            // The event is a plain String, so only subscribers that take a String receive it.
            EventBus.getDefault().post("dismissprogress");
            myVideoView.onResume();
            friendVideo.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared first, so the service stops calling into this activity while its
        // views are being torn down.
        VideoService.setVideoServiceListener(null);
        try {


            if (myVideoView != null) {
                myVideoView.getHolder().getSurface().release();
            }
            if (friendVideo != null) {
                friendVideo.getHolder().getSurface().release();

            }

            try {
                // The renderers are removed before dispose. Because the EventBus and receiver
                // unregistering share this try, an earlier failure is only logged.
                VideoRendererGui.remove(localRender);
                VideoRendererGui.remove(adcalRender);
                VideoRendererGui.dispose();
                EventBus.getDefault().unregister(this);
                //注销监听
                unregisterHomeKeyReceiver();
            } catch (Exception e) {
                Log.i(TAG, "onDestroy: e:", e);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage message) {
        // Only these two message types drive the call state. A switch on a null content string
        // would throw, so these messages must carry content.
        if (message!=null&&(message.getMessageType() == 45 | message.getMessageType() == 43)) {

            Log.i("info", "imessage==aaaaa===" + message.toString());
            String whatTag = message.getContent();
            switch (whatTag) {
                case "0":
                    //拒绝
                    ToolsUtils.showToast(this, getString(R.string.refouseyourvideorequst));
                    finish();
                    break;
                case "1":
                    //同意
                    iscalling = true;
                    ToolsUtils.showToast(this, getString(R.string.acceptyourvideorequst));
                    imgTabBigandsmall.setVisibility(View.VISIBLE);
                    try {
                        btCancle.setVisibility(View.GONE);
                        tvCancle.setVisibility(View.GONE);
                        btGuaduan.setVisibility(View.VISIBLE);
                        tvGuaduan.setVisibility(View.VISIBLE);
                        tbSwitch.setVisibility(View.VISIBLE);
                        imgTabBigandsmall.setVisibility(View.VISIBLE);
                        btGuaduan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btGuaduan.setVisibility(View.GONE);
                                tvGuaduan.setVisibility(View.GONE);
                                tbSwitch.setVisibility(View.GONE);
                                imgTabBigandsmall.setVisibility(View.GONE);
                            }
                        }, 3 * 1000);
                        rl_heard.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.i(TAG, "getCallMessage: e:", e);
                    }

                    break;
                case "2":
                    //挂断
                    ToolsUtils.showToast(this, getString(R.string.cutyourvideochat));
                    finish();
                    break;
                case "3":
                    ToolsUtils.showToast(this, "对方忙，暂时无法接听");
                    finish();
                    break;
            }

            //通话 结束通话
        } else if (message!=null&&(message.getMessageType() == 44 | message.getMessageType() == 42)) {
            if (message.getContent().equals("1")) {
            }

        }

    }

    /**
     * The negative button only closes the dialog. The positive button asks the service to hang up
     * and then closes the screen.
     */
    private void showdialog() {
        //弹出提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出提示");
        builder.setMessage("您将退出当前视频通话！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //发送广播 让service 取消 并关闭视频通话 清理工作
                EventBus.getDefault().post(new EventVideoService("挂断视频_2"));
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, so the colours are
        // set after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first Back press, not to auto-repeats. Returning
        // true stops the default Back handling, which would finish the activity without sending
        // anything.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //或者做拒绝视频通话处理
            if (iscalling) {
                showdialog();
            } else {
                SendMessageUtils.getInstance().sendCallVideo(this, "0",  App.getInstance().getUserIdString(), Long.parseLong(App.rtcdestid),headurl);
                EventBus.getDefault().post(new EventVideoService("挂断视频"));
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * This listener lets floatPriView be dragged while keeping it inside the screen. lastX and
     * lastY hold the raw position of the previous event, so each event moves the view only by the
     * finger's travel since then.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        int lastX, lastY; // 记录移动的最后的位置

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 获取手指事件的类型 分为DOWN，UP，MOVE
            int action = event.getAction();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHigth = dm.heightPixels;
            switch (action) {
                // DOWN falls through into MOVE with dx and dy both 0, so a touch alone already
                // pulls a view that is off-edge back into bounds.
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();
                    // 按下时继续执行移动逻辑，按边界修正位置

                case MotionEvent.ACTION_MOVE:
                    // 触摸点的坐标
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    // 上下左右的距离
                    int l = v.getLeft() + dx;
                    int b = v.getBottom() + dy;
                    int r = v.getRight() + dx;
                    int t = v.getTop() + dy;

                    // Edge example on a screen 1080 pixels wide with a view 300 pixels wide: a
                    // right edge of 1100 becomes 1065 and the left edge becomes 765. A left edge
                    // of -10 becomes 15 and the right edge becomes 315. The top edge is clamped to
                    // the status bar height.
                    if (l < 0) {
                        l = 15;
                        r = l + v.getWidth();
                    }
                    if (t < 0) {
                        t = ScreenUtil.getStatusBarHeight(Maincallactivity2.this);
                        b = t + v.getHeight();
                    }
                    if (r > screenWidth) {
                        r = screenWidth - 15;
                        l = r - v.getWidth();
                    }
                    if (b > screenHigth) {
                        b = screenHigth - 15;
                        t = b - v.getHeight();
                    }
                    // layout moves the view directly to the new bounds without changing its
                    // LayoutParams.
                    v.layout(l, t, r, b);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    v.postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Consuming every event keeps the MOVE events coming to this listener for the whole
            // gesture.
            return true;
        }
    };

    /**
     * The activity registers this receiver in onCreate and unregisters it in onDestroy. It reads
     * the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS and reacts only to the Home key.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "intentAction =" + action);
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    //home key处理点
                    if (iscalling) {
                        startFloatWindow();
                        finish();
                    } else {
                        SendMessageUtils.getInstance().sendCallVideo(Maincallactivity2.this, "0", App.getInstance().getUserIdString(), Long.parseLong(App.rtcdestid),headurl);
                        EventBus.getDefault().post(new EventVideoService("挂断视频"));
                        finish();
                    }
                }
            }
        }
    }
}
