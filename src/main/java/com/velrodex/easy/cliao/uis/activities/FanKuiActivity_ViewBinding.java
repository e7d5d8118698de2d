/*
 * Binds FanKuiActivity's view fields by id and routes clicks on pre_v_back, ok and tv_jubao to
 * target.onViewClicked through DebouncingOnClickListener. The constructor looks up each required
 * view and casts it to the field's type. The three clickable views are also kept here so their
 * listeners can be removed later. unbind() nulls the target's view fields, detaches the listeners
 * and drops the target. A second call throws IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class FanKuiActivity_ViewBinding<T extends FanKuiActivity> implements Unbinder {
  /**
   * Becomes null after unbind(), which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove this view's click listener.
   */
  private View view2131820565;

  private View view2131820946;

  private View view2131820984;

  @UiThread
  public FanKuiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131820565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'edittext'", EditText.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131820946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbTj = Utils.findRequiredViewAsType(source, R.id.tb_tj, "field 'tbTj'", Button.class);
    target.Line001 = Utils.findRequiredViewAsType(source, R.id.line001, "field 'Line001'", LinearLayout.class);
    // tv_jubao has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_jubao, "method 'onViewClicked'");
    view2131820984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against calling unbind() twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.tbTj = null;
    target.Line001 = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131820565.setOnClickListener(null);
    view2131820565 = null;
    view2131820946.setOnClickListener(null);
    view2131820946 = null;
    view2131820984.setOnClickListener(null);
    view2131820984 = null;

    this.target = null;
  }
}
