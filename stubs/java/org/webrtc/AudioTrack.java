// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

public class AudioTrack {
    final String id;

    AudioTrack(String id) {
        this.id = id;
    }
}
