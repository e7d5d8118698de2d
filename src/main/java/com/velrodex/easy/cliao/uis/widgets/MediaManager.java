package com.velrodex.easy.cliao.uis.widgets;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time; isStart tells whether one is playing and filepathstrings which.
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;
    public static boolean isStart;
    public static String filepathstrings;

    /** Plays the file or URL at path on the given audio stream; the listener hears the end. */
    public static void playSound(Context context, String path, MediaPlayer.OnCompletionListener listener, int streamType) {
        release();
        filepathstrings = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isStart = false;
                mp.reset();
                return false;
            }
        });
        try {
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isStart = true;
        } catch (Exception e) {
            isStart = false;
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isStart = false;
    }
}
