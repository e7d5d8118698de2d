/*
 * Lists the current user's blacklisted friends from the local store and lets the user open a
 * friend's detail or take one off the blacklist. initViews loads the rows, switches between the
 * empty label and the list, and makes this activity both click listeners of the adapter. A remove
 * click asks the server to drop the block. Only on success does the stored row get is_black "0",
 * an EventBus "1101" post go out and the row leave the shown list, after which the empty state is
 * checked again.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.BlackFriendAdpter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlackFriendActivity extends BaseSwipeBackActivity    implements BlackFriendAdpter.FriendListClickListener ,BlackFriendAdpter.BlackListClickListener{
    private String TAG = BlackFriendActivity.class.getSimpleName();
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.is_not_black_friend)
    TextView isNotBlackFriend;
    PGService mPgService;

    /**
     * String id of the last friend sent to removeBlack; it is written on each remove click.
     */
    private String uid="";

    @Override
    protected String getTitleText() {
        return getString(R.string.black_title);
    }

    private List<ImFriendEntivity>imFriendEntivities;
    private BlackFriendAdpter mBlackFriendAdpter;


    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPgService = PGService.getInstance();

        UserEntivity userEntivity=ToolsUtils.getUser();

        // Rows whose currentid is the user's id and whose is_black is "1"; both values are bound
        // as strings.
        imFriendEntivities= ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?",userEntivity.getId()+"","1");


        // Needs imFriendEntivities loaded first, since it reads the list's size.
        isShowEmpty();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mBlackFriendAdpter = new BlackFriendAdpter(getApplicationContext(), imFriendEntivities);
        mBlackFriendAdpter.setItemClickListener(this);
        mBlackFriendAdpter.setItemRmClickListener(this);
        list_friend.setAdapter(mBlackFriendAdpter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
    }

    /**
     * An empty list shows only the label; one or more rows shows only the list.
     */
    private void isShowEmpty(){
        if(imFriendEntivities.size()==0){
            isNotBlackFriend.setVisibility(View.VISIBLE);
            list_friend.setVisibility(View.GONE);
        }else {
            isNotBlackFriend.setVisibility(View.GONE);
            list_friend.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_black_friend;
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Type 1 goes with the row id for FriendDetailActivity to read.
        bundle.putLong("id", imFriendEntivities.get(position).getId());
        bundle.putInt("type",1);
        startActivity(FriendDetailActivity.class,bundle);
    }


    @Override
    public void onBlackListClickListener(View view, int position) {
        // The id is turned into a string here; the success handler parses it back with
        // Long.parseLong and matches rows by the same "" + getId() form.
        uid=""+ imFriendEntivities.get(position).getId();
        removeBlack(uid);
    }


    public void removeBlack(final String uId){
        mPgService.removeBlack(uId, App.getUserIdString()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure the stored row and the shown list stay as they were.
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity data) {
                new ToastUtils().showSingleToast(data.getInfo());
                // Looks up the stored row by the same id used for the request and clears its
                // blacklist flag.
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uId));
                imFriendEntivity.setIsBlack("0");
                imFriendEntivity.save();
                EventBus.getDefault().post("1101");
                UserEntivity userEntivity=    ToolsUtils.getUser();
                //删除列表中去掉该好友
                for (int i=0;i<imFriendEntivities.size();i++){
                    if(uId.equals("" + imFriendEntivities.get(i).getId())){
                        imFriendEntivities.remove(i);
                    }
                }
                mBlackFriendAdpter.notifyDataSetChanged();
                isShowEmpty();
            }
        });

    }
}
