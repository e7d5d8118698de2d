package com.velrodex.easy.cliao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

/**
 * The pictures of a moments post, three a row (one alone is shown larger); a tap on one reports
 * its index.
 */
public class MultiImageView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<String> urls) {
        removeAllViews();
        setVisibility(urls == null || urls.isEmpty() ? GONE : VISIBLE);
        if (urls == null) return;
        int size = ScreenUtil.dp2px(urls.size() == 1 ? 160 : 84), gap = ScreenUtil.dp2px(4);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFE0E0E0);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(0, 0, gap, gap);
            row.addView(image, lp);
            GlideUtils.loadImage(getContext(), urls.get(i), image);
            final int position = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(v, position);
                }
            });
        }
    }
}
