/*
 * Connects RechargeActivity's three display fields and its pay button to the views under source,
 * and routes pay clicks to onPayClicked; unbind() clears both the fields and the listener.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds RechargeActivity's @BindView fields and @OnClick handler; unbind() releases them.
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  private View btPayView;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // One lookup serves both the btPay field and the click listener; if the view is missing, the
    // error names this description.
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onPayClicked'");
    target.btPay = Utils.castView(view, R.id.bt_pay, "field 'btPay'", Button.class);
    // Kept so unbind() can still remove the listener after the activity's field has been cleared.
    btPayView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has handled
    // the previous one, which helps keep a fast double tap from starting two order requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChannel = null;
    target.etAmount = null;
    target.tvState = null;
    target.btPay = null;

    btPayView.setOnClickListener(null);
    btPayView = null;

    this.target = null;
  }
}
