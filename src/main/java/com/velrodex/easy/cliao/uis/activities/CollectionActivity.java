/*
 * Shows the current user's saved favorites in a paged list, lets a long press open a dialog to
 * send or delete an item, and turns a sent item into an ImMessage. getDatas fetches the page for
 * pageNo and appends it to datas, which the adapter displays, and load-more raises pageNo and
 * calls it again. A delete clears datas and reloads from page 1, with getDatas chaining itself
 * page by page until it reaches reloadTo. The tag and destid extras read at start decide where a
 * sent item goes and fill the message fields.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ColactionEntity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.ColactionAdapter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.velrodex.easy.cliao.view.PullToRefreshListener;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseSwipeBackActivity {

    private static final String TAG = "CollectionActivity";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    private Menu menu;
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView recyclerView;
    @BindView(R.id.tv_nocircle)
    TextView tvNocircle;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;
    /**
     * From the "tag" extra, 0 when absent. A nonzero value returns a sent item to the caller, and
     * the values 1 and 2 also change the conversation key built in colactiontomsg.
     */
    private int tag;
    /**
     * From the "destid" extra, 0 when absent, and used as the receiver id of a sent message.
     */
    private long destid;

    /**
     * Assigned in getDatas. dodelete reads it, so it relies on the getDatas call in initViews
     * having run first.
     */
    private PGService mPgservice;
    /**
     * Rows shown by the adapter, which holds this same list, so changes appear after
     * notifyDataSetChanged.
     */
    List<ColactionEntity.ListBean> datas = new ArrayList<>();
    ColactionAdapter adapter;
    /**
     * 1-based page number sent to the server. Load-more advances it; a delete starts over.
     */
    int pageNo = 1;
    /** The last page shown before a delete; the pages up to it load again after the delete. */
    int reloadTo = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_collection);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        adapter = new ColactionAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        tag = getIntent().getIntExtra("tag", 0);
        destid = getIntent().getLongExtra("destid", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorationUtils(this,
                LinearLayoutManager.HORIZONTAL,
                ScreenUtil.dp2px(5),
                getResources().getColor(R.color.background)));


        getDatas();
        tvNocircle.setText(R.string.there_is_no_collection);
        // Only load-more is used here, so pull-to-refresh is off and its callback is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getDatas();
            }
        });

        // A long press passes the row's favorite id and its position, and initMenu reads datas at
        // that position again in its click handlers.
        adapter.setOnlongClickListenler((view, position) -> {
            initMenu(view,datas.get(position).getId(), position);
        });

    }

    private void getDatas() {
        mPgservice = PGService.getInstance();
        // The page number is sent as a string together with the current user id.
        mPgservice.getcolaction(pageNo + "", App.getInstance().getUserIdString()).subscribe(new AbsAPICallback<ColactionEntity>() {

            @Override
            protected void onResultError(ApiException ex) {
                ToolsUtils.showToast(CollectionActivity.this, getResources().getString(R.string.failed_to_load_favorites));
                // Completing load-more here lets the list footer stop loading even when the
                // request fails.
                recyclerView.setLoadMoreComplete();
            }

            @Override
            public void onNext(ColactionEntity colactionEntity) {

                if (colactionEntity != null) {
                    Log.i(TAG, "onNext: 收藏=="+colactionEntity.toString());
                    List<ColactionEntity.ListBean> list = colactionEntity.getList();
                    if (list.size() > 0) {
                        datas.addAll(list);
                        // A page whose size is not a multiple of 20 is taken as the last one. For
                        // example, 13 rows disable load-more, while 20 rows keep it on because
                        // more may follow.
                        if (list.size() % 20 != 0) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                            // During a reload after a delete, each full page chains the next
                            // request until pageNo reaches reloadTo. With reloadTo 3, page 1 comes
                            // back full so pageNo becomes 2 and page 2 is fetched, then pageNo
                            // becomes 3 and page 3 is fetched, and the chain stops since 3 < 3
                            // fails. A short page ends the chain early.
                            if (pageNo < reloadTo) {
                                pageNo++;
                                getDatas();
                            }
                        }
                    } else {
                        // An empty page stops further loading, and shows the empty-state view when
                        // nothing is listed.
                        nocircle.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // The list redraws after every page, including each step of a reload chain.
                    adapter.notifyDataSetChanged();
                    recyclerView.setLoadMoreComplete();
                }
            }
        });
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }


    private PopupMenu popupMenu;

    /**
     * Builds a dialog with send and delete choices for the row at position. favoriteId is the id
     * handed to the delete request.
     */
    public void initMenu(View view,String favoriteId,int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogview = getLayoutInflater().inflate(R.layout.collection_dialog,null);
        TextView tv_send = dialogview.findViewById(R.id.tv_send);
        TextView tv_dele = dialogview.findViewById(R.id.tv_dele);
        builder.setView(dialogview);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Rows in category "3" get no send option. Integer.parseInt needs the category to be
        // numeric here.
        if (Integer.parseInt(datas.get(position).getCategory()) == 3){
            tv_send.setVisibility(View.GONE);
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImMessage msg = colactiontomsg(datas.get(position));
                Intent dataintent = new Intent();
                // With a nonzero tag, the message goes back to the caller under result code 112211
                // and key "imessage". With tag 0, it is put in a bundle as "msg" with tag 11 and
                // passed to SelecteLocalFriendActivity.
                if (tag != 0){
                    dataintent.putExtra("imessage", msg);
                    setResult(112211, dataintent);
                    finish();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msg", msg);
                    bundle.putInt("tag", 11);
                    startActivity(SelecteLocalFriendActivity.class, bundle);
                }
                alertDialog.dismiss();
            }

        });
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dodelete(favoriteId);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a progress dialog, asks the server to delete the favorite, and hides the progress on
     * both success and error.
     */
    private void dodelete(String favoriteId) {
        showProgress(getResources().getString(R.string.Deleting));
        mPgservice.deletelaction(favoriteId, App.getInstance().getUserIdString())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        ToolsUtils.showToast(CollectionActivity.this, getResources().getString(R.string.delete_failed));
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        if (validateEntivity != null){
                            // The toast shows the server's info text, and any non-null reply
                            // triggers the reload, whatever that text says.
                            ToolsUtils.showToast(CollectionActivity.this, validateEntivity.getInfo());
                            // After a delete, the list is rebuilt from the first page up to the
                            // last page shown, rather than removing the single row.
                            datas.clear();
                            reloadTo = pageNo;
                            pageNo = 1;
                            getDatas();
                        }
                    }
                });
    }

    /**
     * Maps a favorite's category to the pair messagetype and type. For example, "2" gives 3 and 3,
     * "3" gives 16 and 5, "4" gives 30 and 27, and any other value leaves both at -1.
     */
    private ImMessage colactiontomsg(ColactionEntity.ListBean data) {

        int messagetype = -1;
        int type = -1;
        int fromtype = tag;
        String typetag = "";
        // typetag separates sender and receiver in the conversation key. With fromid 9 and destid
        // 5, tag 1 gives "9_5", tag 2 gives "9__5", and any other tag gives "95".
        if(tag ==1){
            typetag="_";
        }else if (tag ==2){
            typetag="__";
        }
        String fromid = App.getInstance().getUserIdString();
        switch (data.getCategory()) {
            case "2":
                messagetype = 3;
                type = 3;
                break;
            // Category "1" parses the content as MsgEntity JSON. A non-empty msgCodes gives type
            // 19, otherwise type 21, with messagetype 34 in both cases. If parsing or the read
            // throws, the values 2 and 1 set just before stay.
            case "1":
                messagetype = 2;
                type = 1;
                try {
                    MsgEntity msgEntity = new Gson().fromJson(data.getContent(), MsgEntity.class);
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        type = 19;
                    } else {
                        type = 21;
                    }
                    messagetype = 34;
                } catch (Exception e) {

                }
                break;
            case "3":
                messagetype = 16;
                type = 5;
                break;
            case "4":
                messagetype = 30;
                type = 27;
                break;
        }
        // The message id is tag-destid-fromid-millis, e.g. "1-5-9-<millis>". The sender id goes
        // through Long.parseLong, so getUserIdString must hold digits only.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type,
                tag +"-"+ destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), fromtype, destid,
                data.getContent(), messagetype, System.currentTimeMillis(), System.currentTimeMillis(), 0, data.getContent(),
                fromid +typetag+ destid, 0, ToolsUtils.getUser().getHeadUrl());
        // A non-empty "markname" extra replaces the sender name on the message.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("markname"))) imMessage.setFromname(getIntent().getStringExtra("markname"));
        return imMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and wires the back button to onViewClicked.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
