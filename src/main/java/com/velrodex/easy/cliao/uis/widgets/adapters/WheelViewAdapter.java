/*
 * Supplies wheel item views by index, reusing a given convertView, and lets observers register for
 * data changes.
 */
package com.velrodex.easy.cliao.uis.widgets.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);
    /**
     * 返回适配器项的数量
     * @return 元素的数目
     */
    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
    View getEmptyItem(View convertView, ViewGroup parent);
}
