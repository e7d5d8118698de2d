/*
 * Alerts the user according to the phone's ringer mode, and can also switch the phone to silent.
 * playSound vibrates in all three ringer modes and adds the default notification sound only in
 * normal mode. playSoundNoRing changes the ringer mode only when the platform check allows it.
 */
package com.velrodex.easy.cliao.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.orhanobut.logger.Logger;

/**
 * Desciption: 声音与震动的管理
 */

public class SoundControl {

    /**
     * These copies of the AudioManager ringer modes are compared against getRingerMode. They are
     * not final, so assigning to them would change which branch matches.
     */
    public static int MUTE = AudioManager.RINGER_MODE_SILENT;// 没有声音、没有震动
    public static int VIBRATE = AudioManager.RINGER_MODE_VIBRATE;// 振动
    public static int SOUND = AudioManager.RINGER_MODE_NORMAL;// 声音

    /**
     * 声音管理
     *
     * @param context 上下文
     */
    public static synchronized void playSound(Context context) {

        Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager am;
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The pattern {100, 0, 100, 500} used below waits 100 ms, vibrates 0 ms, waits 100 ms and
        // vibrates 500 ms. The -1 repeat index plays it once. For a ringer mode outside the three
        // constants, nothing happens.
        int ringerMode = am.getRingerMode();
        Logger.d("声音管理：" + ringerMode);
        // 没有声音、没有震动
        if (ringerMode == MUTE) {
            // 震动
            mVibrator.vibrate(new long[]{100, 0, 100, 500}, -1);
        } else if (ringerMode == VIBRATE) {
            // 震动
            mVibrator.vibrate(new long[]{100, 0, 100, 500}, -1);
        } else if (ringerMode == SOUND) {
            // 播放提示音
            startAlarm(context);
            // 震动
            mVibrator.vibrate(new long[]{100, 0, 100, 500}, -1);
        }
    }

    private static void startAlarm(Context context) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // When there is no default notification sound, or it cannot be loaded, nothing plays.
        if (notification != null) {
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            if (r != null) r.play();
        }
    }

    /**
     * 静音
     *
     * @param context 上下文
     */
    public static synchronized void playSoundNoRing(Context context) {
        // 静音模式
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Short-circuit evaluation keeps isNotificationPolicyAccessGranted, which was added in API
        // 23, from being called on versions below 7.0.
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 7.0 silent mode may be set only with Do Not Disturb access.
        if (audioService != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || notifications.isNotificationPolicyAccessGranted())) {
            audioService.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            audioService.getStreamVolume(AudioManager.STREAM_RING);
        }
    }
}
