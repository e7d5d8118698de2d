package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.view.View;

import com.velrodex.easy.cliao.entities.ImMessage;

import java.util.List;

/**
 * Rows of a group conversation: those of a one-to-one chat, with the sender's name above each
 * received message and no read state.
 */
public class ChatGroupRecyclerAdapter extends ChatRecyclerAdapter {

    public interface onLongClickMsgListenler {
        void longClick(View view, int position, int type);
    }

    /** Translation of a text: isRefresh 0 fetches it, 1 shows the fetched one, 2 hides it. */
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int position, int isRefresh);
    }

    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> datas, final onLongClickMsgListenler longClickListener) {
        super(context, datas, null, new OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View view) {
                if (longClickListener != null) longClickListener.longClick(view, position, type);
            }
        }, null);
        showNames = true;
    }

    public void setFanYiListener(final FanYiOnClick fanYiListener) {
        super.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String content, int position, int isRefresh) {
                fanYiListener.fanYiOnClick(content, position, isRefresh);
            }
        });
    }
}
