package com.velrodex.easy.cliao.uis.widgets;

/**
 * Holds the callback of the chat's "more" panels (ChatBottomViews, ChatGroupBottomViews): the code
 * of the tapped entry.
 */
public class HeadIconSelectorView {

    public interface OnHeadIconClickListener {
        void onClick(int from);
    }
}
