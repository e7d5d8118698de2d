/*
 * Binds TixianActivity's ten view fields from the inflated source view. The back image, the
 * bt_tixian button and the ok text also route clicks to onViewClicked through debouncing
 * listeners. The title, the right icon, the account fields, the balance text and the two inputs
 * are only looked up and cast. unbind() nulls all ten fields, removes the three listeners and
 * clears target, so it works once and a second call throws.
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
 * binds TixianActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class TixianActivity_ViewBinding<T extends TixianActivity> implements Unbinder {
  protected T target;

  /**
   * These three view fields mirror the clickable views, so unbind() can still reach them after the
   * target fields are nulled.
   */
  private View preVBackView;

  private View btTixianView;

  private View okView;

  @UiThread
  public TixianActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // All three clickable views share onViewClicked, which gets the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // right is bound as an ImageView with no click handler here.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_tixian, "field 'btTixian' and method 'onViewClicked'");
    target.btTixian = Utils.castView(view, R.id.bt_tixian, "field 'btTixian'", Button.class);
    btTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_account_member = Utils.findRequiredViewAsType(source, R.id.et_account_member, "field 'et_account_member'", EditText.class);
    target.et_account_username = Utils.findRequiredViewAsType(source, R.id.et_account_username, "field 'et_account_username'", EditText.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    // ok is a TextView that still receives clicks. The cast type must match the view in the
    // layout, or the binding throws.
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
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
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.btTixian = null;
    target.et_account_member = null;
    target.et_account_username = null;
    target.tv_balance = null;
    target.amount = null;
    target.edittext = null;
    target.ok = null;

    // Removing the listeners releases the anonymous classes that hold target.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    btTixianView.setOnClickListener(null);
    btTixianView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
