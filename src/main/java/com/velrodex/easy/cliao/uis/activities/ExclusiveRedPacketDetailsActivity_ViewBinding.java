/*
 * Assigns ExclusiveRedPacketDetailsActivity's head image, nick name, text, claimed-count text and
 * recycler list by id from source. No click handling is attached. unbind() nulls those fields. It
 * can run once per binding.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds ExclusiveRedPacketDetailsActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class ExclusiveRedPacketDetailsActivity_ViewBinding<T extends ExclusiveRedPacketDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExclusiveRedPacketDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or has another
    // view type.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.alreadyGetCount = Utils.findRequiredViewAsType(source, R.id.already_get_count, "field 'alreadyGetCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImg = null;
    target.nickName = null;
    target.textView = null;
    target.alreadyGetCount = null;
    target.recyclerView = null;

    // Releasing the target keeps this binding from holding the activity after unbinding.
    this.target = null;
  }
}
