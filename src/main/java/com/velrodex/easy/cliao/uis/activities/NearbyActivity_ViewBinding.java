/*
 * Connects NearbyActivity to its layout. The constructor looks up the back arrow, the right-hand
 * icon, the refresh layout, the list and the empty-state text by id, and stores them in the
 * activity's fields. Clicks on the two icons go to the activity's single onViewClicked handler.
 * unbind() undoes all of this and may run only once.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds NearbyActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class NearbyActivity_ViewBinding<T extends NearbyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity's field so that unbind() can still detach the click listener
   * after that field has been nulled.
   */
  private View preVBackView;

  private View rightView;

  @UiThread
  public NearbyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // Both icons call the same onViewClicked, so the activity must tell them apart by the clicked
    // view's id. The debouncing listener ignores a further click until its posted re-enable has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvnonearby = Utils.findRequiredViewAsType(source, R.id.nonearby, "field 'tvnonearby'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.right = null;
    target.refreshLayout = null;
    target.recyclerview = null;
    target.tvnonearby = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
