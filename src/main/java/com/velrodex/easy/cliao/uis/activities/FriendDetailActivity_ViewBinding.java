/*
 * Connects FriendDetailActivity's views to its fields and click listeners when constructed, and
 * undoes both in unbind. The constructor looks up each id in the source view and throws at once if
 * a required view is missing or of the wrong class. It keeps each clickable view in its own field
 * so unbind can remove the listeners. All five listeners forward to the target's single onClick,
 * which tells the views apart by id. unbind works only once: a second call finds target null and
 * throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates: binds FriendDetailActivity's @BindView fields and sends the clicks of @OnClick to onClick.
 */
public class FriendDetailActivity_ViewBinding<T extends FriendDetailActivity> implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind sets it to null, which
   * is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here only so unbind can detach their listeners. pre_v_back has no
   * matching field on the target.
   */
  private View viewPreVBack;

  private View viewRight;

  private View viewBtnAdd;

  private View viewBtnSend;

  private View viewBtnVideo;

  @UiThread
  public FriendDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is absent or the view
    // is not of the given class, so a layout mismatch fails at bind time.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap gives a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onClick'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", Button.class);
    viewBtnVideo = view;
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

    target.right = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvId = null;
    target.btnAdd = null;
    target.btnSend = null;
    target.btnVideo = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous class that captured it.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnVideo.setOnClickListener(null);
    viewBtnVideo = null;

    // Cleared last, because the null check at the top of unbind depends on it.
    this.target = null;
  }
}
