/*
 * Switches voice-message playback between speaker and earpiece based on the proximity sensor.
 * register gets the audio and sensor services and attaches the sensor listener. A reading at or
 * beyond the sensor's maximum range selects the speaker, and anything closer selects the earpiece;
 * the optional onSpeakerListener is told the choice. A switch only acts while MediaManager.isStart
 * is set: it pauses playback, changes routing and restarts MediaManager.filepathstrings.
 * unregister detaches the listener and pairs with register.
 */
package com.velrodex.easy.cliao.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.uis.widgets.MediaManager;

import org.greenrobot.eventbus.EventBus;

public class AudioModeManager {

    /**
     * Set by register and read by setSpeakerPhoneOn, so register must run before any switch
     * happens during playback.
     */
    private android.media.AudioManager audioManager;
    private SensorManager sensorManager;
    /**
     * Default proximity sensor; onSensorChanged compares each reading against its maximum range.
     */
    private Sensor mProximiny;
    private Context context;
    private onSpeakerListener mOnSpeakerListener;

    public AudioModeManager(Context context) {
        this.context = context;
    }


    /**
     * A null argument keeps the previous listener rather than clearing it.
     */
    public void setOnSpeakerListener(onSpeakerListener onSpeakerListener) {
        if (onSpeakerListener != null) {
            this.mOnSpeakerListener = onSpeakerListener;
        }
    }

    public void register() {
        // Both services come from the App singleton rather than from the constructor's context.
        audioManager = (android.media.AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && mDistanceSensorListener != null) {
            mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(mDistanceSensorListener, mProximiny, sensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        if (sensorManager != null && mDistanceSensorListener != null) {
            sensorManager.unregisterListener(mDistanceSensorListener);
        }
    }

    /**
     * Static helper that turns speakerphone on with no sensor or playback handling.
     */
    public  static void setMianti(Context context) {
        android.media.AudioManager audioManager = (android.media.AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
    }

    private SensorEventListener mDistanceSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            //获取传感器值
            float distance = sensorEvent.values[0];
            // Example: on a sensor with maximum range 5, a reading of 5 selects the speaker and a
            // reading of 0 selects the earpiece.
            if (distance >= mProximiny.getMaximumRange()) {// 远离手机
                setSpeakerPhoneOn(true);
                // The listener is told on every reading, even when nothing is playing and routing
                // stays unchanged.
                if (mOnSpeakerListener != null) {
                    mOnSpeakerListener.onSpeakerChanged(true);
                }
            } else {//靠近手机
                setSpeakerPhoneOn(false);
                if (mOnSpeakerListener != null) {
                    mOnSpeakerListener.onSpeakerChanged(false);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    public void setSpeakerPhoneOn(boolean isSpeakerOn) {

        int types;

        if (isSpeakerOn) {//当应用于扬声器状态时
            // 先获取状态进行判断避免出现异常
            if (MediaManager.isStart) {
                //切换到免提时先暂停语音播放，再改成免提的音频模式
                MediaManager.pause();
                Log.i("info", "===切换到免提===");
                audioManager.setSpeakerphoneOn(true);
                // Playback restarts on STREAM_MUSIC. On completion, isStart is cleared and "11102"
                // is posted on the default EventBus.
                MediaManager.playSound(context, MediaManager.filepathstrings, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MediaManager.isStart = false;
                        EventBus.getDefault().post("11102");
                    }
                }, android.media.AudioManager.STREAM_MUSIC);
            }
        } else {//当应用于听筒状态时

            if (MediaManager.isStart) {
                Log.i("info", "===切换到听筒===");
                //切换到听筒先暂停音频播放，再切换音频模式为听筒
                MediaManager.pause();
                audioManager.setSpeakerphoneOn(false);

                // Lollipop and later use MODE_IN_COMMUNICATION and older versions use
                // MODE_IN_CALL. The chosen value is also passed as playSound's last argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
                    types = android.media.AudioManager.MODE_IN_COMMUNICATION;
                } else {
                    audioManager.setMode(android.media.AudioManager.MODE_IN_CALL);
                    types = android.media.AudioManager.MODE_IN_CALL;
                }
                Log.i("info", "types==" + types);
                MediaManager.playSound(context, MediaManager.filepathstrings, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MediaManager.isStart = false;
                        EventBus.getDefault().post("11102");
                    }
                }, types);
            }
        }
    }

    /**
     * Receives true for speaker and false for earpiece.
     */
    public interface onSpeakerListener {
        void onSpeakerChanged(boolean isSpeaker);
    }

}
