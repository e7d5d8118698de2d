/*
 * Lets the user send a red packet to a group, with three kinds (lucky, ordinary and exclusive)
 * shown as tabs over a ViewPager. The group id is read from the "destid" extra, defaulting to 0,
 * and passed to all three fragments as an argument under the same key. The pager's adapter serves
 * the fragments in list order. The tabs are then rebuilt by hand with labels in that same order.
 * Back simply finishes.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.uis.fragments.SendGroupExclusiveRPFragment;
import com.velrodex.easy.cliao.uis.fragments.SendGroupLuckRPFragment;
import com.velrodex.easy.cliao.uis.fragments.SendGroupOrdinaryRPFragment;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class SendGroupRedPacketActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.tl_menu)
    TabLayout tlMenu;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private long groupId;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.a_red_envelope);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Gives the status bar the red colour used on this screen.
        setWindowStatusBarColor(this, R.color.red9);
        // Defaults to 0 when the caller does not supply "destid".
        groupId = getIntent().getLongExtra("destid", 0);
        initView();
        event();
    }

    private void initView() {
        // One Bundle holding the group id is given to all three fragments as their arguments.
        Bundle bundle=new Bundle();
        bundle.putLong("destid",groupId);

        final List<Fragment> fragments = new ArrayList<>();
       SendGroupOrdinaryRPFragment ordinaryfragment=new SendGroupOrdinaryRPFragment();
        ordinaryfragment.setArguments(bundle);

        SendGroupLuckRPFragment luckfragment=new SendGroupLuckRPFragment();
        luckfragment.setArguments(bundle);


        SendGroupExclusiveRPFragment exclusiveRPFragment=new SendGroupExclusiveRPFragment();
        exclusiveRPFragment.setArguments(bundle);

        // The order of this list sets the page order (lucky, ordinary, exclusive). It must match
        // the order of the tabs added below, because tabs and pages are matched by index.
        fragments.add(luckfragment);
        fragments.add(ordinaryfragment);
        fragments.add(exclusiveRPFragment);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpContent.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager builds tabs from the adapter's page titles, which this adapter does
        // not supply. The tabs are therefore cleared and re-added with string labels in the same
        // order as the fragments.
        tlMenu.setupWithViewPager(vpContent);
        tlMenu.removeAllTabs();
        tlMenu.addTab(tlMenu.newTab().setText(R.string.spell_lucky_red_envelopes));
        tlMenu.addTab(tlMenu.newTab().setText(R.string.ordinary_red_envelopes));
        tlMenu.addTab(tlMenu.newTab().setText(R.string.exclusive_red_envelopes));
    }

    private void event() {
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_group_red_packet;
    }
}
