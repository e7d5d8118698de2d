// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: one emoji of
// the SDK's set. An inline emoji goes into the text being typed; a big one (a sticker) is sent alone.
package com.melink.bqmmsdk.bean;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Emoji {
    private final String emoCode, emoText;
    private final boolean inline;
    private final int color;

    public Emoji(String emoCode, String emoText, boolean inline, int color) {
        this.emoCode = emoCode;
        this.emoText = emoText;
        this.inline = inline;
        this.color = color;
    }

    public String getEmoCode() {
        return emoCode;
    }

    /** The text that stands for it in plain text, e.g. "[微笑]". */
    public String getEmoText() {
        return emoText;
    }

    public boolean isInline() {
        return inline;
    }

    /** Its picture: a solid circle (inline emoji) or a solid rounded square (sticker) of the given size. */
    public Drawable getDrawable(int size) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(inline ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (!inline) d.setCornerRadius(size / 6f);
        d.setColor(color);
        d.setBounds(0, 0, size, size);
        return d;
    }
}
