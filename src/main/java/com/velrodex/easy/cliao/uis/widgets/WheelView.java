package com.velrodex.easy.cliao.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker that the wheel listeners (OnWheelChangedListener, OnWheelClickedListener,
 * OnWheelScrollListener) report on. No screen of the app shows one.
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
