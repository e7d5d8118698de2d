// Stand-in for com.blankj:utilcode (its only served build needs AndroidX): the members the app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Holds the application and the activity on top, for the other utils. */
public final class Utils {

    private static Application app;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    public static void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { top = new WeakReference<>(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { top = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static Application getApp() {
        return app;
    }

    static Activity getTopActivity() {
        return top.get();
    }
}
