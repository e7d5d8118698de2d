/*
 * Shows one moments post, fetched by the "feedId" extra, and lets the user like it, comment on it,
 * reply to a comment or delete it. load() asks the server for the post, keeps it in feed and fills
 * every view from it. The click handlers read feed and call load() again after each change, and
 * returning from the image viewer does the same, so the screen always shows what the server last
 * sent. replyId is shared by the comment-list taps, which set it, and the send button, which sends
 * it and then clears it.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CircleItemEntity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.DateFormatUtil;
import com.velrodex.easy.cliao.widgets.CommentListView;
import com.velrodex.easy.cliao.widgets.ExpandTextView;
import com.velrodex.easy.cliao.widgets.MultiImageView;
import com.velrodex.easy.cliao.widgets.PraiseListView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 * One moments post (extra "feedId"): its text, pictures (open the viewer), likes and comments.
 * The heart likes or unlikes it, the bar below comments (a tap on a comment replies to its
 * author), the author deletes it.
 */
public class CirclealldetailActivity extends BaseSwipeBackActivity {
    ImageView preVBack, emoji, headIv, snsBtn, iv_video;
    BQMMEditView messEt;
    BQMMSendButton sendBtn;
    TextView nameTv, urlTipTv, timeTv, deleteBtn;
    ExpandTextView contentTv;
    MultiImageView multiImagView;
    LinearLayout linear1, digCommentBody, linetongbao;
    PraiseListView praiseListView;
    CommentListView commentList;
    RelativeLayout rl_content, rl_video;

    private String feedId;
    /**
     * Null until the first load() answers. The send, profile and like branches check it before
     * use.
     */
    private CircleItemEntity feed;
    /** The user a comment answers, "" for a comment on the post. */
    private String replyId = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.detail);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Read before load() runs, because both the fetch and the comment request send this id.
        feedId = getIntent().getStringExtra("feedId");
        commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes feed.getComments(), the same list load() hands to
                // commentList, so the row tapped and the comment read always match.
                CircleItemEntity.CommentsBean comment = feed.getComments().get(position);
                boolean mine = comment.getUserId().equals(App.getUserIdString());
                // Tapping your own comment goes back to a plain comment on the post. Tapping
                // someone else's comment, for example one by user "42", stores "42" so the next
                // send answers that user, and the hint names them.
                replyId = mine ? "" : comment.getUserId();
                messEt.setHint(mine ? getString(R.string.write_comment) : getString(R.string.reply_to, comment.getName()));
            }
        });
        multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The whole post goes to the pager, so it can page through all of its images
                // starting at the one tapped.
                bundle.putSerializable("feed", feed);
                bundle.putInt("position", position);
                // The request code is CircleActivity.VIEW. onActivityResult reloads the post
                // whatever comes back.
                startActivityForResult(ImagePagerActivity.class, CircleActivity.VIEW, bundle);
            }
        });
        load();
    }

    private void load() {
        PGService.getInstance().getonecircle(feedId, App.getUserIdString()).subscribe(new AbsAPICallback<CircleItemEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Error code 2 shows the post-deleted message and closes the screen. Any other
                // error only shows a toast and leaves the screen open.
                showToast(getString(ex.getCode() == 2 ? R.string.circle_deleted : R.string.request_failed));
                if (ex.getCode() == 2) finish();
            }

            @Override
            public void onNext(CircleItemEntity item) {
                feed = item;
                GlideUtils.loadCircleCacheImage(CirclealldetailActivity.this, feed.getHeadUrl(), headIv);
                nameTv.setText(feed.getName());
                contentTv.setText(feed.getText());
                multiImagView.setList(feed.getImages());
                // createTime arrives as a numeric string and is parsed to a long before
                // formatting. A non-numeric value would throw here.
                timeTv.setText(DateFormatUtil.transForDate(Long.parseLong(feed.getCreateTime())));
                // The delete button is shown only when the post's author is the logged-in user.
                deleteBtn.setVisibility(feed.getUserId().equals(App.getUserIdString()) ? View.VISIBLE : View.GONE);
                praiseListView.setDatas(feed.getPraises());
                commentList.setDatas(feed.getComments());
                // The likes and comments block is hidden only when both lists are empty.
                digCommentBody.setVisibility(feed.getPraises().isEmpty() && feed.getComments().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, without checking requestCode or resultCode.
        load();
    }

    @OnClick({R.id.pre_v_back, R.id.emoji, R.id.send_btn, R.id.headIv, R.id.nameTv, R.id.deleteBtn, R.id.snsBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.emoji:
                // Each tap binds the emoji keyboard to messEt and loads it again, then flips the
                // keyboard between shown and hidden.
                BQMMKeyboard keyboard = findViewById(R.id.chat_msg_input_box);
                BQMM.getInstance().setEditView(messEt);
                BQMM.getInstance().setKeyboard(keyboard);
                BQMM.getInstance().load();
                keyboard.setVisibility(keyboard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.send_btn:
                String text = messEt.getText().toString();
                // Nothing is sent for blank or whitespace-only text, or before the post has
                // loaded.
                if (text.trim().isEmpty() || feed == null) return;
                // An empty replyId sends a comment on the post. Otherwise the comment is sent as a
                // reply to that user.
                PGService.getInstance().getconmment(App.getUserIdString(), replyId, feedId, text).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("评论失败，请重试");
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // After a successful send, the input, hint and replyId are reset so the
                        // next comment goes to the post again. The reload then shows the new
                        // comment.
                        messEt.setText("");
                        messEt.setHint(R.string.write_comment);
                        replyId = "";
                        load();
                    }
                });
                break;
            case R.id.headIv:
            case R.id.nameTv:
                if (feed == null) return;
                Bundle bundle = new Bundle();
                // The author id string is parsed to the long that FriendDetailActivity reads as
                // "id". Type 0 marks that the screen was not opened from the black list.
                bundle.putLong("id", Long.parseLong(feed.getUserId()));
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
                break;
            case R.id.deleteBtn:
                // finish is passed as the action to run after the delete, so the screen closes
                // once the post is gone.
                CircleActivity.delete(this, feedId, this::finish);
                break;
            case R.id.snsBtn:
                // The like is toggled on the loaded post, and load() is passed as the follow-up so
                // the like list refreshes.
                if (feed != null) CircleActivity.praise(this, feed, this::load);
                break;
        }
    }
}
