/*
 * Binds MessageFragment's list and empty-hint views when built, and releases them on unbind.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates: binds MessageFragment's @BindView fields.
 */
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must contain both ids with these types; otherwise binding throws, and the quoted
    // field name appears in the error.
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
    target.tvNoMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'tvNoMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMessage = null;
    // Cleared so the fragment keeps no references to views after they are destroyed.
    target.tvNoMessage = null;

    this.target = null;
  }
}
