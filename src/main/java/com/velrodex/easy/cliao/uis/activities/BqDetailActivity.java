/*
 * Shows the stickers of one package in a grid. initViews parses the "bqContent" extra with Gson
 * into a list of ImCustomEmoInfo. An anonymous adapter then turns each entry into an image cell
 * that Glide loads from the entry's URL, with the entry's name as the content description.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.BqBao;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包详情: the stickers of a shop package (extras "bqId", "bqContent" = the JSON of its sticker list).
 */
public class BqDetailActivity extends BaseSwipeBackActivity {

    /**
     * The parsed stickers. The adapter reads this list for its count, its items and its cells, so
     * it has to be set before the adapter is attached.
     */
    private List<BqBao.ImCustomEmoInfo> emos;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.expression_details);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bq_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        emos = new Gson().fromJson(getIntent().getStringExtra("bqContent"), new TypeToken<List<BqBao.ImCustomEmoInfo>>() {
        }.getType());
        // Gson gives null for a missing extra or a JSON null. The empty list keeps getCount at 0
        // instead of throwing.
        if (emos == null) emos = new ArrayList<>();
        GridView gvContent = findViewById(R.id.gv_content);
        gvContent.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emos.size();
            }

            @Override
            public Object getItem(int position) {
                return emos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; otherwise item_bq_grid is inflated. The
                // layout's root must be an ImageView or the cast throws.
                ImageView cell = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(BqDetailActivity.this).inflate(R.layout.item_bq_grid, parent, false));
                cell.setContentDescription(emos.get(position).getName());
                // Glide drops any earlier request on a reused cell, so a recycled cell never ends
                // up showing the previous sticker.
                Glide.with(BqDetailActivity.this).load(emos.get(position).getUrl()).into(cell);
                return cell;
            }
        });
    }
}
