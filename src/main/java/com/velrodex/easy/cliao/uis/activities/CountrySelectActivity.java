/*
 * Builds the country list from the country_code_list resource, where each entry is "name,code".
 * Each name gets a sort key and a section letter, and the list is sorted once. A ListView shows
 * the countries with a letter header at the start of each group. The side bar jumps to a letter,
 * and a tap returns the chosen name and code. getPositionForSection finds where a letter's group
 * starts; it is shared by the header logic and the side bar, and both rely on the sorted order.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.cliao.uis.widgets.sidebar.SideBar;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择国家和地区：按拼音首字母分组，右侧字母索引；选中后返回 "country"（名称）和 "mobileCode"（区号）
 */
public class CountrySelectActivity extends BaseSwipeBackActivity {

    private ListView countryLv;
    /**
     * Filled and sorted once in initViews before the adapter is set. All positions used by the
     * list, the adapter and the side bar index into it.
     */
    private final List<CountrySortModel> countries = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_country_select;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.select_country);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        CharacterParserUtil characterParserUtil = new CharacterParserUtil();
        GetCountryNameSort countryChangeUtil = new GetCountryNameSort();
        for (String item : getResources().getStringArray(R.array.country_code_list)) {
            String[] parts = item.split(",");
            // The third argument is the sort key, computed from the country name by
            // characterParserUtil.getSelling.
            CountrySortModel model = new CountrySortModel(parts[0], parts[1], characterParserUtil.getSelling(parts[0]));
            // The section letter comes from the sort key. It drives both the group headers and the
            // side-bar lookup.
            model.setSortLetters(countryChangeUtil.getSortLetterBySortKey(model.getSortKey()));
            countries.add(model);
        }
        // Sorting before the adapter is set means each letter's countries sit together, which the
        // first-position search needs.
        Collections.sort(countries, new CountryComparator());

        countryLv = findViewById(R.id.country_lv);
        countryLv.setAdapter(new CountryAdapter());
        countryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountrySortModel model = countries.get(position);
                Intent intent = new Intent();
                intent.putExtra("country", model.getCountryName());
                intent.putExtra("mobileCode", model.getCountryNumber());
                // Returns RESULT_OK with "country" and "mobileCode" to the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        SideBar sideBar = findViewById(R.id.country_sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = getPositionForSection(s);
                // A letter with no countries returns -1, and the list does not move.
                if (position != -1) {
                    countryLv.setSelection(position);
                }
            }
        });
    }

    /** 该字母首次出现的位置，没有则 -1 */
    private int getPositionForSection(String letter) {
        // A linear scan that returns the first index with the letter. That index starts the group
        // only because sorting keeps equal letters together.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getSortLetters().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below is set again on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_country_select, parent, false);
            }
            CountrySortModel model = countries.get(position);
            TextView catalog = convertView.findViewById(R.id.country_catalog);
            catalog.setText(model.getSortLetters());
            // The header shows only on a group's first row. For example, if rows 0 to 4 share "A",
            // only row 0 shows it. Visibility is set both ways because a reused row may still show
            // an old header. Each call rescans the list from the start.
            catalog.setVisibility(position == getPositionForSection(model.getSortLetters()) ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.country_name)).setText(model.getCountryName());
            ((TextView) convertView.findViewById(R.id.country_number)).setText(model.getCountryNumber());
            return convertView;
        }
    }
}
