/*
 * Binds GroupDetailsActivity's name, id and join views and routes clicks on the back and join
 * views to its onClick. It keeps those two views so unbind can detach their listeners before
 * clearing the fields and the target. A missing or mistyped view makes the constructor throw, and
 * a second unbind throws because target is already null.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates:
 * binds GroupDetailsActivity's @BindView fields and sends the clicks of @OnClick to onClick.
 */
public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewBtnJoin;

  @UiThread
  public GroupDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_join is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    viewBtnJoin = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvId = null;
    target.btnJoin = null;

    // Detaching the listeners drops their hold on the target through the anonymous classes.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;

    this.target = null;
  }
}
