/*
 * Finds the activity's views by id, assigns them to its fields, and routes clicks on the back icon
 * and ok to its onClick. unbind clears the same fields and listeners.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;

public class SelecteGroupFriendActivity_ViewBinding<T extends SelecteGroupFriendActivity> implements Unbinder {
    protected T target;

    /**
     * The click-bound views are kept so that unbind can detach their listeners.
     */
    private View preVBackView;

    private View okView;

    @UiThread
    public SelecteGroupFriendActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id. The message names the field and the
        // method it serves.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        preVBackView = view;
        // Debouncing drops a rapid repeat click, so a double tap doesn't run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
        target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
        target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.preVBack = null;
        target.list_friend = null;
        target.friend_dialog = null;
        target.friend_sidebar = null;
        target.ok = null;
        target.search_edit = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners stops the views from keeping the activity reachable after unbind.
        preVBackView.setOnClickListener(null);
        preVBackView = null;
        okView.setOnClickListener(null);
        okView = null;

        this.target = null;
    }
}
