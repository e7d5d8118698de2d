/*
 * Connects SelectRechargeTypeActivity's fields to its layout. The constructor looks up each
 * required view by id, casts it, and assigns it to the target, then attaches a debouncing click
 * listener to the two row layouts and the next button that forwards to target.onClick. unbind
 * undoes this by clearing the fields and removing the listeners. It can run only once, because a
 * second call throws IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class SelectRechargeTypeActivity_ViewBinding<T extends SelectRechargeTypeActivity> implements Unbinder {

  protected T target;

  /**
   * view2131821284 holds the mainland row, view2131821286 the overseas row, and view2131821024 the
   * next button, so that unbind can detach their listeners.
   */
  private View view2131821284;

  private View view2131821286;

  private View view2131821024;

  @UiThread
  public SelectRechargeTypeActivity_ViewBinding(T target, View source) {
    this.target = target;
    View view;
    // findRequiredView fails if the id is missing from the layout, and the message names both the
    // field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.linear_mainland,"field 'linearMainland' and method 'onClick'");
    target.linearMainland = Utils.castView(view, R.id.linear_mainland, "field 'linearMainland'", LinearLayout.class);view2131821284=view;view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view=Utils.findRequiredView(source, R.id.linear_overseas,"field 'linearOverseas' and method 'onClick'"); target.linearOverseas = Utils.castView(view, R.id.linear_overseas, "field 'linearOverseas'", LinearLayout.class);view2131821286=view;view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The check boxes only get their field assigned here; their check listener is set by the
    // activity in initViews.
    target.mainland = Utils.findRequiredViewAsType(source, R.id.mainland, "field 'mainland'", CheckBox
        .class);
    target.overseas = Utils.findRequiredViewAsType(source, R.id.overseas, "field 'overseas'", CheckBox
        .class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view2131821024=view;view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings have already been cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearMainland = null;
    target.linearOverseas = null;
    target.mainland = null;
    target.overseas = null;
    target.next = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    view2131821284.setOnClickListener(null);
    view2131821284 = null;
    view2131821286.setOnClickListener(null);
    view2131821286 = null;

    view2131821024.setOnClickListener(null);
    view2131821024 = null;

    this.target = null;
  }
}
