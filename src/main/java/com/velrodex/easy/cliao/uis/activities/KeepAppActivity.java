/*
 * Keeps a 1x1 pixel activity open while the screen is off and closes it when the screen comes back
 * on. watchScreen registers a receiver for both actions: screen-off starts this activity in a new
 * task, and screen-on broadcasts the custom action "finish". Each instance registers endReceiver
 * for "finish" in onCreate and unregisters it in onDestroy. checkScreen also ends the activity
 * whenever it is created or resumed while the screen is on.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velrodex.easy.cliao.R;

public class KeepAppActivity extends AppCompatActivity {

    private BroadcastReceiver endReceiver;

    /** Called once by App: the screen going off starts this activity, coming back on sends "finish". */
    public static void watchScreen(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context given to a receiver
                    // need not be an activity.
                    context.startActivity(new Intent(context, KeepAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // With this filter the only other action is screen-on, which asks any running
                    // KeepAppActivity to close.
                    context.sendBroadcast(new Intent("finish"));
                }
            }
        }, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("info","====keepappactvity===oncreate");
        Window window = getWindow();
        // Top-left gravity with x and y set to 0 pins the window to the corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        WindowManager.LayoutParams params = window.getAttributes();

        params.x = 0;
        params.y = 0;

        // 1x1 pixel window in the top-left corner
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        setContentView(R.layout.activity_keep_app);

        // Finishes on any intent it receives, since it is registered only for the "finish" action.
        endReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        registerReceiver(endReceiver, new IntentFilter("finish"));

        // The screen-on broadcast may have gone out before endReceiver existed. Checking here
        // covers a screen that is already on when the activity starts.
        checkScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("info","====keepappactvity===onResume");
        checkScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("info","====keepappactvity===onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep unregisterReceiver from running twice, which Android
        // rejects with IllegalArgumentException.
        if (endReceiver != null) {
            unregisterReceiver(endReceiver);
            endReceiver = null;
        }
    }

    private void checkScreen() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Finishing whenever the screen is on means the activity stays only while the screen is
        // off.
        if (pm.isScreenOn()) {
            finish();
        }
    }
}
