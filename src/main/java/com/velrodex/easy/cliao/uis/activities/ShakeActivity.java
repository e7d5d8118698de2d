/*
 * Detects shakes through the accelerometer and, once a location fix exists, asks the server for a
 * nearby user and shows their avatar, name and distance. initViews sets up the views, the
 * background and a high-accuracy location client, which starts at once or after the permission is
 * granted. The sensor listener is active only between onResume and onPause. Each strong reading
 * calls shake(), which needs located to be true and uses searching to allow one request at a time.
 * Both request callbacks clear searching, and tapping the result row opens FriendDetailActivity
 * for foundId.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.YaoyiYao;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.BitmapUtils;
import com.velrodex.easy.cliao.utils.SoundControl;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 * Shake: a shake of the phone (the accelerometer) looks for a user shaking near the position
 * (geo/findRandom), with the shake sound and vibration ("yao_yi_yao_sound"); the one found shows
 * below, a tap opens their details. The background is "yao_yi_yao_bg"; the title's icon opens the
 * settings (YAOYIYAOSettingActivity).
 */
public class ShakeActivity extends BaseSwipeBackActivity implements SensorEventListener, AMapLocationListener {
    /**
     * Request code for the settings screen; onActivityResult reloads the background only for this
     * code together with RESULT_OK.
     */
    private static final int SETTING = 1;
    /** Acceleration (m/s²) on one axis above which a movement is a shake. */
    private static final float SHAKE = 15f;
    private SensorManager sensorManager;
    private AMapLocationClient locationClient;
    private ImageView imgBg, imgHead;
    private TextView tvHint, tvName, tvDistance;
    private View result;
    /**
     * The last fix, meaningful only while located is true; both values are sent to the server as
     * decimal strings.
     */
    private double lat, lon;
    /**
     * located is set only in onLocationChanged. searching stays true from a shake's request until
     * either callback runs, so shakes during a pending request are ignored.
     */
    private boolean located, searching;
    /**
     * Set on each successful search and read when the result row is tapped.
     */
    private long foundId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shake);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgBg = findViewById(R.id.img_bg);
        imgHead = findViewById(R.id.img_head);
        tvHint = findViewById(R.id.tv_hint);
        tvName = findViewById(R.id.tv_name);
        tvDistance = findViewById(R.id.tv_distance);
        result = findViewById(R.id.ll_result);
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(YAOYIYAOSettingActivity.class, SETTING);
            }
        });
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", foundId);
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
            }
        });
        showBackground();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(new AMapLocationClientOption().setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
        // If the permission is missing, the client does not start here; onRequestPermissionsResult
        // starts it when the first result is a grant.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient.startLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 127);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, is
        // treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationClient.startLocation();
        } else {
            showToast(getString(R.string.allow_get_location_permission));
        }
    }

    /**
     * The "yao_yi_yao_bg" preference is either "default", which selects the bundled drawable, or a
     * value handed to BitmapUtils to decode a picture sampled for 480×800.
     */
    private void showBackground() {
        String bg = SPUtils.getInstance().getString("yao_yi_yao_bg", "default");
        if ("default".equals(bg)) {
            imgBg.setImageResource(R.drawable.shake_bg);
        } else {
            imgBg.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(bg, 480, 800));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME delivers frequent samples. Paired with unregistering in onPause, this
        // keeps the sensor off while the screen is not in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // A shake is any single axis above 15 m/s² in magnitude. The raw accelerometer includes
        // gravity of about 9.8, so a phone at rest reading (0, 9.8, 0) does not trigger, while a
        // jerk reaching 16 on x does. One shake produces many such samples, and shake() drops the
        // repeats.
        if (Math.abs(v[0]) > SHAKE || Math.abs(v[1]) > SHAKE || Math.abs(v[2]) > SHAKE) shake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // One fix is enough, so updates stop on the first callback, whether it succeeded or
        // failed; shake() restarts the client when no fix was obtained.
        locationClient.stopLocation();
        // Error code 0 means a valid fix. Any other code clears located, so later shakes retry
        // locating instead of searching.
        located = location.getErrorCode() == 0;
        if (located) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        } else {
            showToast(getString(R.string.location_information_failed_to_be_obtained));
        }
    }

    private void shake() {
        // Sensor events that arrive while a request is pending end here.
        if (searching) return;
        // Before a fix exists, a shake only triggers a new location attempt, with no sound,
        // vibration or request.
        if (!located) {
            showToast(getString(R.string.getting_your_current_location));
            locationClient.startLocation();
            return;
        }
        searching = true;
        // The sound preference defaults to on. When it is off, the vibrator plays this pattern
        // once (repeat index -1): wait 100 ms, vibrate 0 ms, wait 100 ms, vibrate 500 ms.
        if (SPUtils.getInstance().getBoolean("yao_yi_yao_sound", true)) {
            SoundControl.playSound(this);
        } else {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{100, 0, 100, 500}, -1);
        }
        // The previous result is hidden while the new search runs.
        result.setVisibility(View.GONE);
        tvHint.setText(R.string.shake_searching);
        PGService.getInstance().yaoyiyao("" + lat, "" + lon, App.getUserIdString()).subscribe(new AbsAPICallback<YaoyiYao>() {
            @Override
            protected void onResultError(ApiException ex) {
                searching = false;
                // An error with code 2 shows the shake_nobody text; any other error shows the
                // generic failure text.
                tvHint.setText(ex.getCode() == 2 ? R.string.shake_nobody : R.string.request_failed);
            }

            @Override
            public void onNext(YaoyiYao found) {
                searching = false;
                foundId = found.getId();
                tvHint.setText(R.string.shake_hint);
                GlideUtils.loadCircleCacheImage(ShakeActivity.this, found.getHeadUrl(), imgHead);
                tvName.setText(found.getName());
                // The distance string is parsed as a whole number, so an empty or non-integer
                // value makes parseLong throw.
                long metres = Long.parseLong(found.getDistance());
                // Values below 1000 are shown as they are with the metre unit; larger ones are
                // divided by 1000 and shown to one decimal. For example, 850 gives 850米 and 2360
                // gives 2.4公里.
                tvDistance.setText(metres < 1000 ? metres + "米" : String.format("%.1f公里", metres / 1000.0));
                result.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed return from the settings screen reloads the background, since the
        // preference may have changed there.
        if (requestCode == SETTING && resultCode == RESULT_OK) showBackground();
    }

    @Override
    protected void onDestroy() {
        // Stops any location attempt still running from initViews or shake().
        locationClient.stopLocation();
        super.onDestroy();
    }
}
