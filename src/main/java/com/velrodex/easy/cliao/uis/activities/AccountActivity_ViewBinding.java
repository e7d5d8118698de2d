/*
 * Finds pre_v_back and recyclerview inside the source view and assigns them to the target's
 * fields. Clicks on the back view go through a DebouncingOnClickListener to
 * target.onViewClicked(). preVBackView keeps the back view so that unbind can later clear its
 * listener along with the fields.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds AccountActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  private View preVBackView;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string appears in that
    // error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.recyclerview = null;

    // Clearing the listener drops the anonymous listener, which holds a reference to target.
    preVBackView.setOnClickListener(null);
    preVBackView = null;

    this.target = null;
  }
}
