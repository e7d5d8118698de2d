/*
 * Connects NewPasswordActivity to its layout. It looks up the phone, code and password inputs,
 * their underline views, the country picker and the country-code label. The code button, commit
 * button, country picker and back arrow are all wired to the activity's single onViewClicked
 * handler. Those four clicked views are also kept here so unbind() can detach their listeners
 * after clearing the activity's fields; a second unbind() throws.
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
 * binds NewPasswordActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class NewPasswordActivity_ViewBinding<T extends NewPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * These four references exist only for unbind(). The activity's own fields are nulled first, and
   * the back arrow has no activity field at all.
   */
  private View getYzmView;

  private View btnCommitView;

  private View countryView;

  private View preVBackView;

  @UiThread
  public NewPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The three underline views are bound as plain View with no cast, so any view type in the
    // layout is accepted for them.
    target.phoneLine = Utils.findRequiredView(source, R.id.phone_line, "field 'phoneLine'");
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.yzmLine = Utils.findRequiredView(source, R.id.yzm_line, "field 'yzmLine'");
    view = Utils.findRequiredView(source, R.id.get_yzm, "field 'getYzm' and method 'onViewClicked'");
    target.getYzm = Utils.castView(view, R.id.get_yzm, "field 'getYzm'", TextView.class);
    getYzmView = view;
    // Each clickable view gets its own debouncing listener, but all of them call onViewClicked,
    // which must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.pwdLine = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwdLine'");
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onViewClicked'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    // The back arrow is bound only for its click. Its description names no field, so nothing on
    // the activity is set, and unbind() only clears its listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneLine = null;
    target.authCode = null;
    target.yzmLine = null;
    target.getYzm = null;
    target.pwd = null;
    target.pwdLine = null;
    target.btnCommit = null;
    target.phoneNumber = null;
    target.country = null;
    target.countryCode = null;

    // Listeners are removed through the kept views because the activity's fields for them were
    // nulled just above.
    getYzmView.setOnClickListener(null);
    getYzmView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;

    this.target = null;
  }
}
