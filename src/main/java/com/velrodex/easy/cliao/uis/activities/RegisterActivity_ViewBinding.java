/*
 * Attaches RegisterActivity's sixteen view fields to the views under source and routes clicks on
 * six views to the activity's single onClick, which must tell them apart by view id. unbind()
 * reverses this: it nulls the fields, removes each stored view's listener, and clears target so a
 * second call throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds RegisterActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 * Literal ids are kept as the class gives them; res/values/public.xml pins them to named ids.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the six View fields here holds one clicked view, so unbind() can remove its listener
   * after the activity's fields are nulled.
   */
  private View getSignView;

  private View countryView;

  private View registerView;

  private View preVBackView;

  private View new_checkView;

  /**
   * This view is known only by its numeric id and has no field on the activity, so this reference
   * is the only way unbind() can reach it.
   */
  private View view2131820846;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", ScrollView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    // The same lookup fills the field and receives the listener; findRequiredView raises an error
    // quoting the description if the id is not under source.
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignView = view;
    // Each clickable view gets its own debouncing listener, but all of them call the same
    // target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four line views are bound as plain View, so no cast is checked for them.
    target.name_line = Utils.findRequiredView(source, R.id.name_line, "field 'name_line'");
    target.phone_line = Utils.findRequiredView(source, R.id.phone_line, "field 'phone_line'");
    target.yzm_line = Utils.findRequiredView(source, R.id.yzm_line, "field 'yzm_line'");
    target.pwd_line = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwd_line'");
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.new_xieyi = Utils.findRequiredViewAsType(source, R.id.new_xieyi, "field 'new_xieyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_check, "field 'new_check' and method 'onClick'");
    target.new_check = Utils.castView(view, R.id.new_check, "field 'new_check'", ImageView.class);
    new_checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound only for its click, which is why the description names a method and no
    // field.
    view = Utils.findRequiredView(source, 2131820846, "method 'onClick'");
    view2131820846 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here; a field added there must be added here
    // too, or the activity keeps the view after unbind().
    target.activityRegister = null;
    target.nick = null;
    target.phoneNumber = null;
    target.authCode = null;
    target.getSign = null;
    target.country = null;
    target.countryCode = null;
    target.pwd = null;
    target.register = null;
    target.name_line = null;
    target.phone_line = null;
    target.yzm_line = null;
    target.pwd_line = null;
    target.preVBack = null;
    target.new_xieyi = null;
    target.new_check = null;

    // Removing the listeners stops the views from calling into the activity through this binding.
    getSignView.setOnClickListener(null);
    getSignView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    new_checkView.setOnClickListener(null);
    new_checkView = null;
    view2131820846.setOnClickListener(null);
    view2131820846 = null;

    // Clearing target last makes the check at the top reject any later call.
    this.target = null;
  }
}
