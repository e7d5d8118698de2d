/*
 * Connects a SendOrdinaryRedPacket to the views of an already inflated layout. The constructor
 * looks up each view under source by id, casts it and stores it in the target's fields. It also
 * routes clicks on the send button and the back view to the target's onClick. unbind() reverses
 * all of this by nulling the fields, detaching both listeners and dropping target, so it works
 * once and a second call throws.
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
 * binds SendOrdinaryRedPacket's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class SendOrdinaryRedPacket_ViewBinding<T extends SendOrdinaryRedPacket> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the listener; target.send holds the same view cast to Button.
   */
  private View sendView;

  private View preVBackView;

  @UiThread
  public SendOrdinaryRedPacket_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is absent under source or the view has
    // another type, so the layout must contain every id used here.
    target.title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'title'", TextView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.edit_message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'edit_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    // The back view gets a click handler but is not stored in any target field, so preVBackView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    preVBackView = view;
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
    // A null target means unbind() already ran; this turns a second call into a clear exception
    // instead of a failure on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.sendMoney = null;
    target.edit_message = null;
    target.send = null;
    target.tvBalance = null;
    target.sum_money = null;

    sendView.setOnClickListener(null);
    sendView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;

    this.target = null;
  }
}
