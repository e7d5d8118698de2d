/*
 * Puts a head row at adapter position 0 and one row per friend after it, so every friend row reads
 * index position − 1 and getPositionForSection returns index + 1 to match. View type 0 is the head
 * and type 1 is a friend, and both use plain ViewHolders whose views are looked up on each bind.
 * Clicks pass on the adapter position read at tap time, so a listener must subtract 1 to reach the
 * friend. refresh swaps in a new list and rebinds every row.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Friends sorted by letter, under a head row ("new friends", "group chats") at position 0, so a
 * friend's adapter position is its list index + 1. Type 1 shows a tick box per friend: friends with
 * period "1" (already in the group) are ticked and cannot be picked.
 */
public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);

        void onNewFriendsClcik(int position);

        void onGroupsClcik(int position);
    }

    private final Context context;
    /**
     * Swapped by refresh and read through size() and get() on every call, so it must not be null.
     */
    private List<CountrySortModel> friends;
    /**
     * Only 1 shows the tick boxes and blocks picks of existing members; any other value shows
     * plain rows.
     */
    private final int type;
    /**
     * When true the head row collapses but still takes position 0, so friend positions do not
     * shift.
     */
    private boolean hintHeadview;
    private FriendListClickListener listener;

    public FriendAdpter(Context context, List<CountrySortModel> friends, int type) {
        this.context = context;
        this.friends = friends;
        this.type = type;
    }

    public void setItemClickListener(FriendListClickListener listener) {
        this.listener = listener;
    }

    /** true hides the head row (it keeps its position). */
    public void setHintHeadview(boolean hintHeadview) {
        this.hintHeadview = hintHeadview;
    }

    public void refresh(List<CountrySortModel> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    /** Adapter position of the first friend under this letter, or -1. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < friends.size(); i++) {
            String letters = friends.get(i).getSortLetters();
            // Friends with a null sort letter are skipped. Example: with the first 'B' friend at
            // index 3 and section 'B', the loop returns 4.
            if (letters != null && letters.toUpperCase().charAt(0) == section) return i + 1;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the head row, so an empty friend list still shows one row.
        return friends.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_friend_head : R.layout.item_friend, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (position == 0) {
            // Height is set to 0 as well as GONE, so the hidden head row takes no space in the
            // list.
            v.setVisibility(hintHeadview ? View.GONE : View.VISIBLE);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    hintHeadview ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
            v.findViewById(R.id.tv_new_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onNewFriendsClcik(holder.getAdapterPosition());
                }
            });
            v.findViewById(R.id.tv_groups).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onGroupsClcik(holder.getAdapterPosition());
                }
            });
            return;
        }
        CountrySortModel friend = friends.get(position - 1);
        TextView letter = (TextView) v.findViewById(R.id.tv_letter);
        // The letter header shows on the first friend and wherever the letter differs from the
        // previous friend, at index position − 2; letters A, A, B put headers at positions 1 and
        // 3.
        boolean first = position == 1 || !TextUtils.equals(friend.getSortLetters(), friends.get(position - 2).getSortLetters());
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(friend.getSortLetters());
        // Uses the first non-empty of remark and name, and otherwise the nickname.
        String name = !TextUtils.isEmpty(friend.getRemark()) ? friend.getRemark()
                : !TextUtils.isEmpty(friend.getName()) ? friend.getName() : friend.getNickName();
        ((TextView) v.findViewById(R.id.tv_name)).setText(name);
        GlideUtils.loadHeadCircularImage(context, friend.getHeadUrl(), (ImageView) v.findViewById(R.id.iv_head));
        CheckBox box = (CheckBox) v.findViewById(R.id.cb_select);
        final boolean member = "1".equals(friend.getPeriod());
        box.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Existing members always show ticked and disabled; every other friend shows its isSelecte
        // flag.
        box.setChecked(member || friend.isSelecte);
        box.setEnabled(!member);
        v.findViewById(R.id.ll_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In picking mode a tap on an existing member is dropped; outside picking mode
                // every tap is passed on.
                if (listener != null && !(type == 1 && member)) listener.onAgreeNewFriendClick(view, holder.getAdapterPosition());
            }
        });
    }
}
