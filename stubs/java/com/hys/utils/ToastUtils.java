// Stand-in for com.hys.utils.ToastUtils, which no registry serves: one short toast at a time.
package com.hys.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils instance;
    private Toast toast;

    public static synchronized ToastUtils getInstance() {
        if (instance == null) instance = new ToastUtils();
        return instance;
    }

    public void show(Context context, String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
