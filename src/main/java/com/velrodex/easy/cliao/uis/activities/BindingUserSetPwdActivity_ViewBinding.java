/*
 * Fills the six view fields of a BindingUserSetPwdActivity from a source view by id, then clears
 * them on unbind. Each lookup fails at once if its view is absent, and the message carries the
 * quoted field name, so the layout must hold every id. The stored target also marks whether the
 * bindings are still live.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.view.ClearWriteEditText;

public class BindingUserSetPwdActivity_ViewBinding<T extends BindingUserSetPwdActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BindingUserSetPwdActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the found view to the given class, so the id must
        // point at a ClearWriteEditText.
        target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cet_pwd, "field 'cetPwd'", ClearWriteEditText.class);
        target.nameLine = Utils.findRequiredView(source, R.id.name_line, "field 'nameLine'");
        target.cetPwd2 = Utils.findRequiredViewAsType(source, R.id.cet_pwd2, "field 'cetPwd2'", ClearWriteEditText.class);
        target.pwdLine = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwdLine'");
        target.bBind = Utils.findRequiredViewAsType(source, R.id.b_bind, "field 'bBind'", Button.class);
        target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cetPwd = null;
        target.nameLine = null;
        target.cetPwd2 = null;
        target.pwdLine = null;
        target.bBind = null;
        target.ivBarCode = null;

        this.target = null;
    }
}
