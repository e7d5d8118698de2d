/*
 * Lets the user write a comment on a feed item and posts it. The OK button stays disabled until
 * the field holds non-blank text. A tap then sends the user id, reply id, feed id and text, and
 * when the expected success text comes back the screen returns CircleActivity.COMMENT and closes.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;

public class CommentActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.alter_edit)
    EditText alterEdit;

    private PGService pgService;
    /**
     * From the "feedid" extra, and names the feed the comment belongs to.
     */
    private String feedId;
    /**
     * From the "replayid" extra, and set to "" when it equals the current user id.
     */
    private String replyId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected String getTitleText() {
        return "评论";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The OK button starts visible but disabled at half opacity, since the field starts empty.
        ok.setVisibility(View.VISIBLE);
        ok.setEnabled(false);
        ok.setAlpha(0.5f);

        alterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, input made only of spaces keeps the button
                // disabled.
                String trim = alterEdit.getText().toString().trim();

                if (!StringUtils.isEmpty(trim)) {
                    ok.setEnabled(true);
                    ok.setAlpha(1f);
                } else {
                    ok.setEnabled(false);
                    ok.setAlpha(0.5f);
                }

            }
        });

        // The service instance is fetched once and reused for every post.
        if (pgService == null) {
            pgService = PGService.getInstance();
        }

        feedId = getIntent().getStringExtra("feedid");
        replyId = getIntent().getStringExtra("replayid");
        // equals is called on the extra, so the intent must carry "replayid".
        if (replyId.equals(App.getInstance().getUserIdString())){
            replyId = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // The untrimmed text is sent, so leading and trailing spaces reach the server.
                pgService.getconmment(App.getInstance().getUserIdString(), replyId, feedId, alterEdit.getText().toString())
                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                // On failure the screen stays open with the text kept, so the user
                                // can tap OK again.
                                showToast("评论失败，请重试");
                            }

                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                                // Success is recognised only by an exact match on the server's
                                // info text. Any other reply leaves the screen open with no
                                // message shown.
                                if (validateEntivity != null &&validateEntivity.getInfo().equals("评论发布成功")){
                                    setResult(CircleActivity.COMMENT);
                                    finish();
                                }
                            }
                        });

                break;
        }
    }
}
