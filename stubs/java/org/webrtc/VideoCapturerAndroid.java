// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

/** Captures from one named camera and switches between the front and back ones (no frames). */
public class VideoCapturerAndroid {

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    private String deviceName;

    private VideoCapturerAndroid(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The capturer of the named camera, or null when the device has no such camera. */
    public static VideoCapturerAndroid create(String deviceName) {
        return deviceName == null ? null : new VideoCapturerAndroid(deviceName);
    }

    public void switchCamera(CameraSwitchHandler handler) {
        String front = CameraEnumerationAndroid.getNameOfFrontFacingDevice();
        String other = deviceName.equals(front) ? CameraEnumerationAndroid.getNameOfBackFacingDevice() : front;
        if (other == null) {
            if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        deviceName = other;
        if (handler != null) handler.onCameraSwitchDone(other.equals(front));
    }

    public void dispose() {
    }
}
