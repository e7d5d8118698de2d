/*
 * Binds five views of MyGroupActivity into its fields. There are no click handlers, so this object
 * keeps only the target. unbind nulls those fields and then target, so a second call throws
 * IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds MyGroupActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class MyGroupActivity_ViewBinding<T extends MyGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming its field when the id is missing from source or
    // has another type, so the layout must contain all five.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'ivRight'", ImageView.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.rvGroupList = Utils.findRequiredViewAsType(source, R.id.rv_group_list, "field 'rvGroupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRight = null;
    target.preVBack = null;
    target.edittext = null;
    target.searchEdit = null;
    target.rvGroupList = null;

    this.target = null;
  }
}
