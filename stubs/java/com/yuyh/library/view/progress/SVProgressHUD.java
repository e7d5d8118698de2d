// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.WeakHashMap;

/** A progress box over a screen: a bar and a line of text, one per Context. */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType { None, Clear, Black }

    private static final WeakHashMap<Context, Dialog> dialogs = new WeakHashMap<>();
    private static final WeakHashMap<Context, ProgressBar> bars = new WeakHashMap<>();
    private static final WeakHashMap<Context, TextView> texts = new WeakHashMap<>();

    public static void showWithProgress(Context context, String text, SVProgressHUDMaskType maskType) {
        dismiss(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(Color.argb(220, 40, 40, 40));
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText(text);
        box.addView(bar, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
        box.addView(label);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (maskType == SVProgressHUDMaskType.Black) dialog.getWindow().setDimAmount(0.6f);
        }
        dialog.show();
        dialogs.put(context, dialog);
        bars.put(context, bar);
        texts.put(context, label);
    }

    public static ProgressBar getProgressBar(Context context) {
        ProgressBar bar = bars.get(context);
        return bar != null ? bar : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public static void setText(Context context, String text) {
        TextView label = texts.get(context);
        if (label != null) label.setText(text);
    }

    public static void dismiss(Context context) {
        Dialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
