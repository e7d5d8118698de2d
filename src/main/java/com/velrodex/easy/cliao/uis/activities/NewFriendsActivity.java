/*
 * Builds the new-friend list from locally stored notice messages and sends the accept call.
 * initViews reads the stored requests, keeps one per sender and marks unseen ones as seen. The
 * adapter shows the kept list and calls onAcceptClick with a row position. When an accept
 * succeeds, the returned friend is stored for the current user, every stored request from that
 * sender is marked accepted, and only the changed row is redrawn.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.NewFriendAdapter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The friend requests received (server notices of type 10, newest first, one a user); seeing them
 * marks them read (status 1). Accept makes the two friends (chat/acceptRequest) and keeps the new
 * friend; the request then shows as added (status 2).
 */
public class NewFriendsActivity extends BaseSwipeBackActivity implements NewFriendAdapter.AcceptListener {
    @BindView(R.id.rv_new_friends)
    RecyclerView rvNewFriends;
    @BindView(R.id.tv_no_new_friends)
    TextView tvNoNewFriends;

    /**
     * Backing list shared with the adapter, so a row is updated by changing its object here and
     * notifying the adapter.
     */
    private final List<ImMessage> requests = new ArrayList<>();
    private NewFriendAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.new_friends);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Set<Long> users = new HashSet<>();
        // The results come newest first, so the set below keeps each sender's latest request. For
        // senders 5, 7, 5, the first 5 and the 7 are kept and the older 5 is dropped.
        for (ImMessage request : ImMessage.find(ImMessage.class, "uniqueness=? and message_type=?",
                new String[]{App.getUserIdString() + App.NOTICE, "10"}, null, "send_time desc", null)) {
            if (users.add(request.getFromid())) {
                requests.add(request);
            }
            // This runs for every row read, dropped duplicates included, so all of a sender's
            // unseen requests become read, not only the one shown.
            if (request.getStatus() == 0) {
                request.setStatus(1);
                request.save();
            }
        }
        rvNewFriends.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewFriendAdapter(this, requests);
        mAdapter.setAcceptListener(this);
        rvNewFriends.setAdapter(mAdapter);
        // When there are no stored requests, the empty-state text shows in place of the list.
        tvNoNewFriends.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAcceptClick(final int position) {
        final ImMessage request = requests.get(position);
        final String me = App.getUserIdString();
        PGService.getInstance().acceptRequest(request.getFromid() + "", "1", me).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(FriendDetailActivity.errorInfo(ex));
            }

            @Override
            public void onNext(ImFriendEntivity friend) {
                // The returned friend is tagged with the current user's id and isBlack "0" before
                // it is saved locally.
                friend.setCurrentid(Long.parseLong(me));
                friend.setIsBlack("0");
                friend.save();
                // Marks all stored requests from this sender as accepted, older duplicates too.
                // The in-memory row gets the same status next, so the redraw shows it without
                // reloading.
                for (ImMessage same : ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and fromid=?",
                        me + App.NOTICE, "10", request.getFromid() + "")) {
                    same.setStatus(2);
                    same.save();
                }
                request.setStatus(2);
                mAdapter.notifyItemChanged(position);
            }
        });
    }
}
