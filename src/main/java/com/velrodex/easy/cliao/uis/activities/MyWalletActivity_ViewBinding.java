/*
 * Binds MyWalletActivity's views and routes six clickable views to its single onClick through
 * debouncing listeners. Eight views become activity fields. iv_finish and tv_right get only a
 * listener, so the references held here are the only way unbind reaches them. unbind nulls the
 * fields, detaches all six listeners and finally drops target, so a repeated call throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds MyWalletActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View rechargeView;

  private View withdrawView;

  private View getmoneyView;

  private View payandsendView;

  private View ivFinishView;

  private View tvRightView;

  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view: looked up untyped, cast into the field,
    // remembered in a member and given its listener.
    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onClick'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick, which must switch on the view's id.
        target.onClick(p0);
      }
    });
    target.linearn1 = Utils.findRequiredViewAsType(source, R.id.linearn1, "field 'linearn1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onClick'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", TextView.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getmoney, "field 'getmoney' and method 'onClick'");
    target.getmoney = Utils.castView(view, R.id.getmoney, "field 'getmoney'", LinearLayout.class);
    getmoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payandsend, "field 'payandsend' and method 'onClick'");
    target.payandsend = Utils.castView(view, R.id.payandsend, "field 'payandsend'", LinearLayout.class);
    payandsendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityMyWallet = Utils.findRequiredViewAsType(source, R.id.activity_my_wallet, "field 'activityMyWallet'", LinearLayout.class);
    target.image_wlallet = Utils.findRequiredViewAsType(source, R.id.image_wlallet, "field 'image_wlallet'", ImageView.class);
    // Only a method is bound to this view, so no target field is set and the description names
    // just onClick.
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onClick'");
    ivFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    tvRightView = view;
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
    // A repeated unbind stops here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.money = null;
    target.recharge = null;
    target.linearn1 = null;
    target.withdraw = null;
    target.getmoney = null;
    target.payandsend = null;
    target.activityMyWallet = null;
    target.image_wlallet = null;

    // Removing each listener drops the anonymous listener objects, which hold a reference to
    // target.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    getmoneyView.setOnClickListener(null);
    getmoneyView = null;
    payandsendView.setOnClickListener(null);
    payandsendView = null;
    ivFinishView.setOnClickListener(null);
    ivFinishView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    // Cleared last so that the guard above rejects any later call.
    this.target = null;
  }
}
