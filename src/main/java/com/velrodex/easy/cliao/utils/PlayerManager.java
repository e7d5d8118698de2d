/*
 * Switches call audio between loudspeaker and headset through one shared AudioManager. getManager
 * lazily creates the single instance. init must run before either switch method, because it sets
 * the AudioManager they use and puts audio in communication mode.
 */
package com.velrodex.easy.cliao.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * 通话声音输出：扬声器（免提），或耳机（有线耳机；连着蓝牙耳机时走蓝牙）
 */
public class PlayerManager {
    private static PlayerManager manager;
    private AudioManager audioManager;

    public static PlayerManager getManager() {
        if (manager == null) {
            manager = new PlayerManager();
        }
        return manager;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void changeToSpeakerMode() {
        // Bluetooth SCO is turned off first so the audio leaves the Bluetooth link before the
        // speaker is used.
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(true);
    }

    public void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter or no connected headset profile, this method only switches the
        // speakerphone off.
        if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothHeadset.STATE_CONNECTED) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }
}
