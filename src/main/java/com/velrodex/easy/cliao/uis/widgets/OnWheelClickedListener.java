package com.velrodex.easy.cliao.uis.widgets;

/**
 * 项单击监听器
 */
public interface OnWheelClickedListener {
    /**
     * 滑轮中的项目被点击时调用
     * @param wheel 滑轮视图
     * @param itemIndex  项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
