/*
 * Feeds a list of strings into item_pop_list rows using the holder-in-tag pattern. A null list
 * counts as empty.
 */
package com.velrodex.easy.cliao.uis.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;

import java.util.List;

/**
 * The rows of the drop-down list of PopupWindowManages: one text a row.
 */
public class PopListAdapter extends BaseAdapter {
    /**
     * Both fields stay as the constructor set them; the adapter never replaces the list itself.
     */
    private Context mContext;
    private List<String> mStrs;

    public PopListAdapter(Context context, List<String> strs) {
        mContext = context;
        mStrs = strs;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return mStrs == null ? 0 : mStrs.size();
    }

    @Override
    public Object getItem(int position) {
        return mStrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextView stored as the view's tag; a recycled row reads
        // the holder back from that tag, so no lookup is repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_list, parent, false);
            holder = new ViewHolder();
            holder.tv_pop = (TextView) convertView.findViewById(R.id.tv_pop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still holds the text of its previous position.
        holder.tv_pop.setText(mStrs.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_pop;
    }
}
