package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Friends sorted by letter, under a first row (position 0) with the entries to the new friends and
 * to the groups, which setHintHeadview(true) hides; so friend i sits at position i + 1. Mode 1 lets
 * friends be picked (isSelecte), a friend with period "1" (already in) shown picked and fixed;
 * mode 0 lists them.
 */
public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0, TYPE_FRIEND = 1;
    private final Context mContext;
    private List<CountrySortModel> mFriends;
    private final int mode;
    private boolean hintHeadview;
    private FriendListClickListener listener;

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);

        void onNewFriendsClcik(int position);

        void onGroupsClcik(int position);
    }

    public FriendAdpter(Context context, List<CountrySortModel> friends, int mode) {
        mContext = context;
        mFriends = friends;
        this.mode = mode;
    }

    public void setItemClickListener(FriendListClickListener listener) {
        this.listener = listener;
    }

    public void setHintHeadview(boolean hint) {
        hintHeadview = hint;
        notifyDataSetChanged();
    }

    public void refresh(List<CountrySortModel> friends) {
        mFriends = friends;
        notifyDataSetChanged();
    }

    /** The position of the first friend under the letter section, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mFriends.size(); i++) {
            if (mFriends.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_FRIEND;
    }

    @Override
    public int getItemCount() {
        return mFriends.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.item_friend_head, parent, false));
        }
        return new FriendHolder(inflater.inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadHolder) {
            HeadHolder head = (HeadHolder) viewHolder;
            head.itemView.setVisibility(hintHeadview ? View.GONE : View.VISIBLE);
            head.itemView.getLayoutParams().height = hintHeadview ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            head.newFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNewFriendsClcik(0);
                }
            });
            head.groups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onGroupsClcik(0);
                }
            });
            return;
        }
        final FriendHolder holder = (FriendHolder) viewHolder;
        CountrySortModel friend = mFriends.get(position - 1);
        String letter = friend.getSortLetters();
        boolean first = position == 1 || !letter.equals(mFriends.get(position - 2).getSortLetters());
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        GlideUtils.loadHeadCircularImage(mContext, friend.getHeadUrl(), holder.head);
        holder.name.setText(friend.getRemark() != null && !friend.getRemark().isEmpty() ? friend.getRemark()
                : friend.getName() != null && !friend.getName().isEmpty() ? friend.getName() : friend.getNickName());
        boolean fixed = "1".equals(friend.getPeriod());
        holder.check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(friend.isSelecte || fixed ? R.mipmap.register_choose_2 : R.mipmap.register_nochoose_2);
        holder.check.setAlpha(fixed ? 0.5f : 1f);
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (listener != null && p > 0 && !(mode == 1 && "1".equals(mFriends.get(p - 1).getPeriod()))) {
                    listener.onAgreeNewFriendClick(v, p);
                }
            }
        });
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        View newFriends, groups;

        HeadHolder(View itemView) {
            super(itemView);
            newFriends = itemView.findViewById(R.id.ll_new_friends);
            groups = itemView.findViewById(R.id.ll_groups);
        }
    }

    static class FriendHolder extends RecyclerView.ViewHolder {
        TextView letter, name;
        ImageView head, check;
        View row;

        FriendHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.tv_letter);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            check = (ImageView) itemView.findViewById(R.id.img_check);
            row = itemView.findViewById(R.id.ll_friend);
        }
    }
}
