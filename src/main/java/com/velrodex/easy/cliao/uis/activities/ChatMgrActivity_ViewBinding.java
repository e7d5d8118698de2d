/*
 * Finds the chat-settings screen's views in the inflated layout and stores them in
 * ChatMgrActivity's fields, checking the type of each. Five of them (back arrow, head image,
 * find-messages row, clear-messages row, create-group icon) also get click listeners that all call
 * the activity's single onClick. Those five views are kept here so that unbind() can detach their
 * listeners later. unbind() nulls every field it set and may run only once; a second call throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.suke.widget.SwitchButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds ChatMgrActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class ChatMgrActivity_ViewBinding<T extends ChatMgrActivity> implements Unbinder {
  protected T target;

  /**
   * Only views with a click listener are kept; chat_name and the two switches have no listener to
   * remove, so they are not held.
   */
  private View pre_v_backView;

  private View head_imageView;

  private View find_all_chat_messageView;

  private View clearChatMessageView;

  private View create_groupView;

  @UiThread
  public ChatMgrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error, so a layout change fails here instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    pre_v_backView = view;
    // The debouncing listener ignores further taps that arrive before the first one has been
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this one handler, so the activity's onClick has to tell them
        // apart by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = Utils.castView(view, R.id.head_image, "field 'head_image'", ImageView.class);
    head_imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.chat_name = Utils.findRequiredViewAsType(source, R.id.chat_name, "field 'chat_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'find_all_chat_message' and method 'onClick'");
    target.find_all_chat_message = Utils.castView(view, R.id.find_all_chat_message, "field 'find_all_chat_message'", LinearLayout.class);
    find_all_chat_messageView = view;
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
    // The two SwitchButtons are only bound here; no listener is attached to them.
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", SwitchButton.class);
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.create_group, "field 'create_group' and method 'onClick'");
    target.create_group = Utils.castView(view, R.id.create_group, "field 'create_group'", ImageView.class);
    create_groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding on to views after unbind.
    target.pre_v_back = null;
    target.head_image = null;
    target.chat_name = null;
    target.find_all_chat_message = null;
    target.clearChatMessage = null;
    target.isTopChat = null;
    target.isNotDisturb = null;
    target.create_group = null;

    // Removing each listener drops its anonymous class, which holds a reference to the target.
    pre_v_backView.setOnClickListener(null);
    pre_v_backView = null;
    head_imageView.setOnClickListener(null);
    head_imageView = null;
    find_all_chat_messageView.setOnClickListener(null);
    find_all_chat_messageView = null;
    clearChatMessageView.setOnClickListener(null);
    clearChatMessageView = null;
    create_groupView.setOnClickListener(null);
    create_groupView = null;

    this.target = null;
  }
}
