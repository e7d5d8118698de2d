/*
 * Binds the views of an ImagePagerActivity layout to the activity's fields and sends clicks on six
 * of them to the activity's onViewClicked method. The constructor looks up each view by id in the
 * source view and casts it to the field's widget type. It keeps the six clickable views in private
 * fields so that unbind can detach their listeners later. unbind can run only once after
 * construction: it nulls every bound field, clears the six listeners and drops target, and a
 * second call throws IllegalStateException.
 */
package com.velrodex.easy.cliao.uis.activities;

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

public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the other private View fields below
   * serve the same purpose.
   */
  private View view2131820565;

  private View view2131821042;

  private View view2131821045;

  private View view2131821048;

  private View view2131821055;

  private View view2131821056;

  /**
   * Every lookup goes through findRequiredView or findRequiredViewAsType. A missing id or a view
   * of the wrong type stops binding with an exception that carries the description string, so no
   * bound field is left null.
   */
  @UiThread
  public ImagePagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The found view is used three ways: it becomes the field, it is saved for unbind, and it gets
    // the listener. So it is looked up once and then cast separately.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131820565 = view;
    // DebouncingOnClickListener passes the click on to doClick. All six listeners call the same
    // onViewClicked, so that method has to tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only displayed are bound with one typed lookup and get no listener.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", RelativeLayout.class);
    target.btParise = Utils.findRequiredViewAsType(source, R.id.bt_parise, "field 'btParise'", TextView.class);
    target.btComment = Utils.findRequiredViewAsType(source, R.id.bt_comment, "field 'btComment'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvParise = Utils.findRequiredViewAsType(source, R.id.tv_parise, "field 'tvParise'", TextView.class);
    target.dtail = Utils.findRequiredViewAsType(source, R.id.dtail, "field 'dtail'", RelativeLayout.class);
    target.tvtext = Utils.findRequiredViewAsType(source, R.id.tvtext, "field 'tvtext'", TextView.class);
    target.titleNums = Utils.findRequiredViewAsType(source, R.id.title_nums, "field 'titleNums'", TextView.class);
    target.imgPrasise = Utils.findRequiredViewAsType(source, R.id.img_prasise, "field 'imgPrasise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.parise_layout, "field 'pariseLayout' and method 'onViewClicked'");
    target.pariseLayout = Utils.castView(view, R.id.parise_layout, "field 'pariseLayout'", LinearLayout.class);
    view2131821042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPinlun = Utils.findRequiredViewAsType(source, R.id.img_pinlun, "field 'imgPinlun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pinglun_layout, "field 'pinglunLayout' and method 'onViewClicked'");
    target.pinglunLayout = Utils.castView(view, R.id.pinglun_layout, "field 'pinglunLayout'", LinearLayout.class);
    view2131821045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_layout, "field 'detailLayout' and method 'onViewClicked'");
    target.detailLayout = Utils.castView(view, R.id.detail_layout, "field 'detailLayout'", RelativeLayout.class);
    view2131821048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view2131821055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    view2131821056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor, so the activity holds no view references once unbinding is done.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second call to unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.tvYear = null;
    target.tvTime = null;
    target.activityTitle = null;
    target.btParise = null;
    target.btComment = null;
    target.tvComment = null;
    target.tvParise = null;
    target.dtail = null;
    target.tvtext = null;
    target.titleNums = null;
    target.imgPrasise = null;
    target.pariseLayout = null;
    target.imgPinlun = null;
    target.pinglunLayout = null;
    target.detailLayout = null;
    target.imgDelete = null;
    target.deleteLayout = null;
    target.tvChange = null;

    // Each anonymous listener captures target, so removing the listeners stops these views from
    // keeping the activity reachable.
    view2131820565.setOnClickListener(null);
    view2131820565 = null;
    view2131821042.setOnClickListener(null);
    view2131821042 = null;
    view2131821045.setOnClickListener(null);
    view2131821045 = null;
    view2131821048.setOnClickListener(null);
    view2131821048 = null;
    view2131821055.setOnClickListener(null);
    view2131821055 = null;
    view2131821056.setOnClickListener(null);
    view2131821056 = null;

    // Clearing target last marks this binding as used up.
    this.target = null;
  }
}
