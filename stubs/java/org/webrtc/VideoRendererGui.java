// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws renderers on the surface given last to setView, each in its rectangle (percent of the surface).
 * No frames come, so nothing is drawn.
 */
public class VideoRendererGui {
    private static GLSurfaceView surface;
    private static final List<Renderer> renderers = new ArrayList<>();

    static class Renderer implements VideoRenderer.Callbacks {
        int x, y, width, height;
        RendererCommon.ScalingType scalingType;
        boolean mirror;

        void set(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
            this.mirror = mirror;
        }
    }

    public static synchronized void setView(GLSurfaceView view, Runnable eglContextReadyCallback) {
        surface = view;
        renderers.clear();
        if (eglContextReadyCallback != null) eglContextReadyCallback.run();
    }

    public static synchronized VideoRenderer.Callbacks createGuiRenderer(int x, int y, int width, int height,
                                                                         RendererCommon.ScalingType scalingType, boolean mirror) {
        if (surface == null) throw new RuntimeException("Attempt to create yuv renderer before setting GLSurfaceView");
        Renderer renderer = new Renderer();
        renderer.set(x, y, width, height, scalingType, mirror);
        renderers.add(renderer);
        return renderer;
    }

    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                                           RendererCommon.ScalingType scalingType, boolean mirror) {
        if (renderers.contains(renderer)) ((Renderer) renderer).set(x, y, width, height, scalingType, mirror);
    }

    public static synchronized void remove(VideoRenderer.Callbacks renderer) {
        renderers.remove(renderer);
    }

    public static synchronized void dispose() {
        renderers.clear();
        surface = null;
    }
}
