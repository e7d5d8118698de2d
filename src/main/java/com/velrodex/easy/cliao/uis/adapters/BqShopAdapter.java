/*
 * Shows the sticker shop's packages as RecyclerView rows with icon, name and an add button. Two
 * kinds of tap go to one optional BqShopListener: the add button and the whole row. A package
 * whose downStatus is "1" has its button labelled as added and switched off, so only rows not yet
 * owned can raise onAddBqClick.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.BqBao;

import java.util.List;

/**
 * The packages of the sticker shop (BqShopActivity): icon, name and an add button, which reads
 * "added" and stays off once the package is the user's (downStatus "1").
 */
public class BqShopAdapter extends RecyclerView.Adapter<BqShopAdapter.ViewHolder> {

    public interface BqShopListener {
        /** v is the add button. */
        void onAddBqClick(View v, int position);

        void onItemClick(View v, int position);
    }

    private final List<BqBao> datas;
    private final Context context;
    private BqShopListener listener;

    public BqShopAdapter(List<BqBao> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setListener(BqShopListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bq_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BqBao bqBao = datas.get(position);
        Glide.with(context).load(bqBao.getIconUrl()).into(holder.ivIcon);
        holder.tvName.setText(bqBao.getName());
        // "1".equals makes a null or any other downStatus count as not added, with no separate
        // null check.
        boolean added = "1".equals(bqBao.getDownStatus());
        // Label, enabled and clickable are set in both directions on every bind; otherwise a
        // recycled holder would keep the disabled state of an owned package it showed before.
        holder.btAdd.setText(added ? R.string.added : R.string.add);
        holder.btAdd.setEnabled(!added);
        holder.btAdd.setClickable(!added);
        // A disabled button receives no clicks, so this handler fires only for packages not yet
        // added; the row handler below fires for either.
        holder.btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddBqClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final Button btAdd;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            btAdd = (Button) itemView.findViewById(R.id.bt_add);
        }
    }
}
