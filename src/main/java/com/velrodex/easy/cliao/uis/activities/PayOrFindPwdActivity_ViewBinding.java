/*
 * Binds the views of PayOrFindPwdActivity's layout to its fields and sends clicks on four of them
 * to onViewClicked. The constructor looks up each id in the given source view, failing if one is
 * missing or of the wrong type. It keeps the four clickable views so unbind can detach their
 * listeners. unbind clears every bound field on the target, removes those listeners and drops the
 * target, after which another call throws.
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

public class PayOrFindPwdActivity_ViewBinding<T extends PayOrFindPwdActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the three view fields below are kept only so unbind can remove the click listener
   * each was given.
   */
  private View leftBackView;

  private View countryView;

  private View getYzmView;

  private View btnCommitView;

  @UiThread
  public PayOrFindPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onViewClicked'");
    target.leftBack = Utils.castView(view, R.id.left_back, "field 'leftBack'", ImageView.class);
    leftBackView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, then forwards to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields use findRequiredViewAsType, which looks up and casts in one step; clickable
    // ones are looked up first so the same View can also be stored and given a listener.
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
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
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    // The underline views are bound as plain View with no cast.
    target.phoneLine = Utils.findRequiredView(source, R.id.phone_line, "field 'phoneLine'");
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_yzm, "field 'getYzm' and method 'onViewClicked'");
    target.getYzm = Utils.castView(view, R.id.get_yzm, "field 'getYzm'", TextView.class);
    getYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yzmLine = Utils.findRequiredView(source, R.id.yzm_line, "field 'yzmLine'");
    target.pwdNew = Utils.findRequiredViewAsType(source, R.id.pwd_new, "field 'pwdNew'", EditText.class);
    target.pwdLine = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwdLine'");
    target.pwdAgain = Utils.findRequiredViewAsType(source, R.id.pwd_again, "field 'pwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rightCommit = Utils.findRequiredViewAsType(source, R.id.right_commit, "field 'rightCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftBack = null;
    target.centerTitle = null;
    target.country = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.phoneLine = null;
    target.authCode = null;
    target.getYzm = null;
    target.yzmLine = null;
    target.pwdNew = null;
    target.pwdLine = null;
    target.pwdAgain = null;
    target.btnCommit = null;
    target.rightCommit = null;

    // Removing the listeners stops the views holding the anonymous listeners that reach back to
    // the target.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    getYzmView.setOnClickListener(null);
    getYzmView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    this.target = null;
  }
}
