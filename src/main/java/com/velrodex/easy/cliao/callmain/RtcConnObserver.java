/*
 * Negotiates the call's session descriptions and forwards media events. The constructor publishes
 * this object as App.observer and registers it on EventBus, and RtcUtil.disposd unregisters it
 * when the call ends. A locally created offer or answer is set as App.pc's local description, then
 * sent to the peer on channel 43 (voice) or 45 (video). A peer description arriving on those
 * channels is set as the remote description, and an offer is answered with createAnswer, whose
 * result returns through onCreateSuccess. App.pc and App.rtcdestid must be set before negotiation
 * begins.
 */
package com.velrodex.easy.cliao.callmain;

import android.util.Log;

import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Watches the call's peer connection and negotiates it: it is App.observer, the SdpObserver of the offer and
 * the answer. Descriptions go to the peer as call signals whose content is {"type":"offer"|"answer","sdp":..}
 * on the reply channel (45 video, 43 voice); the peer's offer is answered.
 */
public class RtcConnObserver implements PeerConnection.Observer, SdpObserver {
    private static final String TAG = "RtcConnObserver";
    /**
     * Receives the remote stream events; the local stream is reported by RtcUtil instead.
     */
    private final RtcListener listener;

    public RtcConnObserver(RtcListener listener) {
        this.listener = listener;
        // Becoming App.observer lets RtcUtil.disposd find and unregister this object later.
        App.observer = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAddStream(MediaStream stream) {
        listener.onAddRemoteStream(stream);
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        listener.onRemoveRemoteStream();
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        // The local description is set first, and is then sent to the peer.
        App.pc.setLocalDescription(this, sdp);
        try {
            JSONObject json = new JSONObject().put("type", sdp.type.canonicalForm()).put("sdp", sdp.description);
            // Long.parseLong requires App.rtcdestid to hold a numeric user id at this point.
            RtcUtil.sendSignal(json.toString(), App.iscallvoiceing ? 43 : 45, Long.parseLong(App.rtcdestid));
        } catch (JSONException e) {
            Log.i(TAG, "onCreateSuccess: e:", e);
        }
    }

    /**
     * Nothing follows a successful set; the next step waits for the peer's signal.
     */
    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Log.i(TAG, "onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.i(TAG, "onSetFailure: " + error);
    }

    /** The peer's description: an offer is answered, an answer completes the call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignal(ImMessage message) {
        // The same channels also carry the plain "0" and "1" replies; only JSON content (starting
        // with "{") is a description. Without a peer connection, the message is ignored.
        if ((message.getMessageType() == 45 || message.getMessageType() == 43) && message.getContent().startsWith("{")
                && App.pc != null) {
            try {
                JSONObject json = new JSONObject(message.getContent());
                SessionDescription sdp = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(json.getString("type")), json.getString("sdp"));
                App.pc.setRemoteDescription(this, sdp);
                // Only an offer needs a reply; an answer has already been set as the remote
                // description above.
                if (sdp.type == SessionDescription.Type.OFFER) {
                    App.pc.createAnswer(this, RtcUtil.getPcConstraints());
                }
            } catch (JSONException e) {
                Log.i(TAG, "onSignal: e:", e);
            }
        }
    }
}
