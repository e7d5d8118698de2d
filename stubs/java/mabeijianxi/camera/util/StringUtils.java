// Stand-in for mabeijianxi small-video-record's StringUtils (no registry serves it): the one member the app calls.
package mabeijianxi.camera.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
