/*
 * Lists the current user's friends from the local database, sorted by CountryComparator, and asks
 * for confirmation when one is tapped. forward() builds a new outgoing message from the stored
 * msg's type, content, file path and voice length, addressed from the user to the chosen friend.
 * It sends that message over the socket through SendMessageUtils and closes the screen. The
 * adapter shares the friends list, so a clicked position indexes it directly once the header
 * offset is removed.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.uis.adapters.FriendAdpter;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.cliao.utils.SendMessageUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards a message (extra "msg": a chat message or a favourite) to the friend the user picks: a
 * copy of it goes to that friend's conversation.
 */
public class SelecteLocalFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener {
    /**
     * Filled once in initViews and handed to the adapter as this same list, so sorting finishes
     * before the adapter is set.
     */
    private final List<CountrySortModel> friends = new ArrayList<>();
    private ImMessage msg;

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_local_friend;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.select_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        msg = (ImMessage) getIntent().getSerializableExtra("msg");
        CharacterParserUtil parser = new CharacterParserUtil();
        GetCountryNameSort sort = new GetCountryNameSort();
        // Keeps rows owned by the signed-in user that have no group_id and whose is_black is null
        // or not "1".
        for (ImFriendEntivity f : ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and group_id is null and (is_black is null or is_black<>?)", App.getUserIdString(), "1")) {
            friends.add(ToolsUtils.changeFriendEntvity(f, parser, sort));
        }
        Collections.sort(friends, new CountryComparator());
        RecyclerView list = (RecyclerView) findViewById(R.id.list_friend);
        list.setLayoutManager(new LinearLayoutManager(this));
        FriendAdpter adapter = new FriendAdpter(this, friends, 0);
        adapter.setHintHeadview(true);
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Adapter positions run one ahead of list indexes, so position 1 maps to friends[0].
        final CountrySortModel friend = friends.get(position - 1);
        String name = ToolsUtils.getNick(ImFriendEntivity.findById(ImFriendEntivity.class, friend.getId()));
        new AlertDialog.Builder(this).setMessage(getString(R.string.forward_to, name))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the id is captured; forward() runs after the user confirms.
                        forward(friend.getId());
                    }
                }).show();
    }

    private void forward(long friendId) {
        String me = App.getUserIdString();
        long now = System.currentTimeMillis();
        UserEntivity user = ToolsUtils.getUser();
        // With friend 42, user 7 and now 1000, the message id is "1-42-7-1000" and the
        // conversation key is "7_42"; the same now fills both time slots, and the current user's
        // head image goes with the message.
        ImMessage copy = ToolsUtils.getTbub(1, 1, 0, msg.getType(), "1-" + friendId + "-" + me + "-" + now, Long.parseLong(me), 1, friendId,
                msg.getContent(), msg.getMessageType(), now, now, 0, msg.getFilePath(), me + "_" + friendId, msg.getUserVoiceTime(), user.getHeadUrl());
        SendMessageUtils.getInstance().socketSend(copy, null, 0d, 0d);
        showToast(getString(R.string.forward_done));
        // The screen closes right after the send call, without waiting for any reply.
        finish();
    }

    @Override
    public void onNewFriendsClcik(int position) {
    }

    @Override
    public void onGroupsClcik(int position) {
    }
}
