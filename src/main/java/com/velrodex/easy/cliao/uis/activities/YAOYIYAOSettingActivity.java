/*
 * Settings screen that stores two SPUtils preferences: a background under "yao_yi_yao_bg" and a
 * sound flag under "yao_yi_yao_sound". The background is either the literal "default" or the
 * compressed path of one image picked and cropped through PictureSelector; that path is saved when
 * the picker result comes back in onActivityResult. The sound switch starts from its stored
 * preference, which defaults to on, and writes every change straight back.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.hys.utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class YAOYIYAOSettingActivity extends BaseSwipeBackActivity {

    @BindView(R.id.yao_iv_back)
    ImageView yaoIvBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ll_default_bg)
    LinearLayout llDefaultBg;
    @BindView(R.id.ll_set_yao_bg)
    LinearLayout llSetYaoBg;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @BindView(R.id.sb_sound_switch)
    SwitchButton sbSoundSwitch;

    /**
     * Picker selection; it is cleared before each launch so the picker opens with nothing
     * selected, then replaced by the returned result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_yao_setting;
    }


    private void initView() {

        // Reads the flag with true as the default, so the switch stays on until the user first
        // turns it off.
        sbSoundSwitch.setChecked(SPUtils.getInstance().getBoolean("yao_yi_yao_sound", true));
    }

    private void event() {
        llDefaultBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SPUtils.getInstance().put("yao_yi_yao_bg", "default");
                ToastUtils.getInstance().show(YAOYIYAOSettingActivity.this, "已更换成默认");
            }
        });

        // Nothing is saved at this point; the chosen image arrives later through onActivityResult
        // with CHOOSE_REQUEST.
        llSetYaoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectList.clear();

                //更换背景
                PictureSelector.create(YAOYIYAOSettingActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)// 主题样式
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(1, 1)// 裁剪比例
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .isGif(false)// 是否显示gif图片
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(false)// 是否开启点击声音
                        .selectionMedia(selectList)// 是否传入已选图片
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .freeStyleCropEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

            }
        });
        sbSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SPUtils.getInstance().put("yao_yi_yao_sound", isChecked);
            }
        });
    }

    private void initTitle() {
        // The back arrow reports RESULT_OK to the caller before finishing, whether or not any
        // setting changed.
        yaoIvBack = findViewById(R.id.yao_iv_back);
        yaoIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YAOYIYAOSettingActivity.this.setResult(RESULT_OK);
                YAOYIYAOSettingActivity.this.finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; only the first item's compressed
        // path is stored, which matches the single-selection, compressing launch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        String path = media.getCompressPath();
                        SPUtils.getInstance().put("yao_yi_yao_bg", path);
                        ToastUtils.getInstance().show(this, getString(R.string.had_set));
                    }
                    break;
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shake_set);
    }

    /**
     * initView must run before event: the switch is set from the preference before its listener
     * exists, so that first setChecked does not write the value back.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitle();
        initView();
        event();
    }

}
