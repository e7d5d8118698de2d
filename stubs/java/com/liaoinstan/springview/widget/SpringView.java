// Stand-in for com.liaoinstan.springview (pull to refresh / load more; no registry serves it): a
// vertical container around one list. Pulling down past 60 dp while the list is at its top calls the
// listener's onRefresh, pulling up at its end onLoadmore; callFresh() does the first from code.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private float downY = Float.NaN;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void callFresh() {
        if (listener != null) listener.onRefresh();
    }

    /** Ends the refresh or load that is showing; this stand-in shows none. */
    public void onFinishFreshAndLoad() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !Float.isNaN(downY) && child != null && listener != null) {
            float pulled = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
            downY = Float.NaN;
            if (pulled > 60 && !child.canScrollVertically(-1)) listener.onRefresh();
            else if (pulled < -60 && !child.canScrollVertically(1)) listener.onLoadmore();
        }
        return super.dispatchTouchEvent(ev);
    }
}
