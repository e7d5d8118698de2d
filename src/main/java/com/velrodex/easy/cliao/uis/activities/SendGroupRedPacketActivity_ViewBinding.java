/*
 * Fills SendGroupRedPacketActivity's back icon, title, tab bar and pager fields from the views
 * under source, with no listeners; unbind() sets all four back to null.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds SendGroupRedPacketActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class SendGroupRedPacketActivity_ViewBinding<T extends SendGroupRedPacketActivity> implements Unbinder {
  /**
   * Held until unbind() so the fields can be cleared on the same activity.
   */
  protected T target;

  @UiThread
  public SendGroupRedPacketActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // TabLayout and ViewPager are the support-library classes, so the layout must use those
    // classes or the typed lookup fails.
    target.tlMenu = Utils.findRequiredViewAsType(source, R.id.tl_menu, "field 'tlMenu'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind(), so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.tlMenu = null;
    target.vpContent = null;

    this.target = null;
  }
}
