// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves:
// a container of one scrolling view. Pulling down while the view is at its top, or up while it is
// at its end (load more enabled), moves it with the finger; released far enough, it starts a
// refresh or a load more, shown by a line of text, until finishRefresh/finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true, refreshing, loading, dragging;
    private float downY, pull;
    private final int slop, threshold;
    private TextView header, footer;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The attrs go only to FrameLayout. Unlike SmartRefreshLayout, which reads its own layout
        // attributes, this stub reads none, so load more starts enabled whatever the layout file
        // sets.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = label(Gravity.TOP, "下拉刷新");
        footer = label(Gravity.BOTTOM, "上拉加载更多");
    }

    private TextView label(int gravity, String text) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setText(text);
        t.setVisibility(GONE);
        // The header and footer are plain TextViews with fixed captions. The stub offers no way to
        // set another header or footer, which SmartRefreshLayout allows.
        addView(t, 0, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return t;
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        settle(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        settle(0);
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading) return false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        settle(threshold);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        loading = true;
        settle(-threshold);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }

    /** Moves the content by offset (down positive) and shows the matching label. */
    private void settle(float offset) {
        // The content jumps straight to the offset. SmartRefreshLayout animates the content back
        // to rest and up to the refreshing height; this stub does not, so autoRefresh and both
        // finish calls take effect at once.
        View c = content();
        if (c == null || c == header || c == footer) return;
        c.setTranslationY(offset);
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
            header.setText(refreshing ? "正在刷新..." : offset >= threshold ? "释放立即刷新" : "下拉刷新");
            footer.setVisibility(offset < 0 ? VISIBLE : GONE);
            footer.setText(loading ? "正在加载..." : -offset >= threshold ? "释放立即加载" : "上拉加载更多");
        }
    }

    /** Whether a move of dy from the touch-down starts a pull. */
    private boolean pulls(float dy) {
        return dy > slop && !content().canScrollVertically(-1)
                || dy < -slop && enableLoadmore && !content().canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading || content() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulls(ev.getY() - downY)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loading || content() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !pulls(ev.getY() - downY)) return true;
                dragging = true;
                pull = (ev.getY() - downY) / 2;
                if (pull < 0 && !enableLoadmore) pull = 0;
                settle(pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP && dragging;
                dragging = false;
                if (up && pull >= threshold) startRefresh();
                else if (up && -pull >= threshold) startLoadmore();
                else settle(0);
                pull = 0;
                return true;
        }
        return true;
    }
}
