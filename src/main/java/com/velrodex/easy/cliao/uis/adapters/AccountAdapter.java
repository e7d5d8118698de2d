/*
 * Turns a list of ImMessage records into RecyclerView rows that each show a formatted send time
 * and the message text. The text is taken from MsgEntity JSON when the content parses as one, and
 * the raw content is shown otherwise.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import java.util.List;

/** Rows of AccountActivity: a team notice's time and text (MsgEntity JSON or plain text). */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.Holder> {

    private final Context context;
    /**
     * Held by reference, not copied: the owner edits this same list and must notify the adapter
     * after each change.
     */
    private final List<ImMessage> datas;

    public AccountAdapter(Context context, List<ImMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImMessage message = datas.get(position);
        // The long send time is made into a string first, because the formatter is called with a
        // string.
        holder.time.setText(ToolsUtils.getStrTimeFlong(message.getSendTime() + ""));
        String content = message.getContent();
        try {
            // Gson returns null for null content and throws a runtime exception for text that is
            // not JSON, so both cases keep the raw content; JSON without a message string keeps it
            // too.
            MsgEntity msg = new Gson().fromJson(content, MsgEntity.class);
            if (msg != null && msg.getMsgString() != null) content = msg.getMsgString();
        } catch (RuntimeException e) {
            // plain text
        }
        holder.content.setText(content);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
