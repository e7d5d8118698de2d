/*
 * Runs one video call in the background. On start it reads the call type and frame size from the
 * intent, builds the WebRTC peer connection and the camera, and then either starts a one-second
 * duration tick and sends an invite (type "21") or plays a looping ring and arms a no-answer check
 * (type "0"). Call-control messages arriving over EventBus drive the outcome: an accept creates an
 * offer, while a reject, cancel or busy reply sends content "2" and stops the service. Streams and
 * timer ticks reach the screen through one static listener. Shared call state lives in static App
 * fields such as pc, pcFactory, rtcdestid and the calling flags, which onDestroy resets.
 */
package com.velrodex.easy.cliao.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.ServiceUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.callmain.PeerConnectionParameters;
import com.velrodex.easy.cliao.callmain.RtcConnObserver;
import com.velrodex.easy.cliao.callmain.RtcListener;
import com.velrodex.easy.cliao.callmain.RtcUtil;
import com.velrodex.easy.cliao.entities.EventVideoService;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.utils.IMMessageToJson;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.orhanobut.logger.Logger;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;

/**
 * 视频通话后台逻辑处理service
 */

public class VideoService extends Service implements RtcListener {
    /**
     * Built in initWebRtc from the intent's width and height; it stays null until onStartCommand
     * has run once.
     */
    public PeerConnectionParameters pcParams;
    private String type;
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    private MediaConstraints pcConstraints;
    private VideoSource videoSource;
    private Bundle bundle;
    /**
     * Message code posted by noAnswerTask; the handler switches on the literal 999, so the two
     * values must stay equal.
     */
    private static int NO_ANSWER = 999;
    /**
     * Starts at -1 and counts no-answer ticks, which lets the handler skip the first tick and act
     * on the second.
     */
    private int firsttag = -1;
    private MediaPlayer media;
    /**
     * Width and height come from the intent extras "x" and "y"; each is 0 when its extra is
     * absent.
     */
    private int width;
    private int height;
    /**
     * Set when the caller's duration tick starts; a value of 0 tells the accept branch that the
     * tick has not been scheduled yet.
     */
    private long startTime;
    private MyHandler myHandler;

    private static final String AUDIO_CODEC_OPUS = "opus";
    private static final String VIDEO_CODEC_VP9 = "VP9";
    private static final String TAG = "视频界面+视频服务";
    /**
     * Static copies of the latest local and remote streams, so they outlive the listener that
     * first received them.
     */
    public static MediaStream locastreams;
    public static MediaStream adstreams;
    private Context mContext;
    public static final int CONNECTION = 1;//连接
    public static final int DISCONNECT = -1;//断开
    /**
     * Equipment codes used as the first argument to handleHeadsetDisconnected; BLUETOOTH has the
     * same value as CONNECTION, so only the argument position tells them apart.
     */
    public static final int BLUETOOTH = 1;//蓝牙
    public static final int WIRED_HEADSET = 2;//线控耳机

    private static final int START_CALL = 222;
    /**
     * Refreshed from App.socket before each send, so it reflects whatever socket App holds at that
     * moment.
     */
    private static Socket mSocket;
    /**
     * Static, so it outlives any single service instance; every call site checks it for null
     * before use.
     */
    private static VideoServiceListener videoServiceListenerIn;

    /**
     * 三十秒无接听，暂时无法响应
     */
    TimerTask noAnswerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = NO_ANSWER;

            myHandler.sendMessage(message);
        }
    };
    Timer timer_long_time_no_request = new Timer();

    public interface VideoServiceListener {
        void onLocalStreamFirst(MediaStream localMediaStream);//本地媒体流

        void onAddRemoteStreamFirst(MediaStream remoteStream);//远程媒体流

        void longTimeNoRequest();//三十秒没接听

        /**
         * Receives the time in epoch milliseconds at which the duration tick began, and is called
         * again on every one-second tick.
         */
        void startCall(long startTime);

        void handleHeadsetDisconnected(int equipment, int mode);//监听耳机
    }

    /**
     * Scheduled with period 1000 ms; each run posts START_CALL so the listener is updated once a
     * second.
     */
    TimerTask callCountTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_CALL;
            myHandler.sendMessage(message);
        }
    };
    Timer timer_call_count = new Timer();


    public VideoService() {

    }

    /**
     * Initialises WebRTC globals, fetches ICE servers and constraints, creates the factory and a
     * peer connection whose observer is given this service as its RtcListener, and finally starts
     * the front camera. Failures in the global init and in the camera start are only logged, so
     * the method carries on.
     */
    public void initWebRtc() throws Exception {
        if (!PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true)) {
            Logger.d(TAG + "initWebrtc: webrtc初始化失败");
        }
        iceServers = RtcUtil.getIceServers();
        pcConstraints = RtcUtil.getPcConstraints();
        // The width and height passed here are the intent extras, so they are 0 when the extras
        // were missing.
        pcParams = new PeerConnectionParameters(true, false,
                width, height, 12, 1, VIDEO_CODEC_VP9, true,
                1, AUDIO_CODEC_OPUS, true);
        // Stored in App statics so other classes can reach the connection; onDestroy disposes and
        // clears them.
        App.pcFactory = new PeerConnectionFactory();
        App.pc = App.pcFactory.createPeerConnection(iceServers, pcConstraints,
                new RtcConnObserver(this));
        try {
            RtcUtil.startCamera(VideoService.this, pcParams, videoSource, RtcUtil.FONT_FACTING);
            Log.i(TAG, "initWebrtc: 启动摄像头");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "initWebrtc: e:", e);
        }
    }

    /**
     * Created in onCreate, so it handles messages on the main looper; messages from both timers
     * end up here.
     */
    class MyHandler extends Handler {
        WeakReference<VideoService> reference;

        public MyHandler(VideoService videoService) {
            reference = new WeakReference<>(videoService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() != null) {
                switch (msg.what) {
                    // noAnswerTask is scheduled with a 10 ms delay and a 30 000 ms period. At
                    // about 10 ms, firsttag goes from -1 to 0 and nothing else happens. At about
                    // 30 s, firsttag is 0, so the call is ended here.
                    case 999:
                        // 首次触发只计数，之后仍未接听则结束通话
                        if (firsttag != -1) {
                            ToolsUtils.showToast(mContext, "对方未接听，请稍后再试");
                            timer_call_count.cancel();
                            timer_long_time_no_request.cancel();

                            // Sends the same hang-up content "2" to App.rtcdestid that the other
                            // end-of-call paths use, then stops this service and the floating
                            // window service.
                            sendCallMessage("2", 45, 102, Long.parseLong(App.rtcdestid));
                            stopSelf();
                            if (ServiceUtils.isServiceRunning(FloatVideoService.class.getName())) {
                                ServiceUtils.stopService(FloatVideoService.class);
                            }
                            if (videoListenerNotNull()) {
                                videoServiceListenerIn.longTimeNoRequest();
                            }
                        }
                        // Runs after the end-of-call branch as well, so firsttag keeps counting
                        // until the timer is cancelled.
                        firsttag++;
                        break;
                    case START_CALL:
                        Logger.d("发送时间：：" + startTime);
                        if (videoServiceListenerIn != null) {
                            videoServiceListenerIn.startCall(startTime);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver and the EventBus subscription are set up before any command arrives;
        // onDestroy undoes both.
        registerHeadsetPlugReceiver();
        EventBus.getDefault().register(this);
        myHandler = new MyHandler(this);
        // The application context is used for toasts so that they do not depend on this service's
        // lifetime.
        mContext = App.getInstance();
    }


    /**
     * 监听耳机的插拔事件
     */
    private void registerHeadsetPlugReceiver() {
        // The same receiver is registered twice, once for wired and once for Bluetooth events; a
        // single unregisterReceiver call removes every filter registered for it.
        IntentFilter intentFilter = new IntentFilter();
        // 有线耳机
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
        // 蓝牙耳机
        intentFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reads the adapter's current headset profile state instead of the intent extras;
            // intermediate states such as connecting produce no callback.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    //bluetooth headset is now disconnected
                    handleHeadsetDisconnected(BLUETOOTH, DISCONNECT);
                } else if (BluetoothHeadset.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    //bluetooth headset is now connected
                    handleHeadsetDisconnected(BLUETOOTH, CONNECTION);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A broadcast without the "state" extra is ignored; a state of 0 means unplugged
                // and any other value means plugged.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        //headset is disconnected
                        handleHeadsetDisconnected(WIRED_HEADSET, DISCONNECT);
                    } else {
                        //headset is connected
                        handleHeadsetDisconnected(WIRED_HEADSET, CONNECTION);
                    }
                }
            }
        }
    };

    /**
     * Despite the name, this forwards both connect and disconnect events, with mode set to
     * CONNECTION or DISCONNECT.
     */
    private void handleHeadsetDisconnected(int equipment, int mode) {
        if (videoServiceListenerIn != null) {
            videoServiceListenerIn.handleHeadsetDisconnected(equipment, mode);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {// restarted by the system after the call's process died: nothing to resume
            stopSelf();
            return START_NOT_STICKY;
        }
        bundle = intent.getExtras();
        type = intent.getStringExtra("type");
        // A missing extra gives 0, which flows into PeerConnectionParameters through initWebRtc.
        width = intent.getIntExtra("x", 0);
        height = intent.getIntExtra("y", 0);

        if (type != null && type.equals("21")) {//我发起通话
            timer_call_count.schedule(callCountTask, 0, 1000);
            startTime = System.currentTimeMillis();
            App.iscallvideoing = true;
        } else if ("0".equals(type)) {
            // The callee's ring loops until stopMedia or onDestroy releases the player.
            media = MediaPlayer.create(this, R.raw.phonering);
            media.setLooping(true);
            media.start();
            timer_long_time_no_request.schedule(noAnswerTask, 10, 30 * 1000);
        }
        try {
            // Any exception is printed and swallowed, so the invite below is still sent even if
            // WebRTC setup fails.
            initWebRtc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The invite with content "1" goes out only after the peer connection has been created.
        if (type != null && type.equals("21")) {
            sendCallMessage("1", 45, 102, Long.parseLong(App.rtcdestid));// 发送视频
        }
        // The Service default return value allows the system to restart the service with a null
        // intent, which the check at the top of this method handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled and the queued handler messages are cleared first, so no
        // pending tick runs against the resources released below.
        timer_long_time_no_request.cancel();
        timer_call_count.cancel();

        myHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        App.iscallvideoing = false;
        App.iscallvoiceing = false;

        if (media != null) {
            media.stop();
            media.release();
            media = null;
        }
        try {
            // If App.pc is null or dispose throws, the rest of this try block is skipped; the
            // cleanup after the catch still runs.
            App.pc.dispose();
            RtcUtil.disposd();

            if (videoSource != null) {
                videoSource.dispose();
                videoSource.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pcConstraints != null) {
            pcConstraints = null;
        }
        if (iceServers != null) {
            iceServers.clear();
        }
        if (App.pc != null) {
            App.pc = null;
        }

        if (App.pcFactory != null) {
            // The factory is disposed only after the peer connection it created has been handled
            // above.
            App.pcFactory.dispose();
        }

        if (headsetPlugReceiver != null) {
            // This removes both registrations made in registerHeadsetPlugReceiver.
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCallReady(String callId) {

    }

    @Override
    public void onStatusChanged(String newStatus) {

    }

    @Override
    public void onLocalStream(MediaStream localStream) {
        // The stream is kept in the static field even when no listener is set, so a listener
        // attached later can read it.
        locastreams = localStream;
        if (videoListenerNotNull()) {
            videoServiceListenerIn.onLocalStreamFirst(localStream);
        }
    }

    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {
        adstreams = remoteStream;
        if (videoListenerNotNull()) {
            videoServiceListenerIn.onAddRemoteStreamFirst(remoteStream);
        }
    }

    @Override
    public void onRemoveRemoteStream() {
        // Removal is not sent to the listener; the event reaches onEvent below, which logs it but
        // matches neither of its strings.
        EventBus.getDefault().post(new EventVideoService("onRemoveRemoteStream"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventVideoService eventVideoService) {
        Logger.d(TAG + "onEvent:" + eventVideoService.getEvent());
        // The first event only stops the service; the "_2" variant also sends hang-up content "2"
        // to App.rtcdestid before stopping.
        if ("挂断视频".equals(eventVideoService.getEvent())) {
            stopSelf();
        } else if ("挂断视频_2".equals(eventVideoService.getEvent())) {
            sendCallMessage("2", 45, 102, Long.parseLong(App.rtcdestid));
            stopSelf();
        }
    }

    //监听收到的通话消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(final ImMessage imMessage) {
        // Types 45 and 43 are handled as video call control and 44 and 42 as voice, following the
        // existing comments; any other type is ignored.
        if (imMessage != null && (imMessage.getMessageType() == 45 | imMessage.getMessageType() == 43)) {//视频消息
            Log.i("info", "imessage==aaaaa===" + imMessage.toString());
            final String content = imMessage.getContent();
            // Content values outside "0" to "3" fall through the switch with no effect.
            switch (content) {
                case "1"://对方同意视频电话.1接受  0拒绝  2取消通话
                    App.iscallvideoing = true;
                    timer_long_time_no_request.cancel();
                    if (startTime == 0) {// an accept sent again finds the tick already running
                        timer_call_count.schedule(callCountTask, 0, 1000);
                        startTime = System.currentTimeMillis();
                    }
                    ToolsUtils.showToast(mContext, getString(R.string.acceptyourvideorequst));
                    stopMedia();

                    try {
                        // The offer is created only once the other side has accepted, using
                        // App.observer and the constraints built in initWebRtc.
                        RtcUtil.createOffer(App.observer, pcConstraints);
                    } catch (Exception e) {
                        Log.i(TAG, "getCallMessage: e:", e);
                    }

                    break;
                case "0"://对方拒绝视频电话
                    // Cancelling the no-answer timer first stops a later tick from sending a
                    // second hang-up.
                    timer_long_time_no_request.cancel();
                    ToolsUtils.showToast(mContext, getString(R.string.refouseyourvideorequst));
                    sendCallMessage("2", 45, 102, Long.parseLong(App.rtcdestid));
                    stopSelf();

                    break;
                case "2"://对方取消通话
                    ToolsUtils.showToast(mContext, getString(R.string.cutyourvideochat));
                    sendCallMessage("2", 45, 102, Long.parseLong(App.rtcdestid));
                    stopSelf();
                    stopMedia();
                    break;
                case "3":
                    //对方忙，暂时无法接听
                    ToolsUtils.showToast(mContext, "对方忙，暂时无法接听");
                    sendCallMessage("2", 45, 102, Long.parseLong(App.rtcdestid));
                    stopSelf();
                    stopMedia();
                    break;

            }
        } else if (imMessage != null && (imMessage.getMessageType() == 44 | imMessage
                .getMessageType() == 42)) {//语音消息
            // A voice invite arriving during a video call is answered with "3", meaning busy, sent
            // to the caller's id instead of App.rtcdestid.
            if (imMessage.getContent().equals("1")) {
                sendCallMessage("3", 45, 102, imMessage.getFromid());
            }
        }
    }

    /**
     * The player is released only while it is playing; a player that is not playing is left for
     * onDestroy to release.
     */
    private void stopMedia() {
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
                media.release();
                media = null;
            }
        }
    }

    /**
     * Passing null detaches the screen; the callbacks then skip the listener.
     */
    public static void setVideoServiceListener(VideoServiceListener videoServiceListener) {
        videoServiceListenerIn = videoServiceListener;
    }

    public static void finishSef() {

    }

    /**
     * This is equivalent to checking videoServiceListenerIn != null.
     */
    public boolean videoListenerNotNull() {
        if (videoServiceListenerIn != null) {
            return true;
        } else {
            return false;
        }
    }

    //发送通话信息
    private void sendCallMessage(String content, int type, int msgtype, long userid) {
        // This rebuilds the socket first if it is missing or disconnected, but the send itself
        // happens later on a background thread.
        setSocket();
        long currentTime = System.currentTimeMillis();
        String fromid = App.getInstance().getUserIdString();
        // The tag is "1-<to>-<from>-<millis>"; for example, user 7 calling user 42 at 1000 ms
        // gives "1-42-7-1000", and the conversation key is "7_42".
        String tag = "1-" + userid + "-" +
                fromid + "-" + System.currentTimeMillis();
        // The current user id must be numeric, or parseLong throws before anything is sent.
        long userId_2 = Long.parseLong(fromid);
        final ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, msgtype, tag,
                userId_2, 1, userid, content, type, currentTime, System.currentTimeMillis(), 0, "", fromid + "_" + userid, 0f, ToolsUtils.getUser().getHeadUrl());
        // Busy replies are saved here and saved again by socketSend's thread, while other contents
        // are saved only there.
        if (content.equals("3")){
            tbub.save();
        }
        Log.i("info", "===" + tbub);
        socketSend(tbub);
    }

    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            // The "1108" string event is posted before the reconnect; the saved socket string is
            // split on "___", and its first two parts are passed to initSocket.
            EventBus.getDefault().post("1108");
            String socketstr = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = socketstr.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }

    /**
     * Works off the calling thread: it saves the message, reloads it by id, and then retries the
     * emit until it is acknowledged.
     */
    public void socketSend(final ImMessage tbub) {
        new Thread(new Runnable() {
            int retryCount = 0;// 当retryCount>10的话，跳出循环
            boolean sendState = false;// 当消息没有发送成功的话，一直发送；当发送成功之后，跳出循环

            @Override
            public void run() {
                tbub.save();//保存到本地
                ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                socketSend(imMessage);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // There are at most 10 attempts with a 3 s sleep after each one, so an
                // unacknowledged message gives up after about 30 s; an attempt with a null socket
                // still counts toward the 10.
                while ((sendState != true) && (retryCount < 10)) {
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // The acknowledgement marks both the reloaded copy and the
                                // original as sent; a message of type 33 is not saved again.
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.save();
                                }
                                sendState = true;
                            }
                        });
                    }
                    try {
                        Thread.sleep(3000);// 设置3秒没有收到ack就再次循环
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
