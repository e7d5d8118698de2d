/*
 * Binds the views of a circle detail screen to fields of a CirclealldetailActivity and routes
 * clicks on seven of them to its onViewClicked(View). The constructor resolves every view once
 * from the source view tree and keeps the clickable ones in its own fields. unbind reverses that
 * by clearing the target's fields and the listeners. The constructor must run before the target's
 * bound fields are read, and unbind may run only once per instance.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.widgets.CommentListView;
import com.velrodex.easy.cliao.widgets.ExpandTextView;
import com.velrodex.easy.cliao.widgets.MultiImageView;
import com.velrodex.easy.cliao.widgets.PraiseListView;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

public class CirclealldetailActivity_ViewBinding<T extends CirclealldetailActivity> implements Unbinder {
  /**
   * The bound object, set by the constructor and cleared by unbind, so null marks a binding that
   * is already released.
   */
  protected T target;

  /**
   * Each of these View fields keeps one clickable view so unbind can detach its listener after the
   * target's own fields are nulled.
   */
  private View preVBackView;

  private View emojiView;

  private View sendBtnView;

  private View headIvView;

  private View nameTvView;

  private View deleteBtnView;

  private View snsBtnView;

  /**
   * Must run on the UI thread. ButterKnife's Utils.findRequiredView throws when an id is absent
   * from source, and puts the quoted description in the message, so a layout lacking any of these
   * ids fails here rather than later with a null field.
   */
  @UiThread
  public CirclealldetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The click handler receives the clicked view, so one onViewClicked(View) on the target serves
    // all seven clickable views and tells them apart by id.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step and are not kept in a field
    // here, since nothing needs detaching from them later.
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", BQMMEditView.class);
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", BQMMSendButton.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    headIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    nameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.urlTipTv = Utils.findRequiredViewAsType(source, R.id.urlTipTv, "field 'urlTipTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", ExpandTextView.class);
    target.multiImagView = Utils.findRequiredViewAsType(source, R.id.multiImagView, "field 'multiImagView'", MultiImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snsBtn, "field 'snsBtn' and method 'onViewClicked'");
    target.snsBtn = Utils.castView(view, R.id.snsBtn, "field 'snsBtn'", ImageView.class);
    snsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
    target.praiseListView = Utils.findRequiredViewAsType(source, R.id.praiseListView, "field 'praiseListView'", PraiseListView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", CommentListView.class);
    target.digCommentBody = Utils.findRequiredViewAsType(source, R.id.digCommentBody, "field 'digCommentBody'", LinearLayout.class);
    // The field linetongbao is filled from the id tongbao_utils, so the field name and the id
    // differ.
    target.linetongbao = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'linetongbao'", LinearLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
  }

  /**
   * Calling unbind twice throws IllegalStateException, because target is null after the first
   * call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the views be released while the activity object is still
    // referenced.
    target.preVBack = null;
    target.messEt = null;
    target.emoji = null;
    target.sendBtn = null;
    target.headIv = null;
    target.nameTv = null;
    target.urlTipTv = null;
    target.contentTv = null;
    target.multiImagView = null;
    target.timeTv = null;
    target.deleteBtn = null;
    target.snsBtn = null;
    target.linear1 = null;
    target.praiseListView = null;
    target.commentList = null;
    target.digCommentBody = null;
    target.linetongbao = null;
    target.rl_content = null;
    target.rl_video = null;
    target.iv_video = null;

    // Listeners are removed through the saved View fields because the target's fields are already
    // null at this point. Without this, each view would keep its anonymous listener and, through
    // it, the target.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    headIvView.setOnClickListener(null);
    headIvView = null;
    nameTvView.setOnClickListener(null);
    nameTvView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    snsBtnView.setOnClickListener(null);
    snsBtnView = null;

    // Clearing target last marks the binding as released for the check at the top.
    this.target = null;
  }
}
