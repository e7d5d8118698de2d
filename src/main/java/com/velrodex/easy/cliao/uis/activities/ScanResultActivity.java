/*
 * Shows the text from the "scanContent" extra, or 无法识别 (cannot recognize) when the intent or the
 * extra is missing, and closes when the back arrow is tapped.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.yuyh.library.uis.activitys.BaseActivity;

public class ScanResultActivity extends BaseActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    public int getContentViewId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void init(Bundle savedInstance) {
        Intent intent = getIntent();
        if (null != intent) {
            String content = intent.getStringExtra("scanContent");
            // An empty string is not null, so it is shown as it is and leaves the result blank.
            if (null != content) {
                tvResult.setText(content);
            } else {
                tvResult.setText("无法识别");
            }
        } else {
            tvResult.setText("无法识别");
        }

        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }






}
