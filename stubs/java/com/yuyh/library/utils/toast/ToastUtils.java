// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.utils.toast;

import android.content.Context;
import android.widget.Toast;

/** Toasts without a Context at the call: the application calls init(context) once. */
public class ToastUtils {

    private static Context context;
    private static Toast single;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public void showSingleToast(String msg) {
        if (single != null) single.cancel();
        single = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        single.show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
