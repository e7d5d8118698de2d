/*
 * One screen handles both feedback and complaint/report submission, chosen by the int extra "tag".
 * The value 11 means feedback; any other value, including the default 0, means complaint. init
 * sets the title, hides line001 for feedback, and turns the ok view into a send button.
 * onViewClicked handles three views: it closes the screen, checks the text and posts it to
 * PGService with the current user id, or opens TiaokuanActivity on a guide page.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ErrorEnvity;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

/**
 * 意见反馈
 * 投诉举报
 */

public class FanKuiActivity extends BaseActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.tv_text)
    EditText edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.tb_tj)
    Button tbTj;
    @BindView(R.id.line001)
    LinearLayout Line001;
    /**
     * Read once in init. It picks both the title and which endpoint the send button calls.
     */
    private int tag;

    @Override
    public int getContentViewId() {
        return R.layout.activity_fan_kui;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tag = getIntent().getIntExtra("tag", 0);
        if (tag == 11) {
            preTvTitle.setText(R.string.Feedback);
            // line001 is hidden only in feedback mode.
            Line001.setVisibility(View.GONE);
        } else {//投诉举报
            preTvTitle.setText(R.string.complaints_and_reports);
        }
        ok.setVisibility(View.VISIBLE);
        ok.setText(getResources().getString(R.string.send));
        ok.setTextColor(getResources().getColor(R.color.blue6));
    }

    @OnClick({R.id.pre_v_back, R.id.ok, R.id.tv_jubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // The text is trimmed, so input made only of spaces counts as empty and nothing is
                // sent.
                String txt = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    showToast(getResources().getString(R.string.content_is_empty));
                    return;
                }
                // After a reply only a toast is shown. The screen stays open and the text is kept,
                // so tapping send again posts it again.
                if (tag == 11) {
                    PGService.getInstance().fankuiComment(App.getInstance().getUserIdString(), txt).subscribe(new AbsAPICallback<ErrorEnvity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(getResources().getString(R.string.the_request_failed_please_try_again_later));
                        }

                        @Override
                        public void onNext(ErrorEnvity resultEntity) {
                            showToast(getResources().getString(R.string.thanks_for_the_feedback));
                        }
                    });
                } else {//投诉举报
                    // The complaint path mirrors the feedback one but calls jubaoCommit and shows
                    // a different thank-you toast.
                    PGService.getInstance().jubaoCommit(App.getInstance().getUserIdString(), txt).subscribe(new AbsAPICallback<ErrorEnvity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(getResources().getString(R.string.the_request_failed_please_try_again_later));
                        }

                        @Override
                        public void onNext(ErrorEnvity resultEntity) {
                            showToast(getResources().getString(R.string.thank_you_for_reporting));
                        }
                    });
                }
                break;
            case R.id.tv_jubao: {
                // The guide page address is passed to TiaokuanActivity under the key "url".
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://203.0.113.10/wmsMobile/appComplaintGuide");
                startActivity(TiaokuanActivity.class, bundle);
                break;
            }
            default:
                break;
        }
    }
}
