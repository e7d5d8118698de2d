package com.velrodex.easy.cliao.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yuyh.library.utils.GlideUtils;

/**
 * The guide pager of the first start: one full-screen picture a page, from local drawables or from
 * URLs. The listener hears each page selected and each tap on a page.
 */
public class SplashView extends ViewPager {

    public interface SplashPageChangeListener {
        void onPageSelected(int position);

        void clickOnPosition(int position);
    }

    private SplashPageChangeListener listener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataAndCallBack(final int[] images, SplashPageChangeListener listener) {
        show(images.length, images, null, listener);
    }

    public void setDataAndCallBack(final String[] urls, SplashPageChangeListener listener) {
        show(urls.length, null, urls, listener);
    }

    private void show(final int count, final int[] images, final String[] urls, SplashPageChangeListener l) {
        listener = l;
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (images != null) page.setImageResource(images[position]);
                else GlideUtils.loadImage(getContext(), urls[position], page);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.clickOnPosition(position);
                    }
                });
                container.addView(page, new LayoutParams());
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
