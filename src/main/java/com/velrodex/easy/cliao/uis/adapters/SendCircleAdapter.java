/*
 * Displays each Bitmap in the list as a square, center-cropped ImageView sized to the grid's
 * column width. The adapter holds the GridView itself so it can read that width while it builds
 * cells.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

/**
 * The picture cells of SendCircleActivity's grid: each thumbnail, the last one being the "add" cell.
 */
public class SendCircleAdapter extends BaseAdapter {
    private final Context context;
    private final List<Bitmap> datas;
    private final GridView gridView;

    public SendCircleAdapter(Context context, List<Bitmap> datas, GridView gridView) {
        this.context = context;
        this.datas = datas;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast is sound because this adapter only ever creates ImageViews, so any recycled
        // view is one of them.
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // When the grid reports no positive column width, for example before it has laid out, each
        // cell falls back to 100dp.
        int size = gridView.getColumnWidth() > 0 ? gridView.getColumnWidth() : ScreenUtil.dp2px(100);
        // Equal width and height make every cell square; the params are set again on recycled
        // views, since the column width can change.
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(datas.get(position));
        return image;
    }
}
