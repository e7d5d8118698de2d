// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: the emoji
// keyboard. BQMM.load() fills it: a row of inline emojis, then a row of stickers; a tap goes to BQMM.
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;

import java.util.List;

public class BQMMKeyboard extends LinearLayout {

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the emojis (none for null); a tap calls bqmm.onEmojiClicked. */
    public void showEmojis(List<Emoji> emojis, final BQMM bqmm) {
        removeAllViews();
        if (emojis == null) return;
        float density = getResources().getDisplayMetrics().density;
        LinearLayout inline = row(), faces = row();
        for (final Emoji emoji : emojis) {
            int size = (int) ((emoji.isInline() ? 32 : 64) * density);
            ImageView cell = new ImageView(getContext());
            cell.setImageDrawable(emoji.getDrawable(size));
            cell.setContentDescription(emoji.getEmoText());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bqmm.onEmojiClicked(emoji);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins((int) (8 * density), (int) (8 * density), (int) (8 * density), 0);
            (emoji.isInline() ? inline : faces).addView(cell, params);
        }
        addView(inline);
        addView(faces);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }
}
