/*
 * Shows an AlertDialog listing items, with an optional title and a cancel button. Tapping an item
 * closes the dialog and passes that item's text to the listener.
 */
package com.velrodex.easy.cliao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A list of choices in a dialog; the text of the chosen one goes to the listener.
 */
public class MyDialog {

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    public static void ShowDialog(Context context, String title, final String[] items, final DialogItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // which is the tapped row's position in items, so items[which] is its text.
                    listener.confirm(items[which]);
                }
            }
        });
        // With no listener, this button only closes the dialog and tells no one.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
