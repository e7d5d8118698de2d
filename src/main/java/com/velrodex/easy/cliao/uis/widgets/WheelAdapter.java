package com.velrodex.easy.cliao.uis.widgets;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {

    /**
     * 返回适配器项的数量
     * @return 元素的数目
     */
     int getItemsCount();

    /**
     * 获取指定索引处的项。
     * @param index 项目索引
     * @return 滚轮项的文本
     */
     String getItem(int index);

    /**
     * 获取项的最大长度。
     * @return 最大长度
     */
     int getMaximumLength();
}
