/*
 * Shows the stickers of a list held by reference, taking each cell's tick image and background
 * from the bean's own isSelect flag. A tap only reports the current position through switchSelect.
 * The adapter neither flips isSelect nor edits the selected list, so the screen must do both and
 * then notify for the cell to repaint. The selected list is separate from the flags, keeps
 * insertion order and never holds the same bean twice.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.CustomBqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom stickers of CustomBqManageActivity, each cell marked when selected; the screen keeps
 * the selection here (addDelete/removeDelete) and deletes getSelectPosition().
 */
public class CustomBqManageAdapter extends RecyclerView.Adapter<CustomBqManageAdapter.ViewHolder> {

    public interface CustomBqManageListener {
        void switchSelect(View v, int position);
    }

    private final List<CustomBqBean> datas;
    private final Context context;
    /**
     * Handed out live by getSelectPosition and not as a copy, so later addDelete, removeDelete or
     * clearSelect calls change what a caller already holds.
     */
    private final List<CustomBqBean> selected = new ArrayList<>();
    private CustomBqManageListener listener;

    public CustomBqManageAdapter(List<CustomBqBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setListener(CustomBqManageListener listener) {
        this.listener = listener;
    }

    public List<CustomBqBean> getSelectPosition() {
        return selected;
    }

    public void addDelete(CustomBqBean bean) {
        // The contains check keeps duplicates out and depends on how CustomBqBean defines
        // equality.
        if (!selected.contains(bean)) selected.add(bean);
    }

    public void removeDelete(CustomBqBean bean) {
        // Removing a bean that was never added leaves the list unchanged.
        selected.remove(bean);
    }

    public void clearSelect() {
        selected.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_custom_bq, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CustomBqBean bean = datas.get(position);
        Glide.with(context).load(bean.getDefineEmoUrl()).into(holder.ivBq);
        // The tick image and the grey or white background are both chosen from the same flag, so
        // they always agree.
        holder.ivSelect.setImageResource(bean.isSelect() ? R.mipmap.register_choose_2 : R.mipmap.register_nochoose_2);
        holder.itemView.setBackgroundResource(bean.isSelect() ? R.color.black_divider : R.color.white);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; this is -1 if the cell is being removed.
                if (listener != null) listener.switchSelect(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivBq, ivSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ivBq = (ImageView) itemView.findViewById(R.id.iv_bq);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
