// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: what the SDK
// hands the app when the user sends a sticker or the typed text.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    /** A sticker (big emoji) was tapped on the keyboard. */
    void onSendFace(Emoji face);

    /**
     * The send button was tapped: the typed content as String and Emoji parts in order;
     * isMixedMessage is true when it holds at least one emoji.
     */
    void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage);
}
