/*
 * Shows one group and makes a single button either enter the chat or join, depending on whether a
 * locally stored copy of the group records the current user. initViews reads the group and its id
 * from the intent, then calls show. Each tap on the button re-checks membership: a member goes to
 * ChatGroupActivity with the same extras and this screen closes, while anyone else sends a request
 * through PGService. A reply with status "1" saves the group locally with the user's id, so later
 * show calls and taps treat the user as a member.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.AddFriendEntity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A group's details (Bundle "groupSeri": the group, "groupid"): name and number. A member enters
 * the group chat; anyone else asks to join (at once, or for the owner to approve).
 */
public class GroupDetailsActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.btn_join)
    Button btnJoin;

    /**
     * Group from the intent, with its id overwritten by groupid. It is passed on to
     * ChatGroupActivity and saved locally after a successful join.
     */
    private ImGroupEntivity group;
    private long groupid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        group = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        // groupid defaults to 0 when the extra is missing, and it replaces any id carried inside
        // the serialized group.
        groupid = getIntent().getLongExtra("groupid", 0);
        group.setId(groupid);
        tvName.setText(group.getName());
        tvId.setText(getString(R.string.group_number) + groupid);
        show();
    }

    /**
     * Membership is a local check only. It needs a stored group with this id whose currentid, as
     * text, equals the user id string; no stored record, or one saved for another user, means not
     * a member.
     */
    private boolean isMember() {
        ImGroupEntivity mine = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
        return mine != null && (mine.getCurrentid() + "").equals(App.getUserIdString());
    }

    private void show() {
        btnJoin.setText(isMember() ? R.string.enter_group_chat : R.string.join_group);
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.btn_join})
    public void onClick(View v) {
        if (v.getId() != R.id.btn_join) {
            super.onClick(v);
        } else if (isMember()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupSeri", group);
            bundle.putLong("groupid", groupid);
            startActivity(ChatGroupActivity.class, bundle);
            finish();
        } else {
            // The button is disabled while the request is in flight so repeated taps cannot send
            // duplicates. Both callbacks enable it again.
            btnJoin.setEnabled(false);
            PGService.getInstance().requestFriend("2", groupid + "", App.getUserIdString()).subscribe(new AbsAPICallback<AddFriendEntity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    btnJoin.setEnabled(true);
                    showToast(FriendDetailActivity.errorInfo(ex));
                }

                @Override
                public void onNext(AddFriendEntity entity) {
                    btnJoin.setEnabled(true);
                    showToast(entity.getInfo());
                    // Only status "1" marks the user as joined. Any other status just shows the
                    // server's info text and leaves the button as join.
                    if ("1".equals(entity.getStatus())) {
                        // The save uses the id set in initViews, which is the record isMember
                        // later finds.
                        group.setCurrentid(Long.parseLong(App.getUserIdString()));
                        group.save();
                        show();
                    }
                }
            });
        }
    }
}
