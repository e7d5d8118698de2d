/*
 * Binds the views of the chat-group management screen onto fields of a ChatGroupMgrActivity, and
 * removes those bindings again when the screen is done with them. The constructor finds each
 * required view in source by id, casts it to its type and stores it on target. Ten of those views
 * also get a debouncing click listener that forwards to target.onClick, and each of them is kept
 * in a field here. unbind nulls the same 26 target fields, takes the listeners off the ten kept
 * views, then drops target, so a second unbind throws. unbind is only valid after the constructor
 * has completed.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.suke.widget.SwitchButton;

/**
 * T lets a binding for a subclass of ChatGroupMgrActivity reuse this code; because the constructor
 * assigns target's fields directly, those fields must not be private.
 */
public class ChatGroupMgrActivity_ViewBinding<T extends ChatGroupMgrActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; unbind treats a null here as
     * already unbound.
     */
    protected T target;
    /**
     * These ten fields each keep one clickable view, only so that unbind can remove the listener
     * it was given; views bound only as plain fields have no entry here.
     */
    private View preVBackView;
    private View rightView;
    private View txtLookUsersView;
    private View findAllChatMessageView;
    private View clearChatMessageView;
    private View exitGroupView;
    private View linearGroupNameView;
    private View linearGroupNickView;
    private View deleteGroupView;
    private View llGroupEwmView;

    /**
     * Must run on the main thread. Each lookup fails with an exception quoting its description
     * string if the id is missing from the inflated layout, and castView also fails if the view
     * has another type. So a layout edit that drops or retypes any of these ids fails here at bind
     * time instead of later.
     */
    @UiThread
    public ChatGroupMgrActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // view is reused for every clickable lookup; each value is copied into its kept field
        // before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        preVBackView = view;
        // The debouncing listener drops further clicks until the current one has been handled.
        // Every clickable view forwards to the same target.onClick, so only the view passed in
        // tells the clicks apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views bound with findRequiredViewAsType only become fields; they get no listener here
        // and no kept field.
        target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.groupNick = Utils.findRequiredViewAsType(source, R.id.group_nick, "field 'groupNick'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txt_look_users' and method 'onClick'");
        target.txt_look_users = Utils.castView(view, R.id.txt_look_users, "field 'txt_look_users'", TextView.class);
        txtLookUsersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", SwitchButton.class);
        target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'findAllChatMessage' and method 'onClick'");
        target.findAllChatMessage = Utils.castView(view, R.id.find_all_chat_message, "field 'findAllChatMessage'", LinearLayout.class);
        findAllChatMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
        target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
        clearChatMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_group, "field 'exitGroup' and method 'onClick'");
        target.exitGroup = Utils.castView(view, R.id.exit_group, "field 'exitGroup'", Button.class);
        exitGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.activityChatGroupMgr = Utils.findRequiredViewAsType(source, R.id.activity_chat_group_mgr, "field 'activityChatGroupMgr'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.linear_group_name, "field 'linearGroupName' and method 'onClick'");
        target.linearGroupName = Utils.castView(view, R.id.linear_group_name, "field 'linearGroupName'", LinearLayout.class);
        linearGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_group_nick, "field 'linearGroupNick' and method 'onClick'");
        target.linearGroupNick = Utils.castView(view, R.id.linear_group_nick, "field 'linearGroupNick'", LinearLayout.class);
        linearGroupNickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.createName = Utils.findRequiredViewAsType(source, R.id.create_name, "field 'createName'", TextView.class);
        // The layout id bt_delete fills the field delete_group and deleteGroupView; an error
        // message from this lookup names delete_group, not the id.
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'delete_group' and method 'onClick'");
        target.delete_group = Utils.castView(view, R.id.bt_delete, "field 'delete_group'", Button.class);
        deleteGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_no_talk = Utils.findRequiredViewAsType(source, R.id.ll_no_talk, "field 'll_no_talk'", LinearLayout.class);
        target.ll_no_talk_father = Utils.findRequiredViewAsType(source, R.id.ll_no_talk_father, "field 'll_no_talk_father'", LinearLayout.class);
        target.button_no_talk = Utils.findRequiredViewAsType(source, R.id.button_no_talk, "field 'button_no_talk'", SwitchButton.class);
        target.ll_yan_zhen = Utils.findRequiredViewAsType(source, R.id.ll_yan_zhen, "field 'll_yan_zhen'", LinearLayout.class);
        target.button_yan_zhen = Utils.findRequiredViewAsType(source, R.id.button_yan_zhen, "field 'button_yan_zhen'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.ll_group_ewm, "field 'llGroupEwm' and method 'onClick'");
        target.llGroupEwm = Utils.castView(view, R.id.ll_group_ewm, "field 'llGroupEwm'", LinearLayout.class);
        llGroupEwmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llIsGroupUserChat = Utils.findRequiredViewAsType(source, R.id.ll_is_group_user_chat, "field 'llIsGroupUserChat'", LinearLayout.class);
        target.tvGroupUserChatHint = Utils.findRequiredViewAsType(source, R.id.tv_group_user_chat_hint, "field 'tvGroupUserChatHint'", TextView.class);
        target.sbSwitchChat = Utils.findRequiredViewAsType(source, R.id.sb_switch_chat, "field 'sbSwitchChat'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null, because the last step cleared it, and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field stops target holding the views after unbinding; reading any of
        // them afterwards gives null.
        target.preVBack = null;
        target.preTvTitle = null;
        target.right = null;
        target.groupMember = null;
        target.groupName = null;
        target.groupNick = null;
        target.txt_look_users = null;
        target.isNotDisturb = null;
        target.isTopChat = null;
        target.findAllChatMessage = null;
        target.clearChatMessage = null;
        target.exitGroup = null;
        target.activityChatGroupMgr = null;
        target.linearGroupName = null;
        target.linearGroupNick = null;
        target.createName = null;
        target.delete_group = null;
        target.ll_no_talk = null;
        target.ll_no_talk_father = null;
        target.button_no_talk = null;
        target.ll_yan_zhen = null;
        target.button_yan_zhen = null;
        target.llGroupEwm = null;
        target.llIsGroupUserChat = null;
        target.tvGroupUserChatHint = null;
        target.sbSwitchChat = null;

        // Each anonymous listener captures target. If it stayed on its view, the view would keep
        // target reachable and a late click could still reach onClick after the fields above are
        // null.
        preVBackView.setOnClickListener(null);
        preVBackView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        txtLookUsersView.setOnClickListener(null);
        txtLookUsersView = null;
        findAllChatMessageView.setOnClickListener(null);
        findAllChatMessageView = null;
        clearChatMessageView.setOnClickListener(null);
        clearChatMessageView = null;
        exitGroupView.setOnClickListener(null);
        exitGroupView = null;
        linearGroupNameView.setOnClickListener(null);
        linearGroupNameView = null;
        linearGroupNickView.setOnClickListener(null);
        linearGroupNickView = null;
        deleteGroupView.setOnClickListener(null);
        deleteGroupView = null;
        llGroupEwmView.setOnClickListener(null);
        llGroupEwmView = null;

        // Cleared last; the null check at the top relies on this to reject a repeated unbind.
        this.target = null;
    }
}
