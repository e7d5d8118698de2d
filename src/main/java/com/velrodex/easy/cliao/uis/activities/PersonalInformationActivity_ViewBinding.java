/*
 * Binds PersonalInformationActivity's views to its fields and sends clicks on eight of them to its
 * onClick method. Each required id is looked up in the source view and cast to the declared type,
 * failing if it is missing or of another type. The eight clickable views are also stored here so
 * unbind can detach their listeners. unbind nulls all sixteen bound fields, clears those listeners
 * and drops the target; calling it again throws IllegalStateException.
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

public class PersonalInformationActivity_ViewBinding<T extends PersonalInformationActivity> implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  protected T target;

  /**
   * This and the seven view fields below hold one clickable view each, used only by unbind to
   * remove its listener.
   */
  private View linearNickView;

  private View linearSexView;

  private View linearCityView;

  private View linearSignView;

  private View linearHeadView;

  private View rightCommitView;

  private View leftBackView;

  private View headImgView;

  @UiThread
  public PersonalInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
    target.linearNick = Utils.castView(view, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
    linearNickView = view;
    // Each clickable view gets its own debouncing listener, but all forward to the single onClick,
    // which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sex, "field 'linearSex' and method 'onClick'");
    target.linearSex = Utils.castView(view, R.id.linear_sex, "field 'linearSex'", LinearLayout.class);
    linearSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_city, "field 'linearCity' and method 'onClick'");
    target.linearCity = Utils.castView(view, R.id.linear_city, "field 'linearCity'", LinearLayout.class);
    linearCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sign, "field 'linearSign' and method 'onClick'");
    // Unlike the other rows, the linear_sign view is cast to RelativeLayout, so the layout must
    // declare it with that type for the cast to pass.
    target.linearSign = Utils.castView(view, R.id.linear_sign, "field 'linearSign'", RelativeLayout.class);
    linearSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_head, "field 'linearHead' and method 'onClick'");
    target.linearHead = Utils.castView(view, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    linearHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    // The id center_title is bound to the field title, and right_commit below to commit; these
    // field names differ from their ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    rightCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nichen = Utils.findRequiredViewAsType(source, R.id.nichen, "field 'nichen'", TextView.class);
    // left_back goes to the field backImg, while the holder for its listener is named leftBackView
    // after the id.
    view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three ImageViews are bound with no click handling.
    target.sixJiantou = Utils.findRequiredViewAsType(source, R.id.six_jiantou, "field 'sixJiantou'", ImageView.class);
    target.conJiantou = Utils.findRequiredViewAsType(source, R.id.con_jiantou, "field 'conJiantou'", ImageView.class);
    target.sinJiantou = Utils.findRequiredViewAsType(source, R.id.sin_jiantou, "field 'sinJiantou'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared, because target is nulled at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearNick = null;
    target.linearSex = null;
    target.linearCity = null;
    target.linearSign = null;
    target.linearHead = null;
    target.sex = null;
    target.city = null;
    target.sign = null;
    target.title = null;
    target.commit = null;
    target.nichen = null;
    target.backImg = null;
    target.headImg = null;
    target.sixJiantou = null;
    target.conJiantou = null;
    target.sinJiantou = null;

    // Clearing each listener removes the path from the view back to the target through its
    // anonymous listener.
    linearNickView.setOnClickListener(null);
    linearNickView = null;
    linearSexView.setOnClickListener(null);
    linearSexView = null;
    linearCityView.setOnClickListener(null);
    linearCityView = null;
    linearSignView.setOnClickListener(null);
    linearSignView = null;
    linearHeadView.setOnClickListener(null);
    linearHeadView = null;
    rightCommitView.setOnClickListener(null);
    rightCommitView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;

    // Nulling target last makes any later unbind fail the check above.
    this.target = null;
  }
}
