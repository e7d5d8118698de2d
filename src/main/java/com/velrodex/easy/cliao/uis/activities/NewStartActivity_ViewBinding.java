/*
 * Assigns NewStartActivity's two view fields from their ids, failing if a view is absent or of the
 * wrong type; unbind sets them back to null and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.widgets.SplashView;

public class NewStartActivity_ViewBinding<T extends NewStartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewStartActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.svSplash = Utils.findRequiredViewAsType(source, R.id.sv_splash, "field 'svSplash'", SplashView.class);
    target.ivSplashBg = Utils.findRequiredViewAsType(source, R.id.iv_splash_bg, "field 'ivSplashBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svSplash = null;
    target.ivSplashBg = null;

    this.target = null;
  }
}
