/*
 * Builds wallet-history rows from item_wallet_details, one WalletDetailsEntity per row. Each bind
 * fills four text views: the title, the time formatted by ToolsUtils.getStrTimeFlong, the amount
 * as the entity gives it, and the balance put into the your_balance_is format string.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.WalletDetailsEntity;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import java.util.List;

/**
 * Rows of the wallet history: what happened, when, the signed amount and the balance after it.
 */
public class WalletDetailsAdatper extends BaseAdapter {
    private final List<WalletDetailsEntity> data;
    private final Context context;

    public WalletDetailsAdatper(List<WalletDetailsEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the entity type instead of Object, so callers need no cast.
     */
    @Override
    public WalletDetailsEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; there is no holder, so the four views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_details, parent, false);
        }
        // All four texts are rewritten for each position, so nothing from a recycled row's earlier
        // entry is left showing.
        WalletDetailsEntity item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(ToolsUtils.getStrTimeFlong(item.getTime()));
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(item.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_balance)).setText(String.format(context.getString(R.string.your_balance_is), item.getBalance()));
        return convertView;
    }
}
