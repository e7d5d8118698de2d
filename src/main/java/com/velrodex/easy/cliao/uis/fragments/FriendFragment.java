/*
 * Sets up a list of friends and a letter sidebar. init wires FriendAdpter to the list and to this
 * fragment's click callbacks, then calls refresh. refresh reads the current user's friends from
 * the local database, turns each into a CountrySortModel, sorts them with CountryComparator and
 * gives the new list to the adapter. Taps on a friend, on new friends or on groups each start
 * their own activity.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.uis.activities.FriendDetailActivity;
import com.velrodex.easy.cliao.uis.activities.MyGroupActivity;
import com.velrodex.easy.cliao.uis.activities.NewFriendsActivity;
import com.velrodex.easy.cliao.uis.adapters.FriendAdpter;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The friends tab: the user's friends (the black-listed left out) sorted by letter, with the
 * letter bar, under the entries to the new friends and to the groups. A tap opens the friend's
 * details.
 */
public class FriendFragment extends BaseFragment implements FriendAdpter.FriendListClickListener {
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.friend_sidebar)
    SideBar friendSidebar;

    /**
     * Replaced by a new list on each refresh, not cleared; click handling reads this field, so it
     * always indexes the list the adapter was last given.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    private FriendAdpter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        rvFriend.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts on the empty list from the field; the friends arrive through the refresh call at
        // the end of init.
        mAdapter = new FriendAdpter(getActivity(), mFriends, 0);
        mAdapter.setItemClickListener(this);
        rvFriend.setAdapter(mAdapter);
        friendSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // friend falls under that letter, and the list then stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // Scrolls with an offset of 0, which puts that letter's first row at the top
                // instead of just bringing it on screen.
                if (position != -1) {
                    ((LinearLayoutManager) rvFriend.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
        refresh();
    }

    /** Reloads the friends (after one is added, deleted, put on or taken off the black list). */
    public void refresh() {
        // Callers may call this before init has built the adapter; until then it does nothing, and
        // init loads the list itself.
        if (mAdapter == null) {
            return;
        }
        // One parser and one sorter are made per refresh and shared by every friend converted
        // below.
        CharacterParserUtil parser = new CharacterParserUtil();
        GetCountryNameSort sort = new GetCountryNameSort();
        mFriends = new ArrayList<>();
        // The arguments bind in order: the current user's id string, then "1". Rows with a group
        // id are left out, and an is_black that is null counts as not black-listed.
        for (ImFriendEntivity friend : ImFriendEntivity.find(ImFriendEntivity.class,
                "currentid=? and group_id is null and (is_black is null or is_black!=?)", App.getUserIdString(), "1")) {
            mFriends.add(ToolsUtils.changeFriendEntvity(friend, parser, sort));
        }
        Collections.sort(mFriends, new CountryComparator());
        mAdapter.refresh(mFriends);
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The adapter's position is one more than the index in mFriends, so position 1 opens
        // mFriends.get(0).
        bundle.putLong("id", mFriends.get(position - 1).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }

    /**
     * The position is ignored; the entry always opens the same screen.
     */
    @Override
    public void onNewFriendsClcik(int position) {
        startActivity(NewFriendsActivity.class);
    }

    @Override
    public void onGroupsClcik(int position) {
        startActivity(MyGroupActivity.class);
    }
}
