/*
 * Connects the activity to its layout. The constructor finds each required view by id in the
 * source view, casts it and stores it in the matching target field. For change_type and send it
 * also installs a debouncing click listener that forwards to target.onClick. unbind clears every
 * field and both listeners and nulls the target, so a second call throws IllegalStateException.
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

public class SendRedPackageGroupActivity_ViewBinding<T extends SendRedPackageGroupActivity> implements Unbinder {
  protected T target;

  /**
   * These keep the two clickable views so that unbind can remove their listeners.
   */
  private View view2131821307;

  private View view2131821303;

  @UiThread
  public SendRedPackageGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; the quoted text names the field in the error raised when the view
    // is missing or of another type.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    // A single lookup serves both the field and the click binding, so the same view gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    view2131821307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    view2131821303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pinText = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinText'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.message = null;
    target.moneyCount = null;
    target.explain = null;
    target.change = null;
    target.moneyShow = null;
    target.commit = null;
    target.pinText = null;
    target.tvBalance = null;
    target.tvTips = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the activity.
    view2131821307.setOnClickListener(null);
    view2131821307 = null;
    view2131821303.setOnClickListener(null);
    view2131821303 = null;

    this.target = null;
  }
}
