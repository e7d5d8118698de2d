package com.velrodex.easy.cliao.callmain;

import com.velrodex.easy.cliao.StandIn;

import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Test helper: the other user of a call, a plain socket.io client of the server stand-in (logged in through its
 * HTTP API) that sends call signals to the app and sees those the app sends; it answers the app's offer with
 * the media engine stand-in, as the other user's app would.
 */
final class CallPeer {
    final long id;
    private final String name;
    private final Socket socket;
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    CallPeer(String mobile, String name) throws Exception {
        this.name = name;
        id = StandIn.register(mobile, "123456", name);
        JSONObject login = new JSONObject(StandIn.get("/wms/chat/doLogin?mobile=" + mobile + "&pwd=123456")).getJSONObject("data");
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "userId=" + id + "&token=" + login.getString("token");
        socket = IO.socket("http://" + login.getString("socketUrl"), options);
        socket.on("chat", args -> received.add((JSONObject) args[0]));
        socket.connect();
        StandIn.waitFor(socket::connected);
    }

    /** Sends a call signal to the user dest, as the other user's app does. */
    void send(long dest, int messageType, String content) throws Exception {
        long now = System.currentTimeMillis();
        socket.emit("chat", new JSONObject().put("msgId", "1-" + dest + "-" + id + "-" + System.nanoTime())
                .put("fromid", id).put("destid", dest).put("fromType", 1).put("type", 100).put("messageType", messageType)
                .put("content", content).put("fromname", name).put("imageIconUrl", "").put("sendTime", now).put("receiveTime", now));
    }

    /** Waits, running the app's main looper, for the signal of this type whose content starts so; returns it. */
    JSONObject got(int messageType, String contentStart) throws Exception {
        JSONObject[] found = new JSONObject[1];
        StandIn.waitFor(() -> {
            for (JSONObject m : received) {
                if (m.optInt("messageType") == messageType && m.optString("content").startsWith(contentStart)) {
                    received.remove(m);
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Takes the app's offer and answers it with a stream of this side. */
    void answerOffer(long dest) throws Exception {
        JSONObject offer = new JSONObject(got(45, "{").getString("content"));
        PeerConnectionFactory factory = new PeerConnectionFactory();
        PeerConnection pc = factory.createPeerConnection(new LinkedList<>(), RtcUtil.getPcConstraints(), new PeerConnection.Observer() {
            public void onAddStream(MediaStream stream) {
            }

            public void onRemoveStream(MediaStream stream) {
            }
        });
        MediaStream stream = factory.createLocalMediaStream("peer");
        stream.addTrack(factory.createVideoTrack("peer-video", null));
        pc.addStream(stream);
        SdpObserver answer = new SdpObserver() {
            public void onCreateSuccess(SessionDescription sdp) {
                try {
                    send(dest, 45, new JSONObject().put("type", "answer").put("sdp", sdp.description).toString());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            public void onSetSuccess() {
            }

            public void onCreateFailure(String error) {
                throw new AssertionError(error);
            }

            public void onSetFailure(String error) {
                throw new AssertionError(error);
            }
        };
        pc.setRemoteDescription(answer, new SessionDescription(SessionDescription.Type.OFFER, offer.getString("sdp")));
        pc.createAnswer(answer, RtcUtil.getPcConstraints());
    }

    void close() {
        socket.disconnect();
    }
}
