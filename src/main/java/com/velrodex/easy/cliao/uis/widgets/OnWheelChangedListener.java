package com.velrodex.easy.cliao.uis.widgets;

/**
 * 滑轮更改监听器。
 * <p>
 * 滚动滚轮或更改值时调用。
 */
public interface OnWheelChangedListener {
    /**
     * 当前项目已更改。
     *
     * @param wheel    滑轮视图更改
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
