/*
 * Looks up the new-friend list and its empty-state text in the activity's layout and stores them
 * in the activity's fields. unbind() clears both and sets target to null, so a second call throws.
 * No click handlers are bound, so no views are kept for later listener removal.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates:
 * binds NewFriendsActivity's @BindView fields.
 */
public class NewFriendsActivity_ViewBinding<T extends NewFriendsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvNewFriends = Utils.findRequiredViewAsType(source, R.id.rv_new_friends, "field 'rvNewFriends'", RecyclerView.class);
    target.tvNoNewFriends = Utils.findRequiredViewAsType(source, R.id.tv_no_new_friends, "field 'tvNoNewFriends'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvNewFriends = null;
    target.tvNoNewFriends = null;

    this.target = null;
  }
}
