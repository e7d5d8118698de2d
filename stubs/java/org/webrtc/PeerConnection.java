// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One side of a call. A description lists the streams of its side, one "a=msid:<stream> <track>" line under
 * the "m=audio" or "m=video" line of each track; applying the other side's description announces its streams
 * to the observer, as the engine does once it has negotiated them.
 */
public class PeerConnection {

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription remoteDescription;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        return true;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            sdpObserver.onCreateFailure("no remote offer");
        } else {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe()));
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        String kind = "";
        for (String line : sdp.description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2);
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                if (!streams.containsKey(ids[0])) streams.put(ids[0], new MediaStream(ids[0]));
                if (kind.equals("video")) streams.get(ids[0]).addTrack(new VideoTrack(ids[1]));
                else streams.get(ids[0]).addTrack(new AudioTrack(ids[1]));
            }
        }
        sdpObserver.onSetSuccess();
        for (MediaStream stream : streams.values()) {
            observer.onAddStream(stream);
        }
    }

    public void dispose() {
        localStreams.clear();
    }

    private String describe() {
        StringBuilder sdp = new StringBuilder("v=0\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("m=audio\r\na=msid:").append(stream.label).append(' ').append(track.id).append("\r\n");
            }
            for (VideoTrack track : stream.videoTracks) {
                sdp.append("m=video\r\na=msid:").append(stream.label).append(' ').append(track.id).append("\r\n");
            }
        }
        return sdp.toString();
    }
}
