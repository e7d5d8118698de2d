/*
 * Binds and unbinds the eight view fields of SendGroupExclusiveRPFragment. The constructor looks
 * up each view in source by id and expected type and assigns it to the fragment's package-visible
 * field. unbind nulls every one of those fields and then the target itself, so the fragment holds
 * no views afterwards and a second unbind fails.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class SendGroupExclusiveRPFragment_ViewBinding<T extends SendGroupExclusiveRPFragment> implements Unbinder {
    /**
     * Set to null by unbind; that null is what marks the bindings as already cleared.
     */
    protected T target;
    @UiThread
    public SendGroupExclusiveRPFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType needs a view with this id and type in source; the quoted field
        // name is the description it uses in its error.
        target.tvRecipientDetail = Utils.findRequiredViewAsType(source, R.id.tv_recipient_detail, "field 'tvRecipientDetail'", TextView.class);
        target.tvUserSize = Utils.findRequiredViewAsType(source, R.id.tv_user_size, "field 'tvUserSize'", TextView.class);
        target.llSelectRecipient = Utils.findRequiredViewAsType(source, R.id.ll_select_recipient, "field 'llSelectRecipient'", LinearLayout.class);
        target.editSendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'editSendMoney'", EditText.class);
        target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
        target.sumMoney = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sumMoney'", TextView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws IllegalStateException instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvRecipientDetail = null;
        target.tvUserSize = null;
        target.llSelectRecipient = null;
        target.editSendMoney = null;
        target.editMessage = null;
        target.sumMoney = null;
        target.send = null;
        target.tvBalance = null;
        // Dropping the target reference ends this binding's hold on the fragment.
        this.target = null;
    }
}
