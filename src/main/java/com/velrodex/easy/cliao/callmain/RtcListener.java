/*
 * Callbacks for call media: RtcConnObserver reports remote streams, and RtcUtil.startCamera
 * reports the local stream.
 */
package com.velrodex.easy.cliao.callmain;

import org.webrtc.MediaStream;

/**
 * 通话媒体回调：本地流、远端流的到来与移除
 */
public interface RtcListener {
    void onCallReady(String callId);

    void onStatusChanged(String newStatus);

    void onLocalStream(MediaStream localStream);

    void onAddRemoteStream(MediaStream remoteStream);

    void onRemoveRemoteStream();
}
