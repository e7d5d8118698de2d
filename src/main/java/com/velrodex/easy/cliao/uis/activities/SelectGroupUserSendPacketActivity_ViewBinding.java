/*
 * Binds SelectGroupUserSendPacketActivity's nine view fields, among them the list, its side index
 * bar and the search box, to the views under source. Back and ok clicks both go to onViewClicked,
 * which must branch on the view id; unbind() nulls every field and removes those two listeners.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds SelectGroupUserSendPacketActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class SelectGroupUserSendPacketActivity_ViewBinding<T extends SelectGroupUserSendPacketActivity> implements Unbinder {
  protected T target;

  /**
   * These two references exist so unbind() can clear the listeners set in the constructor.
   */
  private View preVBackView;

  private View okView;

  @UiThread
  public SelectGroupUserSendPacketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup supplies both the preVBack field and the view that receives the listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // Debouncing drops a click that arrives before the main thread has handled the previous one on
    // that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    // Ok shares onViewClicked with back, so the handler can tell which was pressed only from the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining six views get only a typed field here, with no listener.
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.friendSidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friendSidebar'", SideBar.class);
    target.tvIndexShow = Utils.findRequiredViewAsType(source, R.id.tv_index_show, "field 'tvIndexShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.tvSelectNum = null;
    target.tvCount = null;
    target.searchEdit = null;
    target.rvContent = null;
    target.friendSidebar = null;
    target.tvIndexShow = null;

    // Removing the listeners cuts the views' link back to the activity through this binding.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
