/*
 * Binds ShowQRcodeActivity's back image, QR image and confirm button from the inflated source
 * view. Clicks on the back image and on the button both go to the same onClick method, which
 * receives the clicked view. unbind() nulls the three fields, detaches both listeners and clears
 * target, so a second call throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds ShowQRcodeActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class ShowQRcodeActivity_ViewBinding<T extends ShowQRcodeActivity> implements Unbinder {
  protected T target;

  /**
   * A second reference to the back view, kept so unbind() can still reach it after nulling
   * target.pre_v_back.
   */
  private View pre_v_backView;

  private View sureView;

  @UiThread
  public ShowQRcodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    pre_v_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // image_qr takes no clicks, so no listener or extra reference is kept for it.
    target.image_qr = Utils.findRequiredViewAsType(source, R.id.image_qr, "field 'image_qr'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target marks an earlier unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pre_v_back = null;
    target.image_qr = null;
    target.sure = null;

    // The listeners are removed after the target fields are cleared; the private references still
    // point to the views at this point.
    pre_v_backView.setOnClickListener(null);
    pre_v_backView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
