/*
 * Collects a head count and a total amount for an AA (split-the-bill) collection, shows each
 * person's share as the user types, and hands the inputs back to the caller in a result intent.
 * There is one TextWatcher per input field, and each watcher also reads the other field. Both
 * recompute the share into perPersonAmount, update the two summary labels, and enable the confirm
 * button only when both values are usable. Confirm returns nums, money, the description and the
 * share as string extras with RESULT_OK. Back finishes without calling setResult, so the caller
 * gets the default cancelled result.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.math.BigDecimal;

import mabeijianxi.camera.util.StringUtils;

public class SendAAActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.ed_nums)
    EditText edNums;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.sure_bt)
    Button sureBt;
    @BindView(R.id.tv_amtmoney)
    TextView tvAmtMoney;
    @BindView(R.id.tv_amtnums)
    TextView tvAmtNums;
    private String nums;
    private String money;
    /**
     * Holds the last share computed by either watcher, rounded up to two decimals. It stays 0
     * until the first valid input, and the confirm handler sends it in the result.
     */
    private double perPersonAmount;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_aa;
    }

    @Override
    protected String getTitleText() {
        return "发起AA收款";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        GlideUtils.loadHeadCircularImage(this, ToolsUtils.getUser().getHeadUrl(), imgIcon);
        nums = edNums.getText().toString().trim();
        money = edMoney.getText().toString().trim();
        // The button starts disabled and stays that way until a watcher sees a usable pair of
        // values.
        sureBt.setEnabled(false);
        edNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numstext = s.toString();
                String smoney = edMoney.getText().toString().trim();
                // Both fields must be filled in, the head count above 0 and the amount more than
                // "."; clearing either one blanks the summary and disables the button again.
                if ((!StringUtils.isEmpty(numstext)) && (!StringUtils.isEmpty(smoney)) && Integer.parseInt(numstext) > 0 && !".".equals(smoney)) {
                    // Rounding up at two decimals means the share times the head count is never
                    // below the total. For example, 10 split over 3 gives 3.333…, which becomes
                    // 3.34.
                    BigDecimal bd = new BigDecimal(smoney).divide(new BigDecimal(numstext), 2, BigDecimal.ROUND_UP);///保留两位小数
                    perPersonAmount = bd.doubleValue();
                    // The head count includes the sender, so the label names one fewer person:
                    // with 3 entered, it reads "other 2".
                    tvAmtNums.setText("向其他" + (Integer.parseInt(numstext) - 1) + "人，每人收");
                    // The text comes from the double, not the BigDecimal, so trailing zeros drop:
                    // 5.00 is shown as "5.0元".
                    tvAmtMoney.setText(perPersonAmount + "元");
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);
                } else {
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }
            }
        });

        // Mirrors the head-count watcher with the two fields swapped. Whichever field changes last
        // decides the button state, so both watchers must apply the same checks and formulas.
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneytext = s.toString();
                String snums = edNums.getText().toString().trim();
                if ((!StringUtils.isEmpty(moneytext)) && (!StringUtils.isEmpty(snums)) && Integer.parseInt(snums) > 0 && !".".equals(moneytext)) {
                    BigDecimal bd = new BigDecimal(moneytext).divide(new BigDecimal(snums), 2, BigDecimal.ROUND_UP);///保留两位小数
                    perPersonAmount = bd.doubleValue();

                    tvAmtNums.setText("向其他" + (Integer.parseInt(snums) - 1) + "人，每人收");
                    tvAmtMoney.setText(perPersonAmount + "元");
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);
                } else {
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }
            }
        });

    }


    /**
     * Handles both bound clicks; the wiring is done in SendAAActivity_ViewBinding.
     */
    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.sure_bt:
                String discrible = edContent.getText().toString().trim();
                // A blank description is replaced by a fixed default phrase, so the result never
                // carries an empty one.
                if (StringUtils.isEmpty(discrible)) {
                    discrible = "有福同享，有难同当～";

                }
                Intent i = new Intent();
                // The raw trimmed text of both fields is returned rather than the parsed numbers,
                // so the caller must parse them itself.
                i.putExtra("nums", edNums.getText().toString().trim());
                i.putExtra("money", edMoney.getText().toString().trim());
                i.putExtra("discrible", discrible);
                // The share is sent as the string form of the double, for example "3.34", matching
                // the other extras, which are all strings.
                i.putExtra("amt", perPersonAmount+"");

                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
