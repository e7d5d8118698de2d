// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: the text view
// that shows a sent message, its emojis and stickers drawn as their pictures.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows msgCodes (BQMMMessageHelper's data): text as text, emojis at the text's size, a sticker
     * ("facetype") large. Without usable codes it shows msgString.
     */
    public void showMessage(String msgString, String msgType, JSONArray msgCodes) {
        SpannableStringBuilder shown = new SpannableStringBuilder();
        int faceSize = (int) (100 * getResources().getDisplayMetrics().density);
        for (int i = 0; msgCodes != null && i < msgCodes.length(); i++) {
            JSONArray pair = msgCodes.optJSONArray(i);
            if (pair == null) continue;
            String content = pair.optString(0), kind = pair.optString(1);
            Emoji emoji = BQMMMessageHelper.TEXT.equals(kind) ? null : BQMM.findEmoji(content);
            if (emoji == null) {
                shown.append(content);
            } else {
                int start = shown.length();
                shown.append(emoji.getEmoText());
                int size = "facetype".equals(msgType) ? faceSize : (int) getTextSize();
                shown.setSpan(new BQMMEditView.EmojiSpan(emoji, size), start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(shown.length() > 0 ? shown : msgString);
    }
}
