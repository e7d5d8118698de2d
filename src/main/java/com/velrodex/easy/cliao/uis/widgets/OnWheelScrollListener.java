package com.velrodex.easy.cliao.uis.widgets;

/**
 * 滚轮滚动监听器接口。
 * <p>
 * 滚动开始和结束时调用。
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始。
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动停止。
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
