/*
 * Connects six views of the layout to the fields of a SendGroupRedPacketBaseFragment and clears
 * them again. The constructor looks each view up by id in source and casts it to the field's type;
 * unbind sets all six fields and the stored target to null, and a second unbind throws
 * IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class SendGroupRedPacketBaseFragment_ViewBinding<T extends SendGroupRedPacketBaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SendGroupRedPacketBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is the description used in the failure message when the view is
    // missing or has the wrong type.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.send, "field 'commit'", Button.class);
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBalance = null;
    target.sendMoney = null;
    target.packageCount = null;
    target.message = null;
    target.commit = null;
    target.moneyShow = null;

    // Dropping the target makes this binder single-use; the check above rejects any later unbind.
    this.target = null;
  }
}
