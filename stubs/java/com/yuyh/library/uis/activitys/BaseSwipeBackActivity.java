// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves:
// a base activity with a title bar (pre_tv_title, back button pre_v_back) that finishes on a
// swipe from the left edge.
package com.yuyh.library.uis.activitys;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class BaseSwipeBackActivity extends BaseActivity {

    protected TextView tvTitle;
    private float downX = -1;

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void init(Bundle savedInstanceState) {
        View title = findViewById(getResources().getIdentifier("pre_tv_title", "id", getPackageName()));
        if (title instanceof TextView) {
            tvTitle = (TextView) title;
            tvTitle.setText(getTitleText());
        }
        View back = findViewById(getResources().getIdentifier("pre_v_back", "id", getPackageName()));
        if (back != null && !back.hasOnClickListeners()) back.setOnClickListener(this);
        initViews(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResources().getIdentifier("pre_v_back", "id", getPackageName())) {
            scrollToFinishActivity();
        }
    }

    public void scrollToFinishActivity() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float edge = 20 * getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX() < edge ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
            boolean far = ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f;
            downX = -1;
            if (far) {
                scrollToFinishActivity();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }
}
