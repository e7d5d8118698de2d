/*
 * Binds the view fields of MultilingualActivity by id from a root view and clears them again in
 * unbind. The constructor stores seventeen views on the target, covering the title bar, the
 * right-side controls, one radio button per language inside a radio group, and one hint text per
 * language. No click listeners are installed here, so unbind only has to null the fields and then
 * the target, and a second unbind throws.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.cliao.R;

public class MultilingualActivity_ViewBinding<T extends MultilingualActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public MultilingualActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; binding then stops
    // there, leaving the fields set so far assigned.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    // The five language buttons and their group are all required, so the layout must contain every
    // one of them.
    target.rbSimplifiedChinese = Utils.findRequiredViewAsType(source, R.id.rb_simplified_chinese, "field 'rbSimplifiedChinese'", RadioButton.class);
    target.rbTraditionalChinese = Utils.findRequiredViewAsType(source, R.id.rb_traditional_chinese, "field 'rbTraditionalChinese'", RadioButton.class);
    target.rbEnglish = Utils.findRequiredViewAsType(source, R.id.rb_english, "field 'rbEnglish'", RadioButton.class);
    target.rbKorean = Utils.findRequiredViewAsType(source, R.id.rb_korean, "field 'rbKorean'", RadioButton.class);
    target.rbJapanese = Utils.findRequiredViewAsType(source, R.id.rb_japanese, "field 'rbJapanese'", RadioButton.class);
    target.rgMultilingual = Utils.findRequiredViewAsType(source, R.id.rg_multilingual, "field 'rgMultilingual'", RadioGroup.class);
    // One hint text per language, in the same order as the radio buttons above.
    target.tvChinaHint = Utils.findRequiredViewAsType(source, R.id.tv_china_hint, "field 'tvChinaHint'", TextView.class);
    target.tvTwHint = Utils.findRequiredViewAsType(source, R.id.tv_tw_hint, "field 'tvTwHint'", TextView.class);
    target.tvEnHint = Utils.findRequiredViewAsType(source, R.id.tv_en_hint, "field 'tvEnHint'", TextView.class);
    target.tvKoHint = Utils.findRequiredViewAsType(source, R.id.tv_ko_hint, "field 'tvKoHint'", TextView.class);
    target.tvJaHint = Utils.findRequiredViewAsType(source, R.id.tv_ja_hint, "field 'tvJaHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases every view reference held by the target so the activity keeps no views after
    // unbinding.
    target.preTvTitle = null;
    target.preVBack = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.llRight = null;
    target.rbSimplifiedChinese = null;
    target.rbTraditionalChinese = null;
    target.rbEnglish = null;
    target.rbKorean = null;
    target.rbJapanese = null;
    target.rgMultilingual = null;
    target.tvChinaHint = null;
    target.tvTwHint = null;
    target.tvEnHint = null;
    target.tvKoHint = null;
    target.tvJaHint = null;

    this.target = null;
  }
}
