/*
 * Connects SendAAActivity's view fields to the views in its layout, and sends clicks on the back
 * image and the confirm button to onViewClicked. The constructor must run before the activity uses
 * any bound field. unbind reverses everything: it clears every field and both click listeners, and
 * it may be called only once per binding.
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
import com.yuyh.library.view.image.CircleImageView;

public class SendAAActivity_ViewBinding<T extends SendAAActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Keeps the back view so that unbind can detach its click listener.
   */
  private View view2131820565;

  /**
   * Keeps the confirm button view for the same reason.
   */
  private View view2131820813;

  @UiThread
  public SendAAActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description, which names both the field and the click method, if the
    // layout lacks this id. That makes a layout mismatch show up at bind time.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131820565 = view;
    // A debouncing listener, so rapid repeated taps are collapsed before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
    target.edNums = Utils.findRequiredViewAsType(source, R.id.ed_nums, "field 'edNums'", EditText.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    // The confirm button serves as both a field and a click source, which is why its view is
    // looked up untyped first and then cast.
    view = Utils.findRequiredView(source, R.id.sure_bt, "field 'sureBt' and method 'onViewClicked'");
    target.sureBt = Utils.castView(view, R.id.sure_bt, "field 'sureBt'", Button.class);
    view2131820813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAmtMoney = Utils.findRequiredViewAsType(source, R.id.tv_amtmoney, "field 'tvAmtMoney'", TextView.class);
    target.tvAmtNums = Utils.findRequiredViewAsType(source, R.id.tv_amtnums, "field 'tvAmtNums'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of running into null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvDiscribe = null;
    target.edNums = null;
    target.edMoney = null;
    target.edContent = null;
    target.sureBt = null;
    target.tvAmtMoney = null;
    target.tvAmtNums = null;

    // Detaching the listeners means the views no longer hold callbacks that reference the
    // activity.
    view2131820565.setOnClickListener(null);
    view2131820565 = null;
    view2131820813.setOnClickListener(null);
    view2131820813 = null;

    this.target = null;
  }
}
