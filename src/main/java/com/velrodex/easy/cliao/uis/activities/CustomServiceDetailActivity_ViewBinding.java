/*
 * Assigns CustomServiceDetailActivity's avatar, name, introduction, account text and send button
 * by id from source, with no listeners attached. unbind() sets all five fields back to null. It
 * may run once per binding.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.yuyh.library.view.image.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds CustomServiceDetailActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class CustomServiceDetailActivity_ViewBinding<T extends CustomServiceDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomServiceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar is looked up as the library's CircleImageView. A view of another type under this
    // id fails the cast with an error naming 'img'.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
    target.tvCustomServiceName = Utils.findRequiredViewAsType(source, R.id.tv_custom_service_name, "field 'tvCustomServiceName'", TextView.class);
    target.tvCustomServiceIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_custom_service_introduce, "field 'tvCustomServiceIntroduce'", TextView.class);
    target.tvAccountBody = Utils.findRequiredViewAsType(source, R.id.tv_account_body, "field 'tvAccountBody'", TextView.class);
    target.bSendMsg = Utils.findRequiredViewAsType(source, R.id.b_send_msg, "field 'bSendMsg'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing twice is refused: the first unbind() nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.tvCustomServiceName = null;
    target.tvCustomServiceIntroduce = null;
    target.tvAccountBody = null;
    target.bSendMsg = null;

    // Dropping the target lets the activity be collected even if this binding object is still
    // referenced.
    this.target = null;
  }
}
