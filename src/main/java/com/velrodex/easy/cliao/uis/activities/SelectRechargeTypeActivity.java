/*
 * Lets the user choose between two recharge types, mainland (type 0) and overseas (type 1), and
 * opens RechargeActivity with that choice. The two check boxes report to onCheckedChanged, which
 * keeps exactly one of them checked by comparing each event with the stored type. Tapping either
 * row layout checks that row's box, and the next button passes the type on as a string extra.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class SelectRechargeTypeActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SelectRechargeTypeActivity.class.getSimpleName();
    @BindView(R.id.mainland)
    CheckBox mainland;
    @BindView(R.id.overseas)
    CheckBox overseas;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.linear_mainland)
    LinearLayout linearMainland;
    @BindView(R.id.linear_overseas)
    LinearLayout linearOverseas;

    /**
     * type == 0：大陆
     * type == 1：海外
     */
    private int type = 0;

    @Override
    protected String getTitleText() {
        return getString(R.string.select_recharge_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both boxes share one listener; their starting checked state comes from the layout.
        mainland.setOnCheckedChangeListener(this);
        overseas.setOnCheckedChangeListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_recharge_type;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the box for the current type checks it again, so it cannot be cleared.
        // Checking the other box updates type before the setChecked calls, so their nested
        // callbacks match neither branch. For example, with type 0, checking overseas sets type to
        // 1; the resulting mainland uncheck then sees type 1 and does nothing.
        switch (buttonView.getId()) {
            case R.id.mainland:
                if (!isChecked && type == 0) {
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                } else if (isChecked && type == 1) {
                    type = 0;
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                }
                break;
            case R.id.overseas:
                if (!isChecked && type == 1) {
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                } else if (isChecked && type == 0) {
                    type = 1;
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                }
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.next,R.id.linear_mainland,R.id.linear_overseas})
    public void onClick(View v) {
        // The base class gets the click first, then the ids bound here are handled.
        super.onClick(v);
        switch (v.getId()){
            case R.id.next:
                doNext();
                break;
            case R.id.linear_mainland:
                // Only checks the box; onCheckedChanged does the switching and updates type.
                mainland.setChecked(true);
                break;
            case R.id.linear_overseas:
                overseas.setChecked(true);
                break;
        }
    }

    /**
     * 跳转到充值页面
     */
    private void doNext() {
        Intent intent_recharge = new Intent(SelectRechargeTypeActivity.this, RechargeActivity.class);
        // type is sent as the string "0" or "1" under the key "type".
        intent_recharge.putExtra("type", "" + type);
        startActivity(intent_recharge);
    }
}
