/*
 * Fills ScanQRLoginActivity's back icon, title, login and cancel fields from the views under
 * source; no click listeners are attached here, and unbind() nulls the four fields.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds ScanQRLoginActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class ScanQRLoginActivity_ViewBinding<T extends ScanQRLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScanQRLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks that the id exists under source and that the view is of the stated class;
    // if either check fails it raises an error quoting the description.
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first call target is null, so calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.tvLogin = null;
    target.tvCancel = null;

    this.target = null;
  }
}
