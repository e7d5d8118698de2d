/*
 * Binds each conversation to an item_message row and forwards a tap with the position read at tap
 * time. getContent turns the stored content into preview text, and the unread badge and the pinned
 * tint are recomputed on every bind, so a recycled row keeps nothing from the conversation it
 * showed before. The list is held by reference, and callers that change it must notify the
 * adapter.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Rows of the conversation list: avatar, name, last message, time and unread count of each
 * MessageEntivity; a pinned row (istop 1) is tinted.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private final Context context;
    private final List<MessageEntivity> datas;
    private MessageClickListener listener;

    public interface MessageClickListener {
        void onMessageClick(int position);
    }

    public MessageAdapter(Context context, List<MessageEntivity> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setItemClickListener(MessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MessageEntivity m = datas.get(position);
        // Cancels any image load still pending from this row's previous binding, so a late result
        // cannot overwrite the default head or the new avatar.
        Glide.clear(holder.head);
        if (TextUtils.isEmpty(m.getImgUrl())) {
            holder.head.setImageResource(R.drawable.ic_head);
        } else {
            GlideUtils.loadCircleCacheImage(context, m.getImgUrl(), holder.head);
        }
        holder.name.setText(m.getNick());
        holder.content.setText(getContent(m));
        // The time value is turned into a string with + "" because ToolsUtils takes a string.
        holder.time.setText(ToolsUtils.getStrTimeFlong(m.getTime() + ""));
        // A null count counts as 0, and the badge is hidden unless the count is above 0.
        long num = m.getMessageNum() == null ? 0 : m.getMessageNum();
        holder.num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped: 150 shows "99+" and 7 shows "7".
        holder.num.setText(num > 99 ? "99+" : num + "");
        // Only istop 1 gets the top_row tint; every other value resets the row to white.
        holder.itemView.setBackgroundColor(context.getResources().getColor(m.getIstop() == 1 ? R.color.top_row : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /** The text of a text message (MsgEntity JSON or plain), a mark for any other kind. */
    private String getContent(MessageEntivity m) {
        // The four listed types take the text path; every other type shows the generic
        // R.string.message_other text.
        switch (m.getType()) {
            case 2:
            case 34:
            case 39:
            case 1111111:
                try {
                    // The MsgEntity's msgString is used when present; otherwise, and on a parse
                    // error, the raw content is returned.
                    MsgEntity msgEntity = new Gson().fromJson(m.getContent(), MsgEntity.class);
                    if (msgEntity != null && msgEntity.getMsgString() != null) {
                        return msgEntity.getMsgString();
                    }
                } catch (RuntimeException e) {
                    // plain text
                }
                return m.getContent();
            default:
                return context.getString(R.string.message_other);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name, content, time, num;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
