/*
 * Lets the user pick one of five languages by radio button and, on ok, stores the chosen tag,
 * calls App.setLanguage and finishes with RESULT_OK. The radio buttons and LANGUAGES are matched
 * only by position, so their two orders must stay the same.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.Arrays;

/**
 * 多语言：简体中文、繁体中文、英语、韩语、日语，选中后点确定保存（SPUtils "language"），界面文字随之切换。
 */
public class MultilingualActivity extends BaseSwipeBackActivity {

    /** Language tags of the radio buttons, in their order. */
    private static final String[] LANGUAGES = {"zh-CN", "zh-TW", "en", "ko", "ja"};

    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rb_simplified_chinese)
    RadioButton rbSimplifiedChinese;
    @BindView(R.id.rb_traditional_chinese)
    RadioButton rbTraditionalChinese;
    @BindView(R.id.rb_english)
    RadioButton rbEnglish;
    @BindView(R.id.rb_korean)
    RadioButton rbKorean;
    @BindView(R.id.rb_japanese)
    RadioButton rbJapanese;
    @BindView(R.id.rg_multilingual)
    RadioGroup rgMultilingual;
    @BindView(R.id.tv_china_hint)
    TextView tvChinaHint;
    @BindView(R.id.tv_tw_hint)
    TextView tvTwHint;
    @BindView(R.id.tv_en_hint)
    TextView tvEnHint;
    @BindView(R.id.tv_ko_hint)
    TextView tvKoHint;
    @BindView(R.id.tv_ja_hint)
    TextView tvJaHint;

    @Override
    public int getContentViewId() {
        return R.layout.activity_multilingual;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.multilingual);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Built in the same order as LANGUAGES; the shared position is what links each button to
        // its tag.
        final RadioButton[] buttons = {rbSimplifiedChinese, rbTraditionalChinese, rbEnglish, rbKorean, rbJapanese};
        // The saved tag, or zh-CN when none is saved, is looked up in LANGUAGES and its position
        // checks the matching button. For example, "en" is at 2, so rbEnglish starts checked.
        buttons[Arrays.asList(LANGUAGES).indexOf(SPUtils.getInstance().getString("language", "zh-CN"))].setChecked(true);
        // The ok view is made visible here because the choice is saved only through its click.
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < buttons.length; i++) {
                    // Only the checked button writes its tag; if none were checked, the stored
                    // value stays as it was.
                    if (buttons[i].isChecked()) SPUtils.getInstance().put("language", LANGUAGES[i]);
                }
                App.setLanguage(getApplicationContext());
                // RESULT_OK tells the calling screen that a choice was confirmed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
