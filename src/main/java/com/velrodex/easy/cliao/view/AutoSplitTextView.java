/*
 * Breaks text into lines itself whenever the view's width changes. It keeps the caller's unbroken
 * text and re-splits it each time, inserting a newline before any character that would overflow
 * the content width.
 */
package com.velrodex.easy.cliao.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView for long mixed Chinese and Latin text: it breaks the lines itself, character by
 * character at the view's width, so a line ends full instead of before a long Latin word.
 */
public class AutoSplitTextView extends AppCompatTextView {

    /**
     * The last text set by a caller, before splitting, so each resize starts from the unbroken
     * text.
     */
    private CharSequence original;
    private boolean splitting;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // While splitting is true, the broken text passing through here must not replace original.
        if (!splitting) original = text;
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        // Only a change of width re-splits, so a change of height alone keeps the current lines.
        if (width > 0 && original != null && w != oldw) {
            splitting = true;
            setText(split(original.toString(), getPaint(), width));
            splitting = false;
        }
    }

    private static String split(String text, Paint paint, float width) {
        StringBuilder out = new StringBuilder();
        // Carriage returns are dropped, and the -1 limit keeps trailing empty lines.
        for (String line : text.replaceAll("\r", "").split("\n", -1)) {
            float used = 0;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                float w = paint.measureText(String.valueOf(c));
                // used > 0 puts at least one character on each line, so a character wider than the
                // width gets a line of its own instead of an empty line. Example: width 100 with
                // 30-pixel characters breaks before the fourth (90 + 30 > 100).
                if (used + w > width && used > 0) {
                    out.append('\n');
                    used = 0;
                }
                out.append(c);
                used += w;
            }
            out.append('\n');
        }
        // Removes the newline appended after the final line.
        return out.substring(0, out.length() - 1);
    }
}
