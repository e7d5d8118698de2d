/*
 * Attaches InviteFriendActivity's title-bar views, the five invite-option rows and the text field
 * to the activity's fields. Clicks on the back arrow and on each invite row go to onViewClicked.
 * The constructor fails fast, with a description naming the field or method, when a view id is
 * missing or has the wrong class. The six clickable views are also kept in this object so unbind
 * can detach their listeners after clearing every field. Clearing the target comes last. unbind
 * may run at most once; a second call throws IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds InviteFriendActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check in unbind relies on this.
   */
  protected T target;

  /**
   * One reference for each clickable view, held only so unbind can remove the listener set on it.
   */
  private View preVBackView;

  private View llInviteByPhoneView;

  private View llInviteByWxView;

  private View llInviteBySpaceView;

  private View llInviteByColView;

  private View llInviteBySinaView;

  @UiThread
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The raw view is fetched first because the listener needs it. castView then checks its type
    // before storing it in the field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // Every listener forwards to the same onViewClicked, which tells the views apart by id. The
    // debouncing base class ignores clicks until the main thread has finished with the current
    // one, so a double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are bound as fields only and get no listener here, so taps on them do not
    // reach onViewClicked through this binding.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_invite_by_phone, "field 'llInviteByPhone' and method 'onViewClicked'");
    target.llInviteByPhone = Utils.castView(view, R.id.ll_invite_by_phone, "field 'llInviteByPhone'", LinearLayout.class);
    llInviteByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_by_wx, "field 'llInviteByWx' and method 'onViewClicked'");
    target.llInviteByWx = Utils.castView(view, R.id.ll_invite_by_wx, "field 'llInviteByWx'", LinearLayout.class);
    llInviteByWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_by_space, "field 'llInviteBySpace' and method 'onViewClicked'");
    target.llInviteBySpace = Utils.castView(view, R.id.ll_invite_by_space, "field 'llInviteBySpace'", LinearLayout.class);
    llInviteBySpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_by_col, "field 'llInviteByCol' and method 'onViewClicked'");
    target.llInviteByCol = Utils.castView(view, R.id.ll_invite_by_col, "field 'llInviteByCol'", LinearLayout.class);
    llInviteByColView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_by_sina, "field 'llInviteBySina' and method 'onViewClicked'");
    target.llInviteBySina = Utils.castView(view, R.id.ll_invite_by_sina, "field 'llInviteBySina'", LinearLayout.class);
    llInviteBySinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field is bound last. Its id must exist in the layout, or construction fails like
    // the others.
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field clearing and listener removal can run in either order, since the listener
    // references are read from this object, not from the target.
    target.preVBack = null;
    target.right = null;
    target.llRight = null;
    target.preTvTitle = null;
    target.ok = null;
    target.llInviteByPhone = null;
    target.llInviteByWx = null;
    target.llInviteBySpace = null;
    target.llInviteByCol = null;
    target.llInviteBySina = null;
    target.edittext = null;

    // Once the listeners are detached, the views no longer reach the activity through the
    // anonymous classes that captured target.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    llInviteByPhoneView.setOnClickListener(null);
    llInviteByPhoneView = null;
    llInviteByWxView.setOnClickListener(null);
    llInviteByWxView = null;
    llInviteBySpaceView.setOnClickListener(null);
    llInviteBySpaceView = null;
    llInviteByColView.setOnClickListener(null);
    llInviteByColView = null;
    llInviteBySinaView.setOnClickListener(null);
    llInviteBySinaView = null;

    // Clearing target last marks the binding as released for the check above.
    this.target = null;
  }
}
