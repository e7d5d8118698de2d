/*
 * Shows each group's name from a list held by reference. A tap reads the position when it happens
 * and passes both that position and the group found there, so the listener does not have to look
 * the group up again.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;

import java.util.List;

/**
 * Rows of MyGroupActivity: a group's name; a tap goes to the listener.
 */
public class MyGroupAdapter extends RecyclerView.Adapter<MyGroupAdapter.Holder> {
    private final List<ImGroupEntivity> datas;
    private final Context context;
    private MyGroupAdapterListener listener;

    public interface MyGroupAdapterListener {
        void onItemClick(int position, ImGroupEntivity groupEntivity);
    }

    public MyGroupAdapter(List<ImGroupEntivity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setListener(MyGroupAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImGroupEntivity group = datas.get(position);
        holder.name.setText(group.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                // Skips taps on a row being removed, where the position is -1 and datas.get would
                // throw.
                if (listener != null && p >= 0) {
                    listener.onItemClick(p, datas.get(p));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
