/*
 * Binds each receiver of a red packet to an item_exclusive_rp_detail row and has no click
 * handling. Whether the share was opened decides both the amount text and whether a time is shown.
 * A null list gives an empty view instead of an error.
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

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Receivers of a red packet: avatar, name, the amount and time of their share, or "not opened yet"
 * (status "0").
 */
public class ExclusiveRpDetailAdapter extends RecyclerView.Adapter<ExclusiveRpDetailAdapter.Holder> {
    private final Context context;
    private final List<RedPacketHistoryEntivity.RedPacketAllUserEntity> datas;

    public ExclusiveRpDetailAdapter(Context context, List<RedPacketHistoryEntivity.RedPacketAllUserEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exclusive_rp_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RedPacketHistoryEntivity.RedPacketAllUserEntity item = datas.get(position);
        GlideUtils.loadHeadCircularImage(context, item.getHeadUrl(), holder.head);
        holder.name.setText(item.getName());
        // Only the exact string "1" counts as opened; any other value, null included, is treated
        // as unopened.
        boolean opened = "1".equals(item.getStatus());
        // An opened share shows the raw amount string followed by the R.string.yuan text, so
        // "5.20" becomes "5.20" plus that text.
        holder.amount.setText(opened ? item.getRedpacket_amount() + context.getString(R.string.yuan) : context.getString(R.string.not_opened_yet));
        // A time appears only for an opened share with a non-empty send time; otherwise it is
        // cleared, so a recycled row drops the time of an earlier receiver.
        holder.time.setText(opened && !TextUtils.isEmpty(item.getSend_time()) ? ToolsUtils.getStrTimeFlong(item.getSend_time()) : "");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and is never read.
        return datas == null ? 0 : datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name, amount, time;

        Holder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head_img);
            name = itemView.findViewById(R.id.nick_name);
            amount = itemView.findViewById(R.id.tv_amount);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
