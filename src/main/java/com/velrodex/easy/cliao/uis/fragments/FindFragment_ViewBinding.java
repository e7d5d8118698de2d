package com.velrodex.easy.cliao.uis.fragments;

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
 * Binds the four entry layouts, the two badge texts and the avatar to FindFragment, and routes the
 * entry taps to its onClick.
 */
public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  private View view2131821531;

  private View view2131821638;

  private View view2131821639;

  private View view2131821640;

  /**
   * Every view must exist in the layout with the expected type, or binding fails and names the
   * field in quotes.
   */
  @UiThread
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.circle_layout, "field 'circleLayout' and method 'onClick'");
    target.circleLayout = Utils.castView(view, R.id.circle_layout, "field 'circleLayout'", RelativeLayout.class);
    view2131821531 = view;
    // DebouncingOnClickListener ignores further taps until the first has been handled on the main
    // thread, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoyiyao_layout, "field 'yaoyiyao' and method 'onClick'");
    target.yaoyiyao = Utils.castView(view, R.id.yaoyiyao_layout, "field 'yaoyiyao'", LinearLayout.class);
    view2131821638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearby_layout, "field 'nearby' and method 'onClick'");
    target.nearby = Utils.castView(view, R.id.nearby_layout, "field 'nearby'", LinearLayout.class);
    view2131821639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "field 'scan' and method 'onClick'");
    target.scan = Utils.castView(view, R.id.scan_layout, "field 'scan'", LinearLayout.class);
    view2131821640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.find_news = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'find_news'", TextView.class);
    target.imgFriend = Utils.findRequiredViewAsType(source, R.id.img_friend, "field 'imgFriend'", ImageView.class);
  }

  /**
   * A second unbind throws, because target is cleared at the end of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleLayout = null;
    target.yaoyiyao = null;
    target.nearby = null;
    target.scan = null;
    target.find_num = null;
    target.find_news = null;
    target.imgFriend = null;

    // The listeners are removed so the views no longer reach the fragment after unbinding.
    view2131821531.setOnClickListener(null);
    view2131821531 = null;
    view2131821638.setOnClickListener(null);
    view2131821638 = null;
    view2131821639.setOnClickListener(null);
    view2131821639 = null;
    view2131821640.setOnClickListener(null);
    view2131821640 = null;

    this.target = null;
  }
}
