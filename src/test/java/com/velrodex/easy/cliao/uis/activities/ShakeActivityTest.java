/*
 * Exercises the shake screen: an accelerometer feeds a strong reading, and the screen looks for a
 * user near the device's GPS fix. The result row shows the match's name and distance, the phone
 * vibrates, and tapping the row opens the match by id. A shake before the other user reports a
 * position finds nobody, so the order of the geo update matters. The settings screen, opened from
 * the title bar, stores a sound flag and a cropped background in SPUtils. Handing its result back
 * makes the shake screen show the new background.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Social.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Shake: a shake finds a user near the position, with vibration; the settings change sound and background. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Test
    public void aShakeFindsSomeoneNearAndTheSettingsApply() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The accelerometer is added to the shadow SensorManager before the screen starts, so it
        // exists when the screen registers for it.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        long other = user("10900000051", "摇到的人", "0");
        user("10900000052", "摇的人", "1");
        at(-33.87, 151.21);
        ShakeActivity shake = (ShakeActivity) find(logIn("10900000052"), R.id.yaoyiyao_layout);
        // The reading {19, 2, 9.8} has a magnitude of about 21.5 m/s², more than twice gravity.
        Runnable shakeIt = () -> shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{19f, 2f, 9.8f}).build());

        shakeIt.run();
        StandIn.waitFor(() -> text(shake.getWindow().getDecorView(), R.id.tv_hint).equals(shake.getString(R.string.shake_nobody)));

        // The other user reports a position through the server, not through the device's
        // LocationManager, which holds only the shaker's fix.
        as(other, "geo/updateGeo?latitude=-33.86&longitude=151.2");
        shakeIt.run();
        View found = shake.findViewById(R.id.ll_result);
        StandIn.waitFor(() -> found.getVisibility() == View.VISIBLE);
        assertEquals("摇到的人", text(found, R.id.tv_name));
        // From (-33.87, 151.21) to (-33.86, 151.2), 0.01° of latitude is about 1.11 km and 0.01°
        // of longitude there about 0.92 km. That gives about 1.44 km, shown as 1.4公里.
        assertEquals("1.4公里", text(found, R.id.tv_distance));
        assertArrayEquals(new long[]{100, 0, 100, 500}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        click(found);
        // The started Intent must carry the found user's id under "id"; 0 is the default, so a
        // missing extra fails.
        assertEquals(other, shadowOf(shake).getNextStartedActivity().getLongExtra("id", 0));

        click(shake.findViewById(R.id.right));
        YAOYIYAOSettingActivity settings = (YAOYIYAOSettingActivity) StandIn.next(shake);
        click(settings.sbSoundSwitch);
        // One tap on the switch stores false under yao_yi_yao_sound; it is read with true as the
        // default, so an unset key would fail the check.
        assertFalse(SPUtils.getInstance().getBoolean("yao_yi_yao_sound", true));
        // An 80 by 40 picture; the background stored later must be a different file of 40 by 40, a
        // square on the shorter side.
        String original = picture("bg.png", 80, 40);
        click(settings.llSetYaoBg);
        // The picker is the next started screen; clicking the first item of its list chooses a
        // picture, and its result goes back to the settings screen.
        android.app.Activity picker = StandIn.next(settings);
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        result(settings, picker);
        assertEquals(shake.getString(R.string.had_set), ShadowToast.getTextOfLatestToast());
        String bg = SPUtils.getInstance().getString("yao_yi_yao_bg");
        assertNotEquals(original, bg);
        Bitmap square = BitmapFactory.decodeFile(bg);
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        click(settings.yaoIvBack);
        // Closing the settings and handing back its result makes the shake screen show the stored
        // background, 40 pixels wide.
        result(shake, settings);
        Bitmap shown = ((BitmapDrawable) ((ImageView) shake.findViewById(R.id.img_bg)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
    }
}
