/*
 * Binds the views of a LocationActivity layout to its fields and sends clicks on the back button,
 * the right icon and the ok text to the activity's onClick. The constructor looks up ten views by
 * id. Three of them also get a listener and are saved in private fields, while the rest, including
 * the AMap MapView and the pull-to-refresh list, are only assigned. unbind can run only once: it
 * nulls all ten fields, detaches the three listeners and clears target.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach this view's listener; the other two private View fields work
   * the same way.
   */
  private View view2131820565;

  private View view2131820623;

  private View view2131820946;

  /**
   * A missing id or a view of the wrong type throws at once with the field named in the message,
   * so every field is set once construction finishes.
   */
  @UiThread
  public LocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131820565 = view;
    // All three listeners call the same onClick, which has to branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131820623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131820946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recyclerview field is filled from the view with id nearby. The description string uses
    // the field name, so a failure message mentions recyclerview, not nearby.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.nearby, "field 'recyclerview'", PullToRefreshRecyclerView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    // The map view is only assigned here; this binding makes none of the MapView lifecycle calls.
    target.gaodemapView = Utils.findRequiredViewAsType(source, R.id.gaodemapView, "field 'gaodemapView'", MapView.class);
    target.loadbar = Utils.findRequiredViewAsType(source, R.id.loadbar, "field 'loadbar'", ProgressBar.class);
    target.loadview = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'loadview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.ok = null;
    target.recyclerview = null;
    target.img = null;
    target.edittext = null;
    target.gaodemapView = null;
    target.loadbar = null;
    target.loadview = null;

    // Removing the listeners drops the hold each anonymous listener keeps on target through these
    // views.
    view2131820565.setOnClickListener(null);
    view2131820565 = null;
    view2131820623.setOnClickListener(null);
    view2131820623 = null;
    view2131820946.setOnClickListener(null);
    view2131820946 = null;

    // Clearing target last marks the binding as used up for the check above.
    this.target = null;
  }
}
