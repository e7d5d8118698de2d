/*
 * Binds the transfer details screen's views into fields of the target activity and sends clicks on
 * the confirm view to its onClick. unbind reverses this and may run only once, since a second call
 * throws after target has been nulled.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class AffirmReceiveTransferActivity_ViewBinding<T extends AffirmReceiveTransferActivity> implements Unbinder {
  protected T target;

  /**
   * The confirm view, kept so that unbind can remove its click listener.
   */
  private View view2131820831;

  @UiThread
  public AffirmReceiveTransferActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // Looked up once as a plain View so that the same instance is both cast into receive and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.affirm_receive, "field 'receive' and method 'onClick'");
    target.receive = Utils.castView(view, R.id.affirm_receive, "field 'receive'", TextView.class);
    view2131820831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick tells this view apart by its id, affirm_receive.
        target.onClick(p0);
      }
    });
    target.stateHintReceiveNo = Utils.findRequiredViewAsType(source, R.id.state_hint_receive_no, "field 'stateHintReceiveNo'", TextView.class);
    target.stateHintReceived = Utils.findRequiredViewAsType(source, R.id.state_hint_received, "field 'stateHintReceived'", TextView.class);
    target.transferTime = Utils.findRequiredViewAsType(source, R.id.transfer_time, "field 'transferTime'", TextView.class);
    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stateTitle = null;
    target.money = null;
    target.receive = null;
    target.stateHintReceiveNo = null;
    target.stateHintReceived = null;
    target.transferTime = null;
    target.receiveTime = null;
    target.stateImg = null;

    // Removing the listener drops its reference to target.
    view2131820831.setOnClickListener(null);
    view2131820831 = null;

    this.target = null;
  }
}
