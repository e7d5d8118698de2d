/*
 * Builds a square ImageView per emoji name and finds the picture at bind time by looking up a
 * mipmap resource with that exact name. The textViewResourceId passed to ArrayAdapter is not used
 * for the cells, because getView builds its own views.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.AbsListView;

import java.util.List;

/**
 * Cells of the emoji grid: each name (f1..f40, delete_expression) shown as its mipmap picture.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already an ImageView; otherwise a new one is
        // made.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // 32 dp converted to pixels: at density 2.0 each cell is 64 by 64 px.
        int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // getIdentifier returns 0 for a name that has no matching mipmap.
        image.setImageResource(getContext().getResources().getIdentifier(getItem(position), "mipmap", getContext().getPackageName()));
        return image;
    }
}
