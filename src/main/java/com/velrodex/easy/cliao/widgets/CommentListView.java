package com.velrodex.easy.cliao.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.cliao.entities.CircleItemEntity;

import java.util.List;

/**
 * The comments of a moments post, one a line ("name: text", or "name 回复 other: text" for a
 * reply); a tap on one reports its index, to reply to its author.
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<CircleItemEntity.CommentsBean> comments) {
        removeAllViews();
        setVisibility(comments.isEmpty() ? GONE : VISIBLE);
        for (int i = 0; i < comments.size(); i++) {
            CircleItemEntity.CommentsBean c = comments.get(i);
            TextView line = new TextView(getContext());
            line.setPadding(0, 4, 0, 4);
            line.setText(c.getName() + (TextUtils.isEmpty(c.getReplyName()) ? "" : " 回复 " + c.getReplyName()) + "：" + c.getText());
            final int position = i;
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                }
            });
            addView(line);
        }
    }
}
