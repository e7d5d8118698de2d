package com.velrodex.easy.cliao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrodex.easy.cliao.entities.CircleItemEntity;

import java.util.List;

/**
 * The names of those who liked a moments post, after a heart; hidden when nobody did.
 */
public class PraiseListView extends TextView {

    public PraiseListView(Context context) {
        this(context, null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<CircleItemEntity.PraisesBean> praises) {
        StringBuilder sb = new StringBuilder("♡ ");
        for (int i = 0; i < praises.size(); i++) {
            sb.append(i == 0 ? "" : "，").append(praises.get(i).getName());
        }
        setText(sb);
        setVisibility(praises.isEmpty() ? GONE : VISIBLE);
    }
}
