/*
 * Wires the login screen's views into a LoginActivity. The constructor looks up each id inside
 * source and stores the view in the activity's field. For seven clickable views it also installs a
 * debouncing listener that forwards to target.onClick. Those seven views are kept in this object
 * as well, so that unbind can detach their listeners. unbind then nulls all fourteen fields it set
 * and drops target, after which a second call fails. The source view must already contain every
 * id, or construction throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds LoginActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null and later treats that null as the sign that
   * the bindings are already gone.
   */
  protected T target;

  /**
   * Clickable views are held here only so unbind can clear their listeners. Each is the same
   * object stored in the matching target field.
   */
  private View countryView;

  private View loginView;

  private View registerView;

  private View forgetPwdView;

  private View ivQQLoginView;

  private View ivWxLoginView;

  private View ivAliLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up untyped, cast into the field,
    // remembered in a member and given its listener.
    View view;
    // The description text becomes part of the exception message Utils raises when R.id.country is
    // absent from source or has the wrong type.
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap yields a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners forward to the same target.onClick, so the activity must tell them
        // apart by the view's id.
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept here, since
    // unbind only has to null their fields.
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'ivQQLogin' and method 'onClick'");
    target.ivQQLogin = Utils.castView(view, R.id.iv_qq_login, "field 'ivQQLogin'", ImageView.class);
    ivQQLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'ivWxLogin' and method 'onClick'");
    target.ivWxLogin = Utils.castView(view, R.id.iv_wx_login, "field 'ivWxLogin'", ImageView.class);
    ivWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ali_login, "field 'ivAliLogin' and method 'onClick'");
    target.ivAliLogin = Utils.castView(view, R.id.iv_ali_login, "field 'ivAliLogin'", ImageView.class);
    ivAliLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlThreeLoginHint = Utils.findRequiredViewAsType(source, R.id.rl_three_login_hint, "field 'rlThreeLoginHint'", RelativeLayout.class);
    target.llThreeLogin = Utils.findRequiredViewAsType(source, R.id.ll_three_login, "field 'llThreeLogin'", LinearLayout.class);
    // The two divider lines are bound as plain View, with no type check.
    target.phoneLine = Utils.findRequiredView(source, R.id.phone_line, "field 'phoneLine'");
    target.pwd_line = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwd_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.country = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.password = null;
    target.login = null;
    target.register = null;
    target.forgetPwd = null;
    target.ivQQLogin = null;
    target.ivWxLogin = null;
    target.ivAliLogin = null;
    target.rlThreeLoginHint = null;
    target.llThreeLogin = null;
    target.phoneLine = null;
    target.pwd_line = null;

    // Removing each listener drops the anonymous listener objects, which hold a reference to
    // target.
    countryView.setOnClickListener(null);
    countryView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    ivQQLoginView.setOnClickListener(null);
    ivQQLoginView = null;
    ivWxLoginView.setOnClickListener(null);
    ivWxLoginView = null;
    ivAliLoginView.setOnClickListener(null);
    ivAliLoginView = null;

    // Cleared last so that the guard above rejects any later call.
    this.target = null;
  }
}
