/*
 * Binds MainActivity's view fields to views found under a root view, wires their click handling,
 * and undoes both in unbind. The constructor looks up each id in source, casts the view to the
 * field's type and stores it on the target. Seven of these views also get a
 * DebouncingOnClickListener that forwards to target.onClick, and each such view is kept in a
 * private field so unbind can detach its listener. The target must be bound once and unbound once,
 * because unbind clears target and throws when called again.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.view.MylimitViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View messageLayoutView;

  private View friendLayoutView;

  private View plusSearchView;

  private View plusAddView;

  private View findLayoutView;

  private View setLayoutView;

  private View shangcLayoutView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent from source; the description
    // string is used in that error message.
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'onClick'");
    // castView throws if the found view is not a RelativeLayout, so the layout and the field type
    // must agree.
    target.messageLayout = Utils.castView(view, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
    messageLayoutView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven click listeners call the same target.onClick, which must tell the views apart
        // by the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_layout, "field 'friendLayout' and method 'onClick'");
    target.friendLayout = Utils.castView(view, R.id.friend_layout, "field 'friendLayout'", RelativeLayout.class);
    friendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call and fails the same way.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.friend = Utils.findRequiredViewAsType(source, R.id.friend, "field 'friend'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TextView.class);
    target.message_num = Utils.findRequiredViewAsType(source, R.id.message_num, "field 'message_num'", TextView.class);
    target.friend_num = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friend_num'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // The layout must declare this custom ViewPager class at id_viewpager, or the cast fails.
    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", MylimitViewPager.class);
    view = Utils.findRequiredView(source, R.id.plus_search, "field 'plusSearch' and method 'onClick'");
    target.plusSearch = Utils.castView(view, R.id.plus_search, "field 'plusSearch'", TintImageView.class);
    plusSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rich_scan = Utils.findRequiredViewAsType(source, R.id.rich_scan, "field 'rich_scan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.plus_add, "field 'plusAdd' and method 'onClick'");
    target.plusAdd = Utils.castView(view, R.id.plus_add, "field 'plusAdd'", TintImageView.class);
    plusAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mejiazai = Utils.findRequiredViewAsType(source, R.id.mes_jiazai, "field 'mejiazai'", ImageView.class);
    target.netState = Utils.findRequiredViewAsType(source, R.id.net_state, "field 'netState'", RelativeLayout.class);
    target.close_img = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'close_img'", ImageView.class);
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_layout, "field 'find_layout' and method 'onClick'");
    target.find_layout = Utils.castView(view, R.id.find_layout, "field 'find_layout'", RelativeLayout.class);
    findLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_layout, "field 'set_layout' and method 'onClick'");
    target.set_layout = Utils.castView(view, R.id.set_layout, "field 'set_layout'", RelativeLayout.class);
    setLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bar_rel = Utils.findRequiredViewAsType(source, R.id.bar_rel, "field 'bar_rel'", RelativeLayout.class);
    target.findnews = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'findnews'", TextView.class);
    target.imgshangcheng = Utils.findRequiredViewAsType(source, R.id.img_shangcheng, "field 'imgshangcheng'", ImageView.class);
    // This view is bound for clicks only and has no field on the target, so the description names
    // the method alone and unbind has no field to clear for it.
    view = Utils.findRequiredView(source, R.id.shangc_layout, "method 'onClick'");
    shangcLayoutView = view;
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
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the target's references to views; any later use of these fields on
    // the target sees null.
    target.messageLayout = null;
    target.friendLayout = null;
    target.message = null;
    target.friend = null;
    target.group = null;
    target.set = null;
    target.message_num = null;
    target.friend_num = null;
    target.mainLayout = null;
    target.idViewpager = null;
    target.plusSearch = null;
    target.rich_scan = null;
    target.plusAdd = null;
    target.title = null;
    target.mejiazai = null;
    target.netState = null;
    target.close_img = null;
    target.find_num = null;
    target.find_layout = null;
    target.set_layout = null;
    target.bar_rel = null;
    target.findnews = null;
    target.imgshangcheng = null;

    // The listener is removed before the reference is dropped, so the view can no longer call back
    // into target.onClick.
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    friendLayoutView.setOnClickListener(null);
    friendLayoutView = null;
    plusSearchView.setOnClickListener(null);
    plusSearchView = null;
    plusAddView.setOnClickListener(null);
    plusAddView = null;
    findLayoutView.setOnClickListener(null);
    findLayoutView = null;
    setLayoutView.setOnClickListener(null);
    setLayoutView = null;
    shangcLayoutView.setOnClickListener(null);
    shangcLayoutView = null;

    // Cleared last, so every field and listener is already released when the guard starts
    // rejecting further calls.
    this.target = null;
  }
}
