/*
 * Fills FriendFragment's two view fields from the inflated layout and clears them again on unbind.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates:
 * binds FriendFragment's @BindView fields.
 */
public class FriendFragment_ViewBinding<T extends FriendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FriendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
    target.friendSidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friendSidebar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is an error: the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvFriend = null;
    // With the fields cleared, the fragment no longer holds the destroyed views.
    target.friendSidebar = null;

    this.target = null;
  }
}
