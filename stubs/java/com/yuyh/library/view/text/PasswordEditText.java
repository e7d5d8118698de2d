// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** A six-cell pay-password box: one cell per digit, a dot for each digit typed. */
public class PasswordEditText extends EditText {

    private static final int CELLS = 6;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float spacing;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CELLS)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.GRAY);
        line.setStrokeWidth(2);
        dot.setColor(Color.BLACK);
    }

    public void setSpacingWidth(float spacingWidth) {
        spacing = spacingWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - spacing * (CELLS - 1)) / CELLS;
        for (int i = 0; i < CELLS; i++) {
            float left = i * (cell + spacing);
            canvas.drawRect(left + 1, 1, left + cell - 1, getHeight() - 1, line);
            if (i < length()) canvas.drawCircle(left + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, dot);
        }
    }
}
