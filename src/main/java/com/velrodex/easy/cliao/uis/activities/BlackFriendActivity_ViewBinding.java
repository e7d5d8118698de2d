/*
 * Fills the list and empty-label fields of a BlackFriendActivity from a source view by id, failing
 * at once with the quoted field name if either id is absent. unbind nulls both fields and the
 * stored target; a second call finds target null and throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class BlackFriendActivity_ViewBinding<T extends BlackFriendActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BlackFriendActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
        target.isNotBlackFriend = Utils.findRequiredViewAsType(source, R.id.is_not_black_friend, "field 'isNotBlackFriend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.list_friend = null;
        target.isNotBlackFriend = null;

        this.target = null;
    }
}
