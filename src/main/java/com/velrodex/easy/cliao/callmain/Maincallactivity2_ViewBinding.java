/*
 * Binds the call screen's views and click handlers, and releases them again. The constructor looks
 * up each view by id in source, casts it, and stores it in a field of target. Eight clickable
 * views get a debouncing listener, and each one calls target.onViewClicked with the clicked view.
 * Those eight views are also kept in fields here so unbind() can detach their listeners. The
 * constructor must run once per view tree, and unbind() may run only once afterwards.
 */
package com.velrodex.easy.cliao.callmain;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds Maincallactivity2's @BindView fields and @OnClick handlers; unbind() releases them.
 * Literal ids are kept as the class gives them; res/values/public.xml pins them to named ids.
 */
public class Maincallactivity2_ViewBinding<T extends Maincallactivity2> implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind() clears it, which lets a second unbind() be
   * detected.
   */
  protected T target;

  /**
   * This and the following view fields exist only so that unbind() can remove the click listeners.
   */
  private View openFloatButtonView;

  private View tbSwitchView;

  private View btGuaduanView;

  private View btCancleView;

  private View tvGuaduanView;

  private View imgTabBigandsmallView;

  private View layoutLineView;

  /**
   * Named after the literal id it is found by; no target field is bound to this view.
   */
  private View view2131821407;

  @UiThread
  public Maincallactivity2_ViewBinding(final T target, View source) {
    this.target = target;

    // A scratch reference reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the layout lacks
    // the id; every lookup here is required.
    target.floatPriView = Utils.findRequiredViewAsType(source, R.id.ll_float, "field 'floatPriView'", LinearLayout.class);
    // A single lookup serves both the field and the click listener; castView then checks the type
    // separately.
    view = Utils.findRequiredView(source, R.id.iv_small, "field 'openFloatButton' and method 'onViewClicked'");
    target.openFloatButton = Utils.castView(view, R.id.iv_small, "field 'openFloatButton'", ImageView.class);
    openFloatButtonView = view;
    // The debouncing listener ignores further clicks until the main thread has run once more, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so a single handler serves all eight views and can tell
        // them apart.
        target.onViewClicked(p0);
      }
    });
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    target.iv_heard = Utils.findRequiredViewAsType(source, R.id.iv_heard, "field 'iv_heard'", ImageView.class);
    target.rl_heard = Utils.findRequiredViewAsType(source, R.id.rl_heard, "field 'rl_heard'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    tbSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_guaduan, "field 'btGuaduan' and method 'onViewClicked'");
    target.btGuaduan = Utils.castView(view, R.id.bt_guaduan, "field 'btGuaduan'", ImageView.class);
    btGuaduanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The only view bound as a GLSurfaceView; its cast fails at bind time if the layout uses
    // another view type.
    target.friendVideo = Utils.findRequiredViewAsType(source, R.id.friend_video, "field 'friendVideo'", GLSurfaceView.class);
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    btCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guaduan, "field 'tvGuaduan' and method 'onViewClicked'");
    target.tvGuaduan = Utils.castView(view, R.id.tv_guaduan, "field 'tvGuaduan'", TextView.class);
    tvGuaduanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; it gets no click listener.
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_tab_bigandsmall, "field 'imgTabBigandsmall' and method 'onViewClicked'");
    target.imgTabBigandsmall = Utils.castView(view, R.id.img_tab_bigandsmall, "field 'imgTabBigandsmall'", ImageView.class);
    imgTabBigandsmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Gets a click listener but no field on target.
    view = Utils.findRequiredView(source, R.id.layout_line, "method 'onViewClicked'");
    layoutLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up by a literal id instead of an R.id constant; it gets a listener and no field.
    view = Utils.findRequiredView(source, 2131821407, "method 'onViewClicked'");
    view2131821407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails loudly, because the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields keeps the activity from holding views of a destroyed layout.
    target.floatPriView = null;
    target.openFloatButton = null;
    target.parentView = null;
    target.iv_heard = null;
    target.rl_heard = null;
    target.tbSwitch = null;
    target.tv_name = null;
    target.btGuaduan = null;
    target.friendVideo = null;
    target.tv_timer = null;
    target.btCancle = null;
    target.tvGuaduan = null;
    target.tvCancle = null;
    target.imgTabBigandsmall = null;

    // Each listener is detached before its reference is dropped; otherwise the view would keep
    // this binding and its target reachable.
    openFloatButtonView.setOnClickListener(null);
    openFloatButtonView = null;
    tbSwitchView.setOnClickListener(null);
    tbSwitchView = null;
    btGuaduanView.setOnClickListener(null);
    btGuaduanView = null;
    btCancleView.setOnClickListener(null);
    btCancleView = null;
    tvGuaduanView.setOnClickListener(null);
    tvGuaduanView = null;
    imgTabBigandsmallView.setOnClickListener(null);
    imgTabBigandsmallView = null;
    layoutLineView.setOnClickListener(null);
    layoutLineView = null;
    view2131821407.setOnClickListener(null);
    view2131821407 = null;

    // Marks the bindings as cleared, for the check at the top.
    this.target = null;
  }
}
