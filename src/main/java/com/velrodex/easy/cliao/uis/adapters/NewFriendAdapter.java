/*
 * Shows friend requests stored as ImMessage rows. Each request's content is JSON that Gson turns
 * into an ImFriendEntivity, which gives the avatar and the display name from ToolsUtils.getNick.
 * The button's state comes from the message status. The adapter only reports taps through
 * AcceptListener with the row's current position; the owner does the accepting and must update the
 * status and notify the adapter before the row shows "added".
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

import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Rows of NewFriendsActivity: a friend request (ImMessage of type 10, content the requester) with
 * the requester's avatar and name, and accept, or "added" once accepted (status 2).
 */
public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.Holder> {
    private final Context context;
    private final List<ImMessage> datas;
    /**
     * Optional; while it is null, taps on accept do nothing.
     */
    private AcceptListener listener;

    public interface AcceptListener {
        void onAcceptClick(int position);
    }

    public NewFriendAdapter(Context context, List<ImMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setAcceptListener(AcceptListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImMessage request = datas.get(position);
        // Parsed again on every bind with a new Gson, and nothing is cached between binds.
        ImFriendEntivity user = new Gson().fromJson(request.getContent(), ImFriendEntivity.class);
        GlideUtils.loadHeadCircularImage(context, user.getHeadUrl(), holder.head);
        holder.name.setText(ToolsUtils.getNick(user));
        // Both the enabled state and the text are set on every bind because holders are recycled;
        // without this, a row reused from an accepted request would stay disabled. Status 2 is the
        // only value that counts as added.
        boolean added = request.getStatus() == 2;
        holder.accept.setEnabled(!added);
        holder.accept.setText(added ? R.string.added : R.string.accept);
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position, not the bound one, because rows may have
                // shifted since binding. A negative value (no position, such as a row being
                // removed) is skipped.
                if (listener != null && holder.getAdapterPosition() >= 0) {
                    listener.onAcceptClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the avatar, the name and the button for each inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        Button accept;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            accept = (Button) itemView.findViewById(R.id.btn_accept);
        }
    }
}
