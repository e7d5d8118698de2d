// Plain stand-in for the WebRTC media engine (org.webrtc; the served libjingle's native part does
// not load on the JVM): lets the app's call flow run, with no media.
package org.webrtc;

import android.hardware.Camera;

/** Names the device's cameras as "Camera <index>, Facing front|back, Orientation <degrees>". */
public class CameraEnumerationAndroid {

    public static String getNameOfFrontFacingDevice() {
        return nameOf(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getNameOfBackFacingDevice() {
        return nameOf(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    static String nameOf(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return "Camera " + i + ", Facing " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                        + ", Orientation " + info.orientation;
            }
        }
        return null;
    }
}
