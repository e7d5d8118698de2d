// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

/** The frames of a capturer; disposing it releases the capturer. */
public class VideoSource {
    private final VideoCapturerAndroid capturer;

    VideoSource(VideoCapturerAndroid capturer) {
        this.capturer = capturer;
    }

    public void stop() {
    }

    public void dispose() {
        if (capturer != null) capturer.dispose();
    }
}
