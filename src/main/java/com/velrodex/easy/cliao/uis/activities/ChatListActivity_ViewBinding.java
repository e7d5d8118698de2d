/*
 * Binds the chat list screen's views into fields of a ChatListActivity and routes clicks on six of
 * them to the activity's single onViewClicked method, then undoes all of it in unbind. The
 * constructor searches the given source root for each resource id, casts the view to the field's
 * type and stores it on the target. A missing id or a wrong view type makes the lookup throw, with
 * the quoted field description in the message. unbind nulls every field, detaches the six
 * listeners and marks the binding as cleared, so it can run only once per instance.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.ChatBottomViews;
import com.velrodex.easy.cliao.view.CopyEditText;
import com.velrodex.easy.cliao.widgets.bqkeyboard.BQKeyBoard;
import com.liaoinstan.springview.widget.SpringView;

/**
 * The type parameter lets a subclass of ChatListActivity reuse these bindings, since every
 * assignment goes through fields declared on ChatListActivity.
 */
public class ChatListActivity_ViewBinding<T extends ChatListActivity> implements Unbinder {
  /**
   * Held until unbind sets it to null; that null is the only signal unbind uses to reject a second
   * call.
   */
  protected T target;

  /**
   * These six View fields exist only so that unbind can reach the clickable views and detach their
   * listeners after the target's fields have been nulled.
   */
  private View preVBackView;

  private View rightView;

  private View voiceIvView;

  private View emojiView;

  private View messIvView;

  private View sendBtnView;

  /**
   * Must run on the UI thread. source is the root whose subtree is searched for every id below, so
   * each id must be present in the layout inflated under it.
   */
  @UiThread
  public ChatListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgdelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgdelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // Fourteen image views, red0 to red13, are bound in order from ids red_0 to red_13; a new one
    // needs a field on the activity, a lookup here and a null in unbind.
    target.red0 = Utils.findRequiredViewAsType(source, R.id.red_0, "field 'red0'", ImageView.class);
    target.red1 = Utils.findRequiredViewAsType(source, R.id.red_1, "field 'red1'", ImageView.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red_2, "field 'red2'", ImageView.class);
    target.red3 = Utils.findRequiredViewAsType(source, R.id.red_3, "field 'red3'", ImageView.class);
    target.red4 = Utils.findRequiredViewAsType(source, R.id.red_4, "field 'red4'", ImageView.class);
    target.red5 = Utils.findRequiredViewAsType(source, R.id.red_5, "field 'red5'", ImageView.class);
    target.red6 = Utils.findRequiredViewAsType(source, R.id.red_6, "field 'red6'", ImageView.class);
    target.red7 = Utils.findRequiredViewAsType(source, R.id.red_7, "field 'red7'", ImageView.class);
    target.red8 = Utils.findRequiredViewAsType(source, R.id.red_8, "field 'red8'", ImageView.class);
    target.red9 = Utils.findRequiredViewAsType(source, R.id.red_9, "field 'red9'", ImageView.class);
    target.red10 = Utils.findRequiredViewAsType(source, R.id.red_10, "field 'red10'", ImageView.class);
    target.red11 = Utils.findRequiredViewAsType(source, R.id.red_11, "field 'red11'", ImageView.class);
    target.red12 = Utils.findRequiredViewAsType(source, R.id.red_12, "field 'red12'", ImageView.class);
    target.red13 = Utils.findRequiredViewAsType(source, R.id.red_13, "field 'red13'", ImageView.class);
    // Reused for each clickable view: it is found untyped first, so the same instance can fill the
    // typed field and also be kept in the matching View field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // Each listener forwards the clicked view to the same target method, which must tell the six
    // buttons apart by view id. The debouncing base class drops a click that arrives before an
    // earlier one has been re-enabled on the main thread, and that applies across all such
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_iv, "field 'voiceIv' and method 'onViewClicked'");
    target.voiceIv = Utils.castView(view, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    voiceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btAudio = Utils.findRequiredViewAsType(source, R.id.bt_audio, "field 'btAudio'", Button.class);
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", CopyEditText.class);
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onViewClicked'");
    target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
    messIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    target.bqmmKeyboard = Utils.findRequiredViewAsType(source, R.id.bq_key_board, "field 'bqmmKeyboard'", BQKeyBoard.class);
    // The field name and the resource id differ here, so search by the id other_lv when tracing
    // this view in layouts.
    target.tbbv = Utils.findRequiredViewAsType(source, R.id.other_lv, "field 'tbbv'", ChatBottomViews.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", RelativeLayout.class);
    target.pulltolist = Utils.findRequiredViewAsType(source, R.id.pulltolist, "field 'pulltolist'", ListView.class);
    target.layoutTongbaoRl = Utils.findRequiredViewAsType(source, R.id.layout_tongbao_rl, "field 'layoutTongbaoRl'", RelativeLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
    target.rl_offline = Utils.findRequiredViewAsType(source, R.id.rl_offline, "field 'rl_offline'", RelativeLayout.class);
    target.tv_nums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'tv_nums'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
  }

  /**
   * Subclasses that override this must call it. A second call throws IllegalStateException,
   * because the target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from keeping references to views after the binding is
    // released.
    target.imgdelete = null;
    target.loading = null;
    target.red0 = null;
    target.red1 = null;
    target.red2 = null;
    target.red3 = null;
    target.red4 = null;
    target.red5 = null;
    target.red6 = null;
    target.red7 = null;
    target.red8 = null;
    target.red9 = null;
    target.red10 = null;
    target.red11 = null;
    target.red12 = null;
    target.red13 = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.voiceIv = null;
    target.btAudio = null;
    target.messEt = null;
    target.emoji = null;
    target.messIv = null;
    target.sendBtn = null;
    target.tongbaoUtils = null;
    target.bqmmKeyboard = null;
    target.tbbv = null;
    target.bottomContainerLl = null;
    target.pulltolist = null;
    target.layoutTongbaoRl = null;
    target.springView = null;
    target.rl_offline = null;
    target.tv_nums = null;
    target.progressBar = null;
    target.space = null;

    // The anonymous listeners capture target, so they are detached to break the link from each
    // view back to the activity. These fields are never null here, because the constructor either
    // sets all six or throws.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    voiceIvView.setOnClickListener(null);
    voiceIvView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    messIvView.setOnClickListener(null);
    messIvView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;

    // Cleared last, so a later call fails at the null check above.
    this.target = null;
  }
}
