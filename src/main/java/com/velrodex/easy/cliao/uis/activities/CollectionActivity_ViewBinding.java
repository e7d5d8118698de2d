/*
 * Binds the back button, list, empty-state text and empty-state layout of a CollectionActivity to
 * its fields, and sends back-button clicks to onViewClicked(). unbind clears those fields and the
 * listener, and throws if it is called a second time.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
  protected T target;

  private View preVBackView;

  @UiThread
  public CollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when pre_v_back is missing. The view is kept so unbind can detach
    // its debounced listener after the target field is nulled.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullToRefreshRecyclerView.class);
    target.tvNocircle = Utils.findRequiredViewAsType(source, R.id.tv_nocircle, "field 'tvNocircle'", TextView.class);
    target.nocircle = Utils.findRequiredViewAsType(source, R.id.nocircle, "field 'nocircle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.recyclerView = null;
    target.tvNocircle = null;
    target.nocircle = null;

    // The saved view is used here because target.preVBack was nulled just above.
    preVBackView.setOnClickListener(null);
    preVBackView = null;

    this.target = null;
  }
}
