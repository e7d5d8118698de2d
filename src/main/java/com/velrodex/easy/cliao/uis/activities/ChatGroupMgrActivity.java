/*
 * Shows and edits one group's settings. show() reads the stored group and members into the views,
 * and reload() asks the server for both, saves them and calls show() again. Group changes
 * (switches, name, nickname, invites, removals) go to the server through call(), and most
 * successes trigger reload, so the screen reflects what the server saved. show() recomputes
 * members and owner, which the grid adapter and click handlers read. Clearing the history and
 * leaving delete local records and post EventBus events that ChatGroupActivity reacts to.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.TipEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.MyDialog;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the group groupid: its members (everyone invites friends, the owner removes
 * members), its name, the user's nickname in it, pinning, do-not-disturb, the history, the owner's
 * switches, quitting or dismissing. Each change goes to the server, which tells the other members.
 * Quitting or dismissing answers 1008 so the chat closes too.
 */
public class ChatGroupMgrActivity extends BaseSwipeBackActivity implements SwitchButton.OnCheckedChangeListener {
    /**
     * REQUEST_INVITE is for the friend picker; SHOWN_MEMBERS caps the grid until the "see all"
     * view is tapped.
     */
    private static final int REQUEST_INVITE = 1, SHOWN_MEMBERS = 14;

    ImageView preVBack, right;
    TextView preTvTitle, groupName, groupNick, txt_look_users, createName, tvGroupUserChatHint;
    RecyclerView groupMember;
    SwitchButton isNotDisturb, isTopChat, button_no_talk, button_yan_zhen, sbSwitchChat;
    LinearLayout findAllChatMessage, clearChatMessage, activityChatGroupMgr, linearGroupName, linearGroupNick, ll_no_talk, ll_no_talk_father,
            ll_yan_zhen, llGroupEwm, llIsGroupUserChat;
    Button exitGroup, delete_group;

    private long groupId;
    private String me;
    private ImGroupEntivity group;
    /**
     * owner is whether this user created the group, recomputed by show(). Once showAll is set the
     * SHOWN_MEMBERS cap no longer applies.
     */
    private boolean owner, showAll;
    /**
     * Refilled only by show(). The adapter reads this list, so it has to be current before
     * notifyDataSetChanged.
     */
    private final List<ImFriendEntivity> members = new ArrayList<>();

    interface Done<T> {
        void with(T result);
    }

    /** A server call's answer to done; a refusal is shown. */
    static <T> AbsAPICallback<T> call(final BaseActivity screen, final Done<T> done) {
        return new AbsAPICallback<T>() {
            @Override
            protected void onResultError(ApiException ex) {
                screen.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(T result) {
                done.with(result);
            }
        };
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        me = App.getUserIdString();
        groupId = getIntent().getLongExtra("groupid", 0);
        groupMember.setLayoutManager(new GridLayoutManager(this, 5));
        groupMember.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // One extra cell for inviting. For example, 20 members without showAll give 14 + 1
                // = 15 cells.
                return (showAll ? members.size() : Math.min(members.size(), SHOWN_MEMBERS)) + 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The last position is the add cell, represented by null, which onMember treats as
                // an invite.
                final ImFriendEntivity member = position == getItemCount() - 1 ? null : members.get(position);
                ImageView head = (ImageView) holder.itemView.findViewById(R.id.iv_head);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(member == null ? "+" : ToolsUtils.getNick(member));
                if (member == null) head.setImageResource(R.drawable.ic_item);
                else GlideUtils.loadHeadCircularImage(ChatGroupMgrActivity.this, member.getHeadUrl(), head);
                holder.itemView.setOnClickListener(v -> onMember(member));
            }
        });
        // Stored data is shown first so the screen is not blank while the server answers; show
        // returns early if the group is not stored.
        show();
        for (SwitchButton b : new SwitchButton[]{isTopChat, isNotDisturb, button_no_talk, button_yan_zhen, sbSwitchChat}) {
            b.setOnCheckedChangeListener(this);
        }
        reload();
    }

    /** The group and its members again from the server. */
    private void reload() {
        // The two requests run independently and each calls show() on success, so the screen
        // updates twice in either order.
        PGService.getInstance().getGroupById(groupId + "", me).subscribe(ChatGroupMgrActivity.<ImGroupEntivity>call(this, g -> {
            g.setCurrentid(Long.parseLong(me));
            g.save();
            show();
        }));
        PGService.getInstance().getGroupMember(groupId + "", me).subscribe(call(this, result -> {
            ToolsUtils.saveGroupUserS(result.getInfo(), groupId);
            show();
        }));
    }

    private void show() {
        group = ImGroupEntivity.findById(ImGroupEntivity.class, groupId);
        if (group == null) return;
        // me is a String id, so the creator id is compared as a string.
        owner = me.equals(group.getCreaterId() + "");
        members.clear();
        members.addAll(ToolsUtils.getAllGroupMember(groupId + ""));
        groupName.setText(group.getName());
        groupNick.setText(group.getMarkName());
        for (ImFriendEntivity m : members) {
            // If the creator is not among the stored members, createName keeps its earlier text.
            if (m.getCurrentid().equals(group.getCreaterId())) createName.setText(ToolsUtils.getNick(m));
        }
        // Pinning is a local TipEntity row with dest_type 2 rather than a field of the group.
        isTopChat.setChecked(TipEntity.count(TipEntity.class, "user_id=? and dest_id=? and dest_type=?", new String[]{me, groupId + "", "2"}) > 0);
        // receiveTip "0" means do-not-disturb is on. The member-view switch is on for any status
        // other than "0", null included.
        isNotDisturb.setChecked("0".equals(group.getReceiveTip()));
        button_no_talk.setChecked("1".equals(group.getChatStatus()));
        button_yan_zhen.setChecked("1".equals(group.getVerifyStatus()));
        sbSwitchChat.setChecked(!"0".equals(group.getViewMemberStatus()));
        ll_no_talk_father.setVisibility(owner ? View.VISIBLE : View.GONE);
        delete_group.setVisibility(owner ? View.VISIBLE : View.GONE);
        // "See all" disappears once showAll is set or when every member already fits.
        txt_look_users.setVisibility(showAll || members.size() <= SHOWN_MEMBERS ? View.GONE : View.VISIBLE);
        groupMember.getAdapter().notifyDataSetChanged();
    }

    /** The add cell (null) invites friends; the owner removes a member. */
    private void onMember(final ImFriendEntivity member) {
        if (member == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putBoolean("isCreater", owner);
            bundle.putBoolean("isVerify", "1".equals(group.getVerifyStatus()));
            bundle.putString("groupId", groupId + "");
            startActivityForResult(SelecteGroupFriendActivity.class, REQUEST_INVITE, bundle);
        } else if (owner && !me.equals(member.getCurrentid() + "")) {
            confirm(getString(R.string.remove_member, ToolsUtils.getNick(member)), () ->
                    PGService.getInstance().tichugroup(groupId + "", member.getCurrentid() + "", me).subscribe(call(this, r -> reload())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INVITE && resultCode == RESULT_OK) {
            // The picker's "uids" go to the server as one string, followed by a fresh reload.
            PGService.getInstance().addGroupMember(groupId + "", data.getStringExtra("uids"), me).subscribe(call(this, r -> reload()));
        }
    }

    private void confirm(String item, final Runnable then) {
        MyDialog.ShowDialog(this, null, new String[]{item}, result -> then.run());
    }

    private void ask(int title, String current, final Done<String> done) {
        final EditText edit = new EditText(this);
        edit.setText(current);
        new AlertDialog.Builder(this).setTitle(title).setView(edit).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> done.with(edit.getText().toString().trim())).show();
    }

    @Override
    public void onClick(View v) {
        PGService service = PGService.getInstance();
        switch (v.getId()) {
            case R.id.txt_look_users:
                // Lifts the cap locally, with no server call.
                showAll = true;
                show();
                break;
            case R.id.linear_group_name:
                ask(R.string.group_name_label, group.getName(), name -> service.updateGroup(name, groupId + "", me).subscribe(call(this, r -> reload())));
                break;
            case R.id.linear_group_nick:
                ask(R.string.my_group_nick, group.getMarkName(), nick -> service.updateGroupMemberMark(groupId + "", me, nick).subscribe(call(this, r -> reload())));
                break;
            case R.id.find_all_chat_message:
                startActivity(new Intent(this, ChatHistoryActivity.class).putExtra("uid", groupId + "").putExtra("startMsgId", "").putExtra("isGroup", 2));
                break;
            case R.id.clear_chat_message:
                confirm(getString(R.string.you_are_sure_to_empty_the_chat_data), this::clear);
                break;
            case R.id.exit_group:
                // Local records are removed only after the server confirms; exiting and dismissing
                // both end in leave().
                confirm(getString(R.string.exit_group), () -> service.quitGroup(groupId + "", me).subscribe(call(this, r -> leave())));
                break;
            case R.id.bt_delete:
                confirm(getString(R.string.dismiss_group), () -> service.deleteGroup(groupId + "", me).subscribe(call(this, r -> leave())));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, final boolean isChecked) {
        PGService service = PGService.getInstance();
        // on ("1"/"0") is sent as-is by the switches that take the checked state directly.
        // Do-not-disturb sends the inverse, "0" when checked, which matches how show reads
        // receiveTip.
        String on = isChecked ? "1" : "0", id = groupId + "";
        switch (view.getId()) {
            case R.id.is_top_chat:
                (isChecked ? service.setTop(id, "2", me) : service.cancleTop(id, "2", me)).subscribe(call(this, r -> pin(isChecked)));
                break;
            case R.id.is_not_disturb:
                service.setIgonre(id, "2", isChecked ? "0" : "1", me).subscribe(call(this, r -> reload()));
                break;
            case R.id.button_no_talk:
                service.upDataGroupChatStatus(id, me, on).subscribe(call(this, r -> reload()));
                break;
            case R.id.button_yan_zhen:
                service.upDataGroupVerifyStatus(id, me, on).subscribe(call(this, r -> reload()));
                break;
            case R.id.sb_switch_chat:
                service.updateGroupUserCheckInfo(on, id).subscribe(call(this, r -> reload()));
                break;
        }
    }

    private void pin(boolean top) {
        // Delete-then-insert keeps at most one pin row for this group; event 1010 is posted
        // afterwards for screens that react to a pin change.
        TipEntity.deleteAll(TipEntity.class, "user_id=? and dest_id=? and dest_type=?", me, groupId + "", "2");
        if (top) {
            TipEntity tip = new TipEntity();
            tip.setUserId(me);
            tip.setDestId(groupId + "");
            tip.setDestType(2);
            tip.save();
        }
        EventBus.getDefault().post(1010);
    }

    /** The group's messages and its row in the conversation list are deleted here. */
    private void clear() {
        // The key is the same "me__groupid" as ChatGroupActivity's uniqueness, and posting "1103"
        // makes an open chat reload its now-empty list.
        ImMessage.deleteAll(ImMessage.class, "uniqueness=?", me + "__" + groupId);
        MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", me, groupId + "", "2");
        EventBus.getDefault().post("1103");
    }

    private void leave() {
        // Removes the group row, its history and its conversation row, then returns 1008, which
        // ChatGroupActivity takes as a signal to close itself.
        ImGroupEntivity.deleteAll(ImGroupEntivity.class, "id=?", groupId + "");
        clear();
        setResult(1008);
        finish();
    }
}
