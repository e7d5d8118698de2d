// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: the SDK's entry.
// It ties an edit view, a keyboard and a send button together: the keyboard shows the SDK's own
// emoji set (solid shapes), an inline emoji tapped there goes into the edit view, a sticker is sent
// at once (onSendFace), the send button sends the edit view's text and emojis (onSendMixedMessage).
package com.melink.bqmmsdk.sdk;

import android.graphics.Color;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.Arrays;
import java.util.List;

public class BQMM {
    /** The SDK's emoji set: four inline emojis and four stickers. */
    static final List<Emoji> EMOJIS = Arrays.asList(
            new Emoji("e01", "[微笑]", true, Color.rgb(0xF5, 0xC2, 0x1B)),
            new Emoji("e02", "[大笑]", true, Color.rgb(0xF0, 0x8A, 0x24)),
            new Emoji("e03", "[流泪]", true, Color.rgb(0x35, 0x84, 0xE4)),
            new Emoji("e04", "[生气]", true, Color.rgb(0xE0, 0x1B, 0x24)),
            new Emoji("s01", "[点赞]", false, Color.rgb(0x2E, 0xC2, 0x7E)),
            new Emoji("s02", "[拥抱]", false, Color.rgb(0xDC, 0x8A, 0xDD)),
            new Emoji("s03", "[再见]", false, Color.rgb(0x91, 0x41, 0xAC)),
            new Emoji("s04", "[晚安]", false, Color.rgb(0x1A, 0x3A, 0x6E)));

    private static BQMM instance;

    private BQMMEditView editView;
    private BQMMKeyboard keyboard;
    private BQMMSendButton sendButton;
    private IBqmmSendMessageListener listener;

    public static synchronized BQMM getInstance() {
        if (instance == null) instance = new BQMM();
        return instance;
    }

    /** The emoji of the SDK's set with this code, or null. */
    public static Emoji findEmoji(String code) {
        for (Emoji e : EMOJIS) if (e.getEmoCode().equals(code)) return e;
        return null;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setSendButton(BQMMSendButton sendButton) {
        if (this.sendButton != null) this.sendButton.setBqmm(null);
        this.sendButton = sendButton;
        sendButton.setBqmm(this);
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.listener = listener;
    }

    /** Fills the keyboard with the emoji set. */
    public void load() {
        if (keyboard != null) keyboard.showEmojis(EMOJIS, this);
    }

    /** A tap on the keyboard. */
    public void onEmojiClicked(Emoji emoji) {
        if (emoji.isInline()) {
            if (editView != null) editView.insertEmoji(emoji);
        } else if (listener != null) {
            listener.onSendFace(emoji);
        }
    }

    /** A tap on the send button: sends what the edit view holds, then empties it. */
    public void sendEditText() {
        if (editView == null || listener == null) return;
        List<Object> parts = editView.getMessageParts();
        if (parts.isEmpty()) return;
        boolean mixed = false;
        for (Object part : parts) mixed |= part instanceof Emoji;
        editView.setText("");
        listener.onSendMixedMessage(parts, mixed);
    }

    public void destroy() {
        if (sendButton != null) sendButton.setBqmm(null);
        if (keyboard != null) keyboard.showEmojis(null, null);
        editView = null;
        keyboard = null;
        sendButton = null;
        listener = null;
    }
}
