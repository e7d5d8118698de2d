/*
 * Binds SetFragment's views when built: each clickable view is looked up by id, cast to its
 * field's type, kept in a private field and given a debounced listener that calls target.onClick
 * with the view. userIdText is bound with no listener, and one clickable view gets a handler but
 * no field. unbind clears the target's fields first, then takes the listener off every kept view,
 * and finally drops the target, so a second unbind throws.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds SetFragment's @BindView fields and @OnClick handlers; unbind() releases them.
 * Literal ids are kept as the class gives them; res/values/public.xml pins them to named ids.
 */
public class SetFragment_ViewBinding<T extends SetFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each kept view exists only so that unbind can remove its listener; the field name repeats the
   * literal id it was found by.
   */
  private View view2131820926;

  private View view2131821191;

  private View view2131821174;

  private View view2131821532;

  private View view2131821528;

  private View view2131821530;

  private View view2131821529;

  private View view2131821531;

  @UiThread
  public SetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A single local is reused for each lookup below; the private fields hold the views that are
    // kept.
    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names both the
    // field and the method in the message.
    view = Utils.findRequiredView(source, 2131820926, "field 'headImage' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so the field's type and the layout
    // must agree.
    target.headImage = Utils.castView(view, 2131820926, "field 'headImage'", ImageView.class);
    view2131820926 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset
    // on the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler forwards to one target method, which tells the views apart by the View it
        // receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131821191, "field 'twoDimensionCode' and method 'onClick'");
    target.twoDimensionCode = Utils.castView(view, 2131821191, "field 'twoDimensionCode'", ImageView.class);
    view2131821191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131821174, "field 'nick' and method 'onClick'");
    // The nick field is a TextView but is clickable too, with the same forwarding as the others.
    target.nick = Utils.castView(view, 2131821174, "field 'nick'", TextView.class);
    view2131821174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound through the R.id constant with no click handler, so there is no kept view for it and
    // unbind only clears the field.
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userIdText'", TextView.class);
    view = Utils.findRequiredView(source, 2131821532, "field 'privacy' and method 'onClick'");
    // privacy, myWallet, colaction and linearNick are LinearLayouts; the whole row takes the tap.
    target.privacy = Utils.castView(view, 2131821532, "field 'privacy'", LinearLayout.class);
    view2131821532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131821528, "field 'myWallet' and method 'onClick'");
    target.myWallet = Utils.castView(view, 2131821528, "field 'myWallet'", LinearLayout.class);
    view2131821528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131821530, "field 'colaction' and method 'onClick'");
    target.colaction = Utils.castView(view, 2131821530, "field 'colaction'", LinearLayout.class);
    view2131821530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131821529, "field 'linearNick' and method 'onClick'");
    target.linearNick = Utils.castView(view, 2131821529, "field 'linearNick'", LinearLayout.class);
    view2131821529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view only gets a click handler; the target has no field for it, so it is held only
    // here.
    view = Utils.findRequiredView(source, 2131821531, "method 'onClick'");
    view2131821531 = view;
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
    // Fails fast on a repeated unbind instead of calling setOnClickListener on kept views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are cleared before the listeners, and userIdText among them even though
    // it has no listener.
    target.headImage = null;
    target.twoDimensionCode = null;
    target.nick = null;
    target.userIdText = null;
    target.privacy = null;
    target.myWallet = null;
    target.colaction = null;
    target.linearNick = null;

    // Removing each listener breaks the link from the views to the listeners, which capture the
    // target, after unbind.
    view2131820926.setOnClickListener(null);
    view2131820926 = null;
    view2131821191.setOnClickListener(null);
    view2131821191 = null;
    view2131821174.setOnClickListener(null);
    view2131821174 = null;
    view2131821532.setOnClickListener(null);
    view2131821532 = null;
    view2131821528.setOnClickListener(null);
    view2131821528 = null;
    view2131821530.setOnClickListener(null);
    view2131821530 = null;
    view2131821529.setOnClickListener(null);
    view2131821529 = null;
    view2131821531.setOnClickListener(null);
    view2131821531 = null;

    // Cleared last, after both the fields and the listeners have been released.
    this.target = null;
  }
}
