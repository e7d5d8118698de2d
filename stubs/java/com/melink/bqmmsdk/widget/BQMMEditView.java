// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: the edit view.
// An inline emoji goes in as its text ("[微笑]") drawn as its picture; getMessageParts() gives the
// content back as String and Emoji parts.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class BQMMEditView extends EditText {

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the emoji where the cursor is. */
    public void insertEmoji(Emoji emoji) {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0), end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji.getEmoText());
        int at = Math.min(start, end);
        text.setSpan(new EmojiSpan(emoji, (int) getTextSize()), at, at + emoji.getEmoText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The content in order: text as String, each inserted emoji as its Emoji. */
    public List<Object> getMessageParts() {
        Editable text = getText();
        EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        List<Object> parts = new ArrayList<>();
        int from = 0;
        for (EmojiSpan span : spans) {
            int start = text.getSpanStart(span);
            if (start > from) parts.add(text.subSequence(from, start).toString());
            parts.add(span.emoji);
            from = text.getSpanEnd(span);
        }
        if (from < text.length()) parts.add(text.subSequence(from, text.length()).toString());
        return parts;
    }

    /** An emoji drawn in text; BQMMMessageText uses it too. */
    public static class EmojiSpan extends ImageSpan {
        final Emoji emoji;

        public EmojiSpan(Emoji emoji, int size) {
            super(emoji.getDrawable(size), ImageSpan.ALIGN_BOTTOM);
            this.emoji = emoji;
        }
    }
}
