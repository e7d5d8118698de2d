/*
 * Binds the six annotated views of YAOYIYAOSettingActivity from a root view into its fields, and
 * clears them again on unbind. Each lookup goes by id, is required and is checked against the
 * expected class, so binding fails if a view is missing or has a different type.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;
import com.kyleduo.switchbutton.SwitchButton;

public class YAOYIYAOSettingActivity_ViewBinding<T extends YAOYIYAOSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YAOYIYAOSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.yaoIvBack = Utils.findRequiredViewAsType(source, R.id.yao_iv_back, "field 'yaoIvBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.llDefaultBg = Utils.findRequiredViewAsType(source, R.id.ll_default_bg, "field 'llDefaultBg'", LinearLayout.class);
    target.llSetYaoBg = Utils.findRequiredViewAsType(source, R.id.ll_set_yao_bg, "field 'llSetYaoBg'", LinearLayout.class);
    target.sbSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sb_sound_switch, "field 'sbSoundSwitch'", SwitchButton.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yaoIvBack = null;
    target.preTvTitle = null;
    target.llDefaultBg = null;
    target.llSetYaoBg = null;
    target.sbSoundSwitch = null;
    target.llRoot = null;

    this.target = null;
  }
}
