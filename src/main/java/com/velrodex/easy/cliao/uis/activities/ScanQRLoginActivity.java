/*
 * Answers a QR-code login request using the sign from the launching intent. handleClick is the one
 * path for every answer: it picks the action code from the button id and reports the outcome by
 * toast. The answered flag, set only when the server accepts an answer, is what onDestroy checks
 * before it sends its automatic cancel. On error, the server's data.info text is shown when the
 * error message parses as JSON; otherwise a fixed failure message for the pressed button is shown.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms or declines a QR-code login whose sign comes in the "qrSign" extra. Both buttons send
 * that sign to confirmQRCode, with "1" for login and "2" for cancel. Closing the screen before an
 * answer has gone through sends a cancel; a rotation does not.
 */
public class ScanQRLoginActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    String sign;
    /**
     * Set only in onNext, so a failed answer leaves it false, and closing the screen afterwards
     * still sends a cancel.
     */
    boolean answered;
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.authorization_to_land);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            sign = intent.getStringExtra("qrSign");
        }
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(sign, R.id.tv_login);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(sign, R.id.tv_cancel);
            }
        });

    }

    private void handleClick(String sign, int id) {
        PGService.getInstance()
                .confirmQRCode(sign, id == R.id.tv_login ? "1" : "2")
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (ex != null) {
                            try {
                                // Expects the display message to be JSON with data.info. Any
                                // JSONException falls back to a fixed message chosen by the
                                // pressed button.
                                ToastUtils.showShort(new JSONObject(ex.getDisplayMessage()).getJSONObject("data").getString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (id == R.id.tv_login) {
                                    ToastUtils.showShort(R.string.authorization_failure);
                                } else {
                                    ToastUtils.showShort(R.string.cancel_failure);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        answered = true;
                        try {
                            // When onDestroy sent the cancel, the activity is already finishing,
                            // so this branch skips finish(). Both branches show a toast only for
                            // login, so a successful cancel stays silent.
                            if (!ScanQRLoginActivity.this.isFinishing()) {
                                finish();

                                if (id == R.id.tv_login)ToastUtils.showShort(R.string.authorization_success);
                            } else {
                                if (id == R.id.tv_login)
                                    ToastUtils.showShort(R.string.authorization_success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_scan_qr_login;
    }

    @Override
    protected void onDestroy() {
        // isChangingConfigurations is true during a rotation, so the screen being recreated
        // doesn't cancel the pending login.
        if (!answered && !isChangingConfigurations()) handleClick(sign, R.id.tv_cancel);
        super.onDestroy();
    }
}
