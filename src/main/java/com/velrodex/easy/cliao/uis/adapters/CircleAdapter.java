/*
 * Binds moment posts into RecyclerView rows and routes every interaction to one CircleListener,
 * which must not be null because no handler checks it. Each bind fills the author's avatar and
 * name, the text (hidden when empty), a picture grid, a formatted create time, likes and comments.
 * The delete link shows only on posts whose author id equals the signed-in user's. The
 * like/comment popup is built on each tap, so its like label follows the current like state, and
 * handlers look up the row's position with getAdapterPosition when tapped.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CircleItemEntity;
import com.velrodex.easy.cliao.utils.DateFormatUtil;
import com.velrodex.easy.cliao.widgets.CommentListView;
import com.velrodex.easy.cliao.widgets.ExpandTextView;
import com.velrodex.easy.cliao.widgets.MultiImageView;
import com.velrodex.easy.cliao.widgets.PraiseListView;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * Rows of the moments lists (CircleActivity, MycircleActivty): a post with its author, text,
 * pictures, time, likes and comments. The like/comment menu, a comment line (reply to its
 * author), a picture, "delete" on one's own post and a tap on the row go to the listener.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.Holder> {

    public interface CircleListener {
        void onPraise(int position);

        /** replyId: the user answered, "" for a comment on the post. */
        void onComment(int position, String replyId);

        void onDelete(int position);

        void onImage(int position, int index);

        void onOpen(int position);
    }

    private final Context context;
    private final List<CircleItemEntity> datas;
    private final CircleListener listener;

    public CircleAdapter(Context context, List<CircleItemEntity> datas, CircleListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder h, int position) {
        final CircleItemEntity feed = datas.get(position);
        // Read on each bind, so a change of user shows on the next bind.
        final String me = App.getUserIdString();
        GlideUtils.loadCircleCacheImage(context, feed.getHeadUrl(), h.head);
        h.name.setText(feed.getName());
        h.content.setText(feed.getText());
        h.content.setVisibility(feed.getText() == null || feed.getText().isEmpty() ? View.GONE : View.VISIBLE);
        h.images.setList(feed.getImages());
        // createTime must be a numeric string; Long.parseLong throws for anything else, including
        // null.
        h.time.setText(DateFormatUtil.transForDate(Long.parseLong(feed.getCreateTime())));
        // The author id must not be null; a null signed-in id just hides the link.
        h.delete.setVisibility(feed.getUserId().equals(me) ? View.VISIBLE : View.GONE);
        h.praises.setDatas(feed.getPraises());
        h.comments.setDatas(feed.getComments());
        // praises and comments must be non-null lists; when both are empty the whole like/comment
        // area is hidden.
        h.body.setVisibility(feed.getPraises().isEmpty() && feed.getComments().isEmpty() ? View.GONE : View.VISIBLE);
        h.images.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                listener.onImage(h.getAdapterPosition(), index);
            }
        });
        h.comments.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // index is the comment line tapped; that comment's userId becomes the replyId, so
                // the reply goes to its author.
                listener.onComment(h.getAdapterPosition(), feed.getComments().get(index).getUserId());
            }
        });
        h.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(h.getAdapterPosition());
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpen(h.getAdapterPosition());
            }
        });
        h.sns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(context, v);
                // Item id 1 is like or unlike, labelled by whether the current user already liked
                // the post; item 2 is comment.
                menu.getMenu().add(0, 1, 0, feed.isPraisedBy(me) ? R.string.cancel_praise : R.string.praise);
                menu.getMenu().add(0, 2, 1, R.string.comment);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any item other than 1 is taken as a comment on the post itself, with
                        // replyId "".
                        if (item.getItemId() == 1) listener.onPraise(h.getAdapterPosition());
                        else listener.onComment(h.getAdapterPosition(), "");
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView head, sns;
        TextView name, time, delete;
        ExpandTextView content;
        MultiImageView images;
        PraiseListView praises;
        CommentListView comments;
        View body;

        Holder(View v) {
            super(v);
            head = (ImageView) v.findViewById(R.id.headIv);
            sns = (ImageView) v.findViewById(R.id.snsBtn);
            name = (TextView) v.findViewById(R.id.nameTv);
            time = (TextView) v.findViewById(R.id.timeTv);
            delete = (TextView) v.findViewById(R.id.deleteBtn);
            content = (ExpandTextView) v.findViewById(R.id.contentTv);
            images = (MultiImageView) v.findViewById(R.id.multiImagView);
            praises = (PraiseListView) v.findViewById(R.id.praiseListView);
            comments = (CommentListView) v.findViewById(R.id.commentList);
            body = v.findViewById(R.id.digCommentBody);
        }
    }
}
