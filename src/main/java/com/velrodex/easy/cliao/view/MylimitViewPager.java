package com.velrodex.easy.cliao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the main screen's tabs: a swipe does not page it, only the tab bar does, and the
 * change shows at once.
 */
public class MylimitViewPager extends ViewPager {

    public MylimitViewPager(Context context) {
        super(context);
    }

    public MylimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
