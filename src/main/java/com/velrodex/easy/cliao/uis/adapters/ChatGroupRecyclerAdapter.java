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

    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> datas, final onLongClickMsgListenler longClickListener) {
        this(context, datas, longClickListener, null);
    }

    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> datas, final onLongClickMsgListenler longClickListener, TextClickListener textClickListener) {
        super(context, datas, null, new OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View view) {
                if (longClickListener != null) longClickListener.longClick(view, position, type);
            }
        }, textClickListener);
        showNames = true;
    }
}
