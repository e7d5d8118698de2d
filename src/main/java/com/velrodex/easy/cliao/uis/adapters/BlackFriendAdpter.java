/*
 * Binds blocked friends into RecyclerView rows with a round cached avatar and the display name
 * from ToolsUtils.getNick. Two optional callbacks are stored by setters and looked up only when a
 * tap happens, so they can be set before or after rows are bound. Each callback receives the
 * tapped view and the row's current adapter position.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Rows of BlackFriendActivity: a blocked friend's avatar and name; a tap on the row and a tap on
 * "移出黑名单" are handed on with the row's position.
 */
public class BlackFriendAdpter extends RecyclerView.Adapter<BlackFriendAdpter.Holder> {

    /**
     * Called for a tap anywhere on a row.
     */
    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }

    /**
     * Called for a tap on a row's remove-from-blacklist text.
     */
    public interface BlackListClickListener {
        void onBlackListClickListener(View view, int position);
    }

    private final Context context;
    private final List<ImFriendEntivity> datas;
    /**
     * Both listeners may stay null; a tap then does nothing.
     */
    private FriendListClickListener itemClickListener;
    private BlackListClickListener rmClickListener;

    public BlackFriendAdpter(Context context, List<ImFriendEntivity> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setItemClickListener(FriendListClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemRmClickListener(BlackListClickListener listener) {
        rmClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_black_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImFriendEntivity friend = datas.get(position);
        GlideUtils.loadCircleCacheImage(context, friend.getHeadUrl(), holder.head);
        holder.name.setText(ToolsUtils.getNick(friend));
        // Click handlers are set again on every bind because holders are recycled. The position is
        // read at click time with getAdapterPosition, so it follows rows that moved after binding,
        // and it is RecyclerView.NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onAgreeNewFriendClick(v, holder.getAdapterPosition());
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rmClickListener != null) rmClickListener.onBlackListClickListener(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView remove;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            remove = (TextView) itemView.findViewById(R.id.tv_remove_black);
        }
    }
}
