package com.velrodex.easy.cliao.uis.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.StandIn;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;

/** Test helper for moments, nearby, shake and favourites: users on the stand-in, log-in, positions, rows. */
final class Social {
    static final String PWD = "123456";

    private Social() {
    }

    /** Registers a user (sex "1" man, "0" woman) and returns the id. */
    static long user(String mobile, String name, String sex) throws Exception {
        long id = StandIn.register(mobile, PWD, name);
        StandIn.get("/wms/chat/updateProfile?userId=" + id + "&sex=" + sex);
        return id;
    }

    static void friends(long a, long b) throws Exception {
        StandIn.get("/wms/chat/requestFriend?userId=" + a + "&destId=" + b + "&destType=1");
        StandIn.get("/wms/chat/acceptRequest?userId=" + b + "&destId=" + a + "&destType=1");
    }

    /** Another user's request on the stand-in's HTTP API, e.g. as(b, "feed/addFeed?text=x"). */
    static String as(long user, String pathAndQuery) throws Exception {
        StringBuilder url = new StringBuilder("/wms/");
        for (char c : pathAndQuery.toCharArray()) url.append(c < 128 ? "" + c : URLEncoder.encode("" + c, "UTF-8"));
        return StandIn.get(url + (pathAndQuery.contains("?") ? "&" : "?") + "userId=" + user);
    }

    /** Logs in through the app's own path; returns the main screen. */
    static MainActivity logIn(String mobile) throws Exception {
        StandIn.server();
        StandIn.openClickGuard();
        return (MainActivity) StandIn.logIn(Robolectric.buildActivity(Activity.class).setup().get(), mobile, PWD);
    }

    /** Opens the find tab of the main screen, taps the entry there and returns the screen it starts. */
    static Activity find(MainActivity main, int entry) throws Exception {
        click(main.find_layout);
        click(main.findViewById(entry));
        return StandIn.next(main);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    static void result(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Writes a picture (solid colour, w x h) into the device's pictures folder; returns its path. */
    static String picture(String name, int w, int h) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the first file decoding sets up the native graphics' file access; do it on this thread,
        // not on the app's compression thread
        BitmapFactory.decodeFile(f.getPath());
        return f.getPath();
    }

    /** Grants the location permission and puts a GPS fix in Android's LocationManager. */
    static void at(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Clicks a view, then lets ButterKnife's one-click-per-frame guard reset. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The row shown at position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) across the view, from its middle. */
    static void drag(View v, float dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 3, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
