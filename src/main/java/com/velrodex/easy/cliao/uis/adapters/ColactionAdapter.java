/*
 * Fills each item_collection row from a favourite held in a list that is passed in by reference
 * and not copied, so callers that change the list must notify the adapter themselves.
 * onBindViewHolder first resets the picture and text views and then lets the category switch fill
 * one of them. The long-press listener is read when the press happens, so it can be set after the
 * adapter is attached.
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

import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.ColactionEntity;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.utils.DateFormatUtil;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Rows of CollectionActivity: who the favourite came from, when, and its content by category
 * ("1" text as MsgEntity JSON, "2" picture url, "3" voice, "4" file). A long press is handed on.
 */
public class ColactionAdapter extends RecyclerView.Adapter<ColactionAdapter.Holder> {

    public interface OnlongClickListenler {
        void onLongClick(View view, int position);
    }

    private final Context context;
    private final List<ColactionEntity.ListBean> datas;
    /**
     * Optional; while it is null a long press is still consumed but nothing else happens.
     */
    private OnlongClickListenler longClickListenler;

    public ColactionAdapter(Context context, List<ColactionEntity.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnlongClickListenler(OnlongClickListenler listenler) {
        longClickListenler = listenler;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ColactionEntity.ListBean bean = datas.get(position);
        GlideUtils.loadCircleCacheImage(context, bean.getFromHeadUrl(), holder.head);
        holder.name.setText(bean.getFromName());
        // An empty or null creation time leaves the field blank instead of being parsed; any other
        // value is parsed as a long and formatted by DateFormatUtil.
        holder.time.setText(TextUtils.isEmpty(bean.getCreateTime()) ? "" : DateFormatUtil.transForDate(Long.parseLong(bean.getCreateTime())));
        // Reset to the text layout on every bind, because only case "2" swaps the views; without
        // this a recycled picture row would keep its text hidden when it is reused for a text
        // favourite.
        holder.image.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        String content = bean.getContent();
        switch (bean.getCategory()) {
            case "1":
                try {
                    // The MsgEntity's msgString replaces the raw content only when the JSON parses
                    // and that field is non-null; otherwise, and on any parse error, the raw
                    // content is shown as it is.
                    MsgEntity msg = new Gson().fromJson(content, MsgEntity.class);
                    if (msg != null && msg.getMsgString() != null) content = msg.getMsgString();
                } catch (Exception e) {
                    // plain text
                }
                holder.content.setText(content);
                break;
            case "2":
                holder.content.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, content, holder.image);
                break;
            case "3":
                holder.content.setText("[语音]");
                break;
            default:
                // Every category other than "1" to "3" shows the part after the last slash:
                // "/a/b/report.pdf" has its last '/' at index 4, so "report.pdf" is shown, and a
                // string with no slash gives -1 + 1 = 0 and is shown whole.
                holder.content.setText("[文件] " + content.substring(content.lastIndexOf('/') + 1));
                break;
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is taken at press time so it follows moves made since binding; it
                // is -1 if the row is being removed.
                if (longClickListenler != null) longClickListenler.onLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView head, image;
        TextView name, time, content;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            image = (ImageView) itemView.findViewById(R.id.img_content);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
