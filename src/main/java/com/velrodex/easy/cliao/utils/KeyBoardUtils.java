/*
 * Shows or hides the soft keyboard for one view through the system input method service.
 */
package com.velrodex.easy.cliao.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public class KeyBoardUtils {

    public static void showKeyBoard(Context context, View view) {
        // Focus comes first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by window token, so any view in that window works; 0 passes no flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
