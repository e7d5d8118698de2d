/*
 * Binds TransferAccountsActivity's views: the back image, the avatar, the nickname, the money and
 * message inputs, the commit button and the balance text. Clicks on the back image and the commit
 * button both call onClick. unbind() nulls the seven fields, removes the two listeners and clears
 * target, so calling it twice throws.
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
 * binds TransferAccountsActivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class TransferAccountsActivity_ViewBinding<T extends TransferAccountsActivity> implements Unbinder {
  protected T target;

  private View backImgView;

  private View commitView;

  @UiThread
  public TransferAccountsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field name differs from the id: the R.id.pre_v_back view is stored in backImg, and the
    // description string names the field in error messages.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    // money and message are plain EditTexts; no filter or listener is attached to them here.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitView = view;
    // The commit button shares onClick with the back image, so that method receives either view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.headImg = null;
    target.nickName = null;
    target.money = null;
    target.message = null;
    target.commit = null;
    target.tvBalance = null;

    // Removing the listeners releases the anonymous classes that hold target.
    backImgView.setOnClickListener(null);
    backImgView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
