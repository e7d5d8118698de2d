/*
 * Binds TestBQAcivity's BQMM widgets from the inflated source view. The edit view, the send button
 * and the keyboard are each stored in the target and have their clicks routed to onViewClicked.
 * The message text view is only stored. unbind() nulls all four fields, removes the three
 * listeners and clears target, and calling it again throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

/**
 * Written by hand in the form ButterKnife 8.4.0 generates (no annotation processor runs in this build):
 * binds TestBQAcivity's @BindView fields and @OnClick handlers; unbind() releases them.
 */
public class TestBQAcivity_ViewBinding<T extends TestBQAcivity> implements Unbinder {
  protected T target;

  /**
   * One saved view per clickable widget, so unbind() can detach exactly the listeners set here.
   */
  private View chatboxMessageView;

  private View chatboxSendView;

  private View chatMsgInputBoxView;

  @UiThread
  public TestBQAcivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView checks only that the view exists, and castView then checks its type. Either
    // failure throws with this description, which names the field and the method.
    view = Utils.findRequiredView(source, R.id.chatbox_message, "field 'chatboxMessage' and method 'onViewClicked'");
    target.chatboxMessage = Utils.castView(view, R.id.chatbox_message, "field 'chatboxMessage'", BQMMEditView.class);
    chatboxMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatbox_send, "field 'chatboxSend' and method 'onViewClicked'");
    target.chatboxSend = Utils.castView(view, R.id.chatbox_send, "field 'chatboxSend'", BQMMSendButton.class);
    chatboxSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_msg_input_box, "field 'chatMsgInputBox' and method 'onViewClicked'");
    target.chatMsgInputBox = Utils.castView(view, R.id.chat_msg_input_box, "field 'chatMsgInputBox'", BQMMKeyboard.class);
    chatMsgInputBoxView = view;
    // Clicks on the keyboard view itself also go to onViewClicked, so that method receives views
    // of three different types.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up and cast in one call, since this view needs no listener.
    target.bvMessagetext = Utils.findRequiredViewAsType(source, R.id.bv_messagetext, "field 'bvMessagetext'", BQMMMessageText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatboxMessage = null;
    target.chatboxSend = null;
    target.chatMsgInputBox = null;
    target.bvMessagetext = null;

    // Clearing the listener lets each view drop the anonymous class that captures target, so the
    // activity is no longer reachable through these views.
    chatboxMessageView.setOnClickListener(null);
    chatboxMessageView = null;
    chatboxSendView.setOnClickListener(null);
    chatboxSendView = null;
    chatMsgInputBoxView.setOnClickListener(null);
    chatMsgInputBoxView = null;

    this.target = null;
  }
}
