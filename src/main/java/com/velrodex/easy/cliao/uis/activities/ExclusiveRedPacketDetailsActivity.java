/*
 * Shows one red-packet record passed in the intent extra "redPacketInfo": the sender's avatar,
 * name and message, a count line, and a vertical list of recipients. initViews reads the
 * RedPacketHistoryEntivity and hands its getRedpacketList() to ExclusiveRpDetailAdapter. It then
 * fills the header in initPackInfo. The status bar is tinted red_package in both onCreate and
 * initViews.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.cliao.uis.adapters.ExclusiveRpDetailAdapter;
import com.velrodex.easy.cliao.utils.StatusBarUtil;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 专属红包详情
 */

public class ExclusiveRedPacketDetailsActivity extends BaseSwipeBackActivity {

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.already_get_count)
    TextView alreadyGetCount;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private RedPacketHistoryEntivity redPacketHistoryEntivity;
    private List<RedPacketHistoryEntivity.RedPacketAllUserEntity> datas;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.exclusive_red_envelopes);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_exclusive_rp_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.red_package), 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red_package);
        // The extra must be present. Without it the cast yields null and the next line throws.
        redPacketHistoryEntivity = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketInfo");
        datas = redPacketHistoryEntivity.getRedpacketList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a one-pixel divider in the black_divider colour between recipient rows.
        recyclerView.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        ExclusiveRpDetailAdapter detailAdapter = new ExclusiveRpDetailAdapter(this, datas);
        recyclerView.setAdapter(detailAdapter);
        initPackInfo();
    }

    private void initPackInfo() {
        // The count is the list size. With three recipients the text is a_total_of, then "3", then
        // red_packet_hint.
        alreadyGetCount.setText(getResources().getString(R.string.a_total_of) + redPacketHistoryEntivity.getRedpacketList().size() + getString(R.string.red_packet_hint));
        GlideUtils.loadHeadCircularImage(this, redPacketHistoryEntivity.getRedPacket().getHeadUrl(), headImg);
        String name;
        // The sender's userId must parse as a long. If the sender is a friend, ToolsUtils supplies
        // that friend's nickname; otherwise the name stored in the packet is used.
        if(ToolsUtils.isMyFriendForId(Long.parseLong(redPacketHistoryEntivity.getRedPacket().getUserId()))){
            name = ToolsUtils.getNick(ToolsUtils.getFriendById(redPacketHistoryEntivity.getRedPacket().getUserId()));
        }else{
            name = redPacketHistoryEntivity.getRedPacket().getName();
        }
        // The fixed suffix "的红包" is appended to whichever name was chosen.
        nickName.setText(name + "的红包");
        textView.setText(redPacketHistoryEntivity.getRedPacket().getRedPacketContent());
    }
}
