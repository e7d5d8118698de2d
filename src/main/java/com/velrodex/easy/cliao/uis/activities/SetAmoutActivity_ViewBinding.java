/*
 * Binds SetAmoutActivity's hint, amount field, make button and QR image from the inflated source
 * view. Clicks on the make button reach onMakeClicked through a debouncing listener. unbind()
 * nulls those four fields, removes the listener and clears target, after which any further
 * unbind() throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds SetAmoutActivity's @BindView fields and @OnClick handler; unbind() releases them.
 */
public class SetAmoutActivity_ViewBinding<T extends SetAmoutActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the click listener from the same view after target.btMake is
   * nulled.
   */
  private View btMakeView;

  @UiThread
  public SetAmoutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_make, "field 'btMake' and method 'onMakeClicked'");
    target.btMake = Utils.castView(view, R.id.bt_make, "field 'btMake'", Button.class);
    btMakeView = view;
    // A DebouncingOnClickListener ignores further clicks until the first one has been handled and
    // the main thread has moved on, so a quick double tap sends a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeClicked(p0);
      }
    });
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), when btMakeView would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHint = null;
    target.etAmount = null;
    target.btMake = null;
    target.ivQr = null;

    btMakeView.setOnClickListener(null);
    btMakeView = null;

    this.target = null;
  }
}
