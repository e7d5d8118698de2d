package com.velrodex.easy.cliao.callmain;

import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.utils.SendMessageUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoSource;

import java.util.LinkedList;

/**
 * 通话媒体工具：摄像头、本地流、SDP 与通话信令的发送
 */
public final class RtcUtil {
    /** 前置摄像头 */
    public static final int FONT_FACTING = 1;
    /** 正在使用的摄像头名称 */
    public static String cameraname;
    private static VideoCapturerAndroid capturer;
    private static VideoSource videoSource;

    private RtcUtil() {
    }

    /** No STUN/TURN server is set up: peers that reach each other directly connect. */
    public static LinkedList<PeerConnection.IceServer> getIceServers() {
        return new LinkedList<>();
    }

    public static MediaConstraints getPcConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return constraints;
    }

    /**
     * Opens the camera (front for FONT_FACTING) and the microphone, adds the local stream to App.pc and hands it
     * to the listener. The capturer and its source are kept here and freed by disposd; the source argument is
     * not used.
     */
    public static void startCamera(RtcListener listener, PeerConnectionParameters params, VideoSource source, int facing) {
        cameraname = facing == FONT_FACTING ? CameraEnumerationAndroid.getNameOfFrontFacingDevice()
                : CameraEnumerationAndroid.getNameOfBackFacingDevice();
        MediaStream localStream = App.pcFactory.createLocalMediaStream("local");
        if (params.videoCallEnabled) {
            capturer = VideoCapturerAndroid.create(cameraname);
            MediaConstraints videoConstraints = new MediaConstraints();
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", "" + params.videoWidth));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", "" + params.videoHeight));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", "" + params.videoFps));
            videoSource = App.pcFactory.createVideoSource(capturer, videoConstraints);
            localStream.addTrack(App.pcFactory.createVideoTrack("video", videoSource));
        }
        localStream.addTrack(App.pcFactory.createAudioTrack("audio", App.pcFactory.createAudioSource(new MediaConstraints())));
        App.pc.addStream(localStream);
        listener.onLocalStream(localStream);
    }

    public static void switchCamera(VideoCapturerAndroid.CameraSwitchHandler handler) {
        if (capturer != null) {
            capturer.switchCamera(handler);
        }
    }

    public static void createOffer(SdpObserver observer, MediaConstraints constraints) {
        App.pc.createOffer(observer, constraints);
    }

    /** Frees the camera and the source, and stops the observer of the call that ends. */
    public static void disposd() {
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        capturer = null;
        if (App.observer != null) {
            EventBus.getDefault().unregister(App.observer);
            App.observer = null;
        }
    }

    /** Sends a call signal to the peer over the chat socket, as VideoService does (type 102). */
    public static void sendSignal(String content, int messageType, long destid) {
        String fromid = App.getUserIdString();
        long time = System.currentTimeMillis();
        ImMessage message = ToolsUtils.getTbub(1, 1, 0, 102, "1-" + destid + "-" + fromid + "-" + time,
                Long.parseLong(fromid), 1, destid, content, messageType, time, time, 0, "", fromid + "_" + destid, 0f,
                ToolsUtils.getUser().getHeadUrl());
        SendMessageUtils.getInstance().socketSend(message, null, 0d, 0d);
    }
}
