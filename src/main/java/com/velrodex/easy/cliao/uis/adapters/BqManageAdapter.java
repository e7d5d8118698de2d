/*
 * Shows the user's sticker packages as RecyclerView rows with a Glide-loaded icon, the package
 * name and a delete button. A tap on that button goes to an optional BqManageListener with the
 * row's position; the adapter itself removes nothing.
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
 * The user's packages (BqManageActivity): icon, name and a delete button.
 */
public class BqManageAdapter extends RecyclerView.Adapter<BqManageAdapter.ViewHolder> {

    public interface BqManageListener {
        /** v is the delete button. */
        void deleteBqClick(View v, int position);
    }

    /**
     * The owner's list, kept by reference; after removing a package the owner must notify the
     * adapter so positions stay in step.
     */
    private final List<BqBao> datas;
    private final Context context;
    private BqManageListener listener;

    public BqManageAdapter(List<BqBao> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * May be left null, or set after binding, because the click handler reads the field only when
     * tapped.
     */
    public void setListener(BqManageListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bq_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BqBao bqBao = datas.get(position);
        Glide.with(context).load(bqBao.getIconUrl()).into(holder.ivIcon);
        holder.tvName.setText(bqBao.getName());
        holder.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it matches the row's current place
                // even after earlier rows were deleted.
                if (listener != null) listener.deleteBqClick(v, holder.getAdapterPosition());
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
        final Button btDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            btDelete = (Button) itemView.findViewById(R.id.bt_delete);
        }
    }
}
