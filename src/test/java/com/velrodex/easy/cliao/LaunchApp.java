/*
 * Boots the app under Robolectric the way a launcher would and reports what the first screen
 * shows. launch starts the server through StandIn, resolves the launcher activity from the package
 * manager and brings it up with setup. It then lets queued work settle, prints the visible texts
 * found by printTexts, and saves a PNG through screenshot.
 */
package com.velrodex.easy.cliao;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): starts the server stand-in, then the manifest's MAIN/LAUNCHER activity
 * under Robolectric, prints the visible activity with its texts and writes target/screenshots/launch.png.
 * Not named *Test, so the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // StandIn.server also sets the cliao.server property, so it has to run before the activity
        // is created.
        System.out.println("Server stand-in: " + StandIn.server());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // The launch intent's component names the class; asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the activity is fully laid
        // out before it is read.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // The condition is already true, so each waitFor only idles the main looper once. The 1.5
        // s sleep between them lets background work post its results, and the second idle runs
        // those posts.
        StandIn.waitFor(() -> true);
        Thread.sleep(1500);
        StandIn.waitFor(() -> true);
        System.out.println("Visible activity: " + activity.getComponentName().flattenToShortString()
                + " title=\"" + activity.getTitle() + "\"");
        printTexts(activity.getWindow().getDecorView());
        System.out.println("Screenshot: " + screenshot(activity, "launch").getAbsolutePath());
    }

    /** Draws the activity's window into target/screenshots/<name>.png. */
    static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; at the configured w360dp-h640dp
        // xhdpi that is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed; buttons and edit fields are TextViews too,
        // so their texts are printed as well.
        if (view instanceof TextView && view.isShown()) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) System.out.println("  " + view.getClass().getSimpleName() + ": " + t);
        }
        if (view instanceof ViewGroup) {
            // Walks the hierarchy depth-first, so texts print in the order the children are laid
            // out in the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
