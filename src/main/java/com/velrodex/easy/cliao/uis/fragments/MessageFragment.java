/*
 * Builds the conversation list from stored MessageEntivity rows and opens the matching chat on a
 * tap. The uniqueness marker of a row picks its kind: "__" is a group chat, "_" a one-to-one chat
 * and "___" the account screen. refresh works out the pinned flag and any missing nickname for
 * each row in memory, then places the pinned rows before the rest. onMessageClick saves the
 * cleared unread count before it starts the chat.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.TipEntity;
import com.velrodex.easy.cliao.uis.activities.AccountActivity;
import com.velrodex.easy.cliao.uis.activities.ChatGroupActivity;
import com.velrodex.easy.cliao.uis.activities.ChatListActivity;
import com.velrodex.easy.cliao.uis.adapters.MessageAdapter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: one row a conversation of the user (MessageEntivity), pinned chats (TipEntity)
 * first, each part newest first. A tap clears the row's unread count and opens its chat.
 */
public class MessageFragment extends BaseFragment implements MessageAdapter.MessageClickListener {
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.tv_no_message)
    TextView tvNoMessage;

    /**
     * The same list instance is given to the adapter, so refresh clears and refills it in place
     * instead of replacing it.
     */
    private final List<MessageEntivity> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        rvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageAdapter(getActivity(), mMessages);
        mAdapter.setItemClickListener(this);
        rvMessage.setAdapter(mAdapter);
        refresh();
    }

    /** Reloads the rows (after a message, a pin, a clear). */
    public void refresh() {
        // Does nothing until init has built the adapter; init calls this itself once the adapter
        // exists.
        if (mAdapter == null) {
            return;
        }
        mMessages.clear();
        String me = App.getUserIdString();
        // With no logged-in user id the list stays empty, and the empty-message view is shown.
        if (me != null) {
            List<MessageEntivity> others = new ArrayList<>();
            // The null arguments are the group-by and the limit, so every row for this user is
            // returned, newest first.
            for (MessageEntivity row : MessageEntivity.find(MessageEntivity.class, "fromid=?", new String[]{me}, null, "time desc", null)) {
                boolean group = "__".equals(row.getUniqueness());
                // Recomputed on every refresh and never saved here. Group rows match a TipEntity
                // of dest_type "2"; every other row, "___" ones included, matches dest_type "1".
                row.setIstop(TipEntity.count(TipEntity.class, "user_id=? and dest_id=? and dest_type=?",
                        new String[]{me, row.getDestid() + "", group ? "2" : "1"}) > 0 ? 1 : 0);
                // Only an empty nick is filled in: first the stored group's name, then the
                // friend's nickname, otherwise the dest id as text. For example, group 42 with no
                // stored group shows "42".
                if (TextUtils.isEmpty(row.getNick())) {
                    ImGroupEntivity g = group ? ImGroupEntivity.findById(ImGroupEntivity.class, row.getDestid()) : null;
                    ImFriendEntivity f = group ? null : ToolsUtils.getMyFriendForId(row.getDestid());
                    row.setNick(g != null ? g.getName() : f != null ? ToolsUtils.getNick(f) : row.getDestid() + "");
                }
                (row.getIstop() == 1 ? mMessages : others).add(row);
            }
            // Pinned rows were added straight into mMessages, so this keeps each part newest
            // first; times 9, 8 and 7 with 8 pinned give the order 8, 9, 7.
            mMessages.addAll(others);
        }
        mAdapter.notifyDataSetChanged();
        // Updated after the data changes, so the empty hint matches the rows just loaded.
        tvNoMessage.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageClick(int position) {
        // Negative positions, such as a row that is no longer in the adapter, are ignored.
        if (position < 0) {
            return;
        }
        MessageEntivity row = mMessages.get(position);
        // The zero count is saved before the chat opens, so it survives the next refresh; only
        // this row is redrawn.
        row.setMessageNum(0L);
        row.save();
        mAdapter.notifyItemChanged(position);
        if ("__".equals(row.getUniqueness())) {
            ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, row.getDestid());
            // If the group is not stored locally, a minimal group carrying only the row's id and
            // nick is sent instead.
            if (group == null) {
                group = new ImGroupEntivity();
                group.setId(row.getDestid());
                group.setName(row.getNick());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupSeri", group);
            bundle.putLong("groupid", row.getDestid());
            startActivity(ChatGroupActivity.class, bundle);
        } else if ("_".equals(row.getUniqueness())) {
            Intent intent = new Intent(getActivity(), ChatListActivity.class);
            intent.putExtra("destid", row.getDestid());
            intent.putExtra("nick", row.getNick());
            // A from-type of 6 flags the chat as a customer-service conversation for
            // ChatListActivity.
            intent.putExtra("isCustomService", row.getFromType() == 6);
            startActivity(intent);
        } else if ("___".equals(row.getUniqueness())) {
            // Rows with an unknown marker only get their count cleared and open nothing.
            startActivity(AccountActivity.class);
        }
    }
}
