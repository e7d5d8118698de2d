/*
 * Builds the chat sticker keyboard: a ViewPager of sticker pages above a row of tab icons, one tab
 * per page, with a shop tab at the end. addANewPage keeps the custom page at index 0 of the shared
 * pages list and appends the package pages after it. It then gives the custom page the hosting
 * chat screen's listener, sets up or refreshes the adapter, and rebuilds the tabs. Swipes and tab
 * taps both move the highlight through selectTab. updateCustomBq may run before or after the first
 * addANewPage, because the list is stored and handed to the custom page when that page is made.
 */
package com.velrodex.easy.cliao.widgets.bqkeyboard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.CustomBqBean;
import com.velrodex.easy.cliao.uis.activities.BqShopActivity;
import com.velrodex.easy.cliao.uis.activities.ChatGroupBaseActivity;
import com.velrodex.easy.cliao.uis.activities.ChatListActivity;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sticker keyboard of the chat screens: pages of stickers (the custom stickers first, then one
 * MyBqFragment per package) over a strip of tabs, one a page.
 */
public class BQKeyBoard extends LinearLayout {

    private final ViewPager pager;
    private final LinearLayout tabs;
    /**
     * Shared by the adapter and the tab strip. The adapter reads it on every getItem and getCount
     * call, so it may only change just before setAdapter or notifyDataSetChanged runs.
     */
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * Made by the first addANewPage and kept afterwards; from then on it is always the first entry
     * of pages.
     */
    private MyBqFragment customPage;
    /**
     * The last list given to updateCustomBq, kept so that a custom page made later starts with it.
     */
    private List<CustomBqBean> customBqs;

    public BQKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_bq_key_board, this);
        pager = findViewById(R.id.vp_bq);
        tabs = findViewById(R.id.ll_bq_tabs);
        // Keeps the tab highlight in step with swipes; tab taps reach the same path through
        // setCurrentItem.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Shows these package pages after the custom page: in place of the ones shown (isClearOld) or
     * after them.
     */
    public void addANewPage(FragmentManager fragmentManager, List<Fragment> fragments, boolean isClearOld) {
        // The custom page is made only once, on the first call, which is why it sits at index 0.
        if (customPage == null) {
            customPage = new MyBqFragment();
            customPage.setCustomContent(customBqs);
            pages.add(customPage);
        }
        // retainAll with a one-element list drops every package page and keeps only the custom
        // page. For example, [custom, A, B] followed by a new [C] becomes [custom, C].
        if (isClearOld) pages.retainAll(Collections.singletonList(customPage));
        pages.addAll(fragments);
        // The custom page sends through the chat screen's own listener.
        if (getContext() instanceof ChatGroupBaseActivity) {
            customPage.setListener(((ChatGroupBaseActivity) getContext()).bqFragmentListener);
        } else if (getContext() instanceof ChatListActivity) {
            customPage.setListener(((ChatListActivity) getContext()).stickerListener);
        }
        // The adapter is set once and reads pages live, so later calls only need to notify it.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes the pager destroy and re-create its pages on each
                    // notify. Without it, pages replaced under isClearOld could stay shown at
                    // their old positions.
                    return PagerAdapter.POSITION_NONE;
                }
            });
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
        showTabs();
    }

    /** Shows these custom stickers on the custom page (none for null). */
    public void updateCustomBq(List<CustomBqBean> customBqs) {
        this.customBqs = customBqs;
        if (customPage != null) customPage.setCustomContent(customBqs);
    }

    /**
     * Rebuilds the whole strip from pages. Every page must be a MyBqFragment, because each one is
     * cast to read its package name and icon.
     */
    private void showTabs() {
        tabs.removeAllViews();
        // Converts 56 dp to pixels; at density 2.0 (xhdpi) each tab is 112 px wide.
        int width = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView tab = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_bq_grid, tabs, false);
            MyBqFragment page = (MyBqFragment) pages.get(i);
            if (page == customPage) {
                tab.setImageResource(R.mipmap.bq_custom);
                tab.setContentDescription(getResources().getString(R.string.custom_emoji_management));
            } else {
                tab.setContentDescription(page.getContent().getName());
                Glide.with(getContext()).load(page.getContent().getIconUrl()).into(tab);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false skips the scroll animation; if the page changes, the page-change
                    // listener highlights the tab.
                    pager.setCurrentItem(position, false);
                }
            });
            tabs.addView(tab, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        // The last tab opens the shop; its result (request 1000) reloads the packages.
        ImageView shop = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_bq_grid, tabs, false);
        shop.setImageResource(R.mipmap.plus_add);
        shop.setContentDescription(getResources().getString(R.string.expression_store));
        shop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to BaseActivity, so the keyboard must be hosted in one.
                BqShopActivity.start((BaseActivity) getContext(), BqShopActivity.BQ_CODE_REQUEST);
            }
        });
        tabs.addView(shop, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        // Re-applies the highlight, because the newly inflated tabs have none of the backgrounds
        // that selectTab sets.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        // The loop stops at pages.size(), so the shop tab (the last child) is never highlighted.
        // The child-count bound covers calls made before the tabs exist.
        for (int i = 0; i < pages.size() && i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundResource(i == position ? R.color.white : R.color.background);
        }
    }
}
