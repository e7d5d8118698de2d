// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** A video track: the renderers it feeds (it carries no frames). */
public class VideoTrack {
    final String id;
    private final List<VideoRenderer> renderers = new ArrayList<>();

    VideoTrack(String id) {
        this.id = id;
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }
}
