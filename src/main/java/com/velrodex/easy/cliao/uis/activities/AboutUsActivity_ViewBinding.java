/*
 * Binds the about screen's views into fields of the target activity and sends clicks on five of
 * them to its onViewClicked, then undoes all of this in unbind. The constructor looks up each view
 * by id in the source view, and ButterKnife's Utils throws if a required view is missing or has
 * the wrong type. The five clickable views are also kept in fields of this class so that unbind
 * can detach their listeners. unbind may run only once after construction, because it nulls target
 * and a second call throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.view.AutoSplitTextView;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  /**
   * Held so that unbind can clear its fields. It is null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is stored once in the constructor so that unbind can remove its listener
   * later.
   */
  private View view2131820822;

  private View view2131820823;

  private View view2131820824;

  private View view2131820825;

  private View view2131820821;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    // The description string only feeds the exception message when the id is not found in the
    // source view.
    view = Utils.findRequiredView(source, R.id.tv_xuke, "field 'tvXuke' and method 'onViewClicked'");
    target.tvXuke = Utils.castView(view, R.id.tv_xuke, "field 'tvXuke'", TextView.class);
    view2131820822 = view;
    // All five listeners call the same onViewClicked, so the passed view is the only thing that
    // tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "field 'tvYinsi' and method 'onViewClicked'");
    target.tvYinsi = Utils.castView(view, R.id.tv_yinsi, "field 'tvYinsi'", TextView.class);
    view2131820823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guifan, "field 'tvGuifan' and method 'onViewClicked'");
    target.tvGuifan = Utils.castView(view, R.id.tv_guifan, "field 'tvGuifan'", TextView.class);
    view2131820824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shejiaoquan, "field 'tvShejiaoquan' and method 'onViewClicked'");
    target.tvShejiaoquan = Utils.castView(view, R.id.tv_shejiaoquan, "field 'tvShejiaoquan'", TextView.class);
    view2131820825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jiance, "field 'tvJiance' and method 'onViewClicked'");
    target.tvJiance = Utils.castView(view, R.id.tv_jiance, "field 'tvJiance'", TextView.class);
    view2131820821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The content views are cast to AutoSplitTextView, so a layout that has a plain TextView at
    // these ids fails here at bind time.
    target.tvModel1 = Utils.findRequiredViewAsType(source, R.id.tv_model1, "field 'tvModel1'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tvContent1, "field 'tvContent1'", AutoSplitTextView.class);
    target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model2, "field 'tvModel2'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tvContent2, "field 'tvContent2'", AutoSplitTextView.class);
    target.tvModel3 = Utils.findRequiredViewAsType(source, R.id.tv_model3, "field 'tvModel3'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tvContent3, "field 'tvContent3'", AutoSplitTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentVersion = null;
    target.tvXuke = null;
    target.tvYinsi = null;
    target.tvGuifan = null;
    target.tvShejiaoquan = null;
    target.tvJiance = null;
    target.tvModel1 = null;
    target.tvContent1 = null;
    target.tvModel2 = null;
    target.tvContent2 = null;
    target.tvModel3 = null;
    target.tvContent3 = null;

    // The listeners are cleared because each anonymous listener keeps a reference to target.
    view2131820822.setOnClickListener(null);
    view2131820822 = null;
    view2131820823.setOnClickListener(null);
    view2131820823 = null;
    view2131820824.setOnClickListener(null);
    view2131820824 = null;
    view2131820825.setOnClickListener(null);
    view2131820825 = null;
    view2131820821.setOnClickListener(null);
    view2131820821 = null;

    this.target = null;
  }
}
