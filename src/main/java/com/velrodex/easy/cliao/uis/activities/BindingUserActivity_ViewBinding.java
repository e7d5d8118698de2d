/*
 * Connects BindingUserActivity's annotated fields to its layout. The constructor looks up each
 * required view by id, casts it and stores it in the target's package-visible field. The country
 * label is also routed to target.onClick. unbind nulls every field, removes that click listener,
 * and throws if it is called a second time.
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

public class BindingUserActivity_ViewBinding<T extends BindingUserActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View countryView;

  @UiThread
  public BindingUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'etCode'", EditText.class);
    target.getSign = Utils.findRequiredViewAsType(source, R.id.get_sign, "field 'getSign'", TextView.class);
    target.codeLine = Utils.findRequiredView(source, R.id.code_line, "field 'codeLine'");
    target.bBind = Utils.findRequiredViewAsType(source, R.id.b_bind, "field 'bBind'", Button.class);
    target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
    View view;
    // One lookup serves both the country field and its click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    // The debouncing listener filters rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneLine = Utils.findRequiredView(source, R.id.phone_line, "field 'phoneLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCode = null;
    target.getSign = null;
    target.codeLine = null;
    target.bBind = null;
    target.ivBarCode = null;
    target.country = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.phoneLine = null;

    countryView.setOnClickListener(null);
    countryView = null;

    this.target = null;
  }
}
