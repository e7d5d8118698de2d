/*
 * Binds ToLocationActivity's views from the inflated source view, including the map view. Clicks
 * on the back image and the locatbt button are sent to onViewClick. unbind() nulls the seven
 * fields, removes both listeners and clears target, and a second call throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds ToLocationActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class ToLocationActivity_ViewBinding<T extends ToLocationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept for unbind(), which needs the clickable views after the target fields are cleared.
   */
  private View preVBackView;

  private View locatbtView;

  @UiThread
  public ToLocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back image is both a field and a click source, so it is found once, then cast and
    // stored.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    // The view is cast to the imported MapView class; a different map class in the layout makes
    // the cast throw.
    target.amapview = Utils.findRequiredViewAsType(source, R.id.amapview, "field 'amapview'", MapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    // The locatbt button shares onViewClick with the back image, and the handler receives
    // whichever view was clicked.
    view = Utils.findRequiredView(source, R.id.locatbt, "field 'locatbt' and method 'onViewClick'");
    target.locatbt = Utils.castView(view, R.id.locatbt, "field 'locatbt'", Button.class);
    locatbtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a repeated unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.amapview = null;
    target.tvLocation = null;
    target.tvAddr = null;
    target.locatbt = null;

    // Removing the listeners releases the anonymous classes that capture target.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    locatbtView.setOnClickListener(null);
    locatbtView = null;

    this.target = null;
  }
}
