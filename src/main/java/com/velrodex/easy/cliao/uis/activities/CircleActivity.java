/*
 * Shows moments in a SmartRefreshLayout list: initViews wires the adapter, the refresh and
 * load-more callbacks and an EventBus subscription, then loads page 1. load() asks page() for the
 * current pageNo and replaces the list on page 1 or appends on later pages. Single-post actions
 * either update one row through refreshOne or remove it in place. currentId remembers which post
 * another screen was opened for, so onActivityResult can refresh that one row. The EventBus
 * subscription made in initViews is released in onDestroy.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orm.SugarRecord;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CircleItemEntity;
import com.velrodex.easy.cliao.entities.MyCircleItem;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.CircleAdapter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Moments: the posts of the user and the friends, newest first, ten a page (pull down for the
 * newest, pull up for older ones). Like or unlike, comment or reply (CommentActivity, result 111),
 * delete one's own post, open its pictures or its detail; the title's "+" posts (SendCircleActivity,
 * whose "发布成功" reloads the list). Opening the screen reads the moments notices.
 */
public class CircleActivity extends BaseSwipeBackActivity implements CircleAdapter.CircleListener {
    /**
     * COMMENT serves as a request code and also as the result code expected back from the comment
     * screen; VIEW is shared by the picture pager and the detail screen.
     */
    protected static final int COMMENT = 111, VIEW = 112;
    SmartRefreshLayout refreshLayout;
    TextView tvNocircle;
    /**
     * The adapter holds this same list, so every change is made in place and followed by a notify
     * call.
     */
    final List<CircleItemEntity> datas = new ArrayList<>();
    CircleAdapter adapter;
    /**
     * 1-based; reset to 1 by pull-to-refresh and by the post-sent event, and incremented before
     * each load-more.
     */
    int pageNo = 1;
    /** The post a comment, picture or detail screen was opened for; refreshed on return. */
    private String currentId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.friend_circle);
    }

    /** One page of the list. */
    protected Observable<MyCircleItem> page(int pageNo) {
        // The page number goes to the server as a decimal string, so page 2 is sent as "2".
        return PGService.getInstance().getcircle(pageNo + "", App.getUserIdString());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.srl_refresh);
        tvNocircle = findViewById(R.id.tv_nocircle);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        adapter = new CircleAdapter(this, datas, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SendCircleActivity.class);
            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so load() asks for the next page.
                pageNo++;
                load();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                load();
            }
        });
        // Marks this user's moments notices as read in the local database when the screen opens.
        SugarRecord.executeQuery("update CIRCLE_NUMS set ISREAD = ? where UNICID = ?", "1", App.getUserIdString());
        // Registering before the first load means a post-sent event that arrives during it is not
        // missed.
        EventBus.getDefault().register(this);
        load();
    }

    void load() {
        page(pageNo).subscribe(new AbsAPICallback<MyCircleItem>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Both spinners are stopped because the failed call may have come from either
                // gesture.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                showToast(getString(R.string.request_failed));
            }

            @Override
            public void onNext(MyCircleItem item) {
                // Page 1 replaces the list, so a refresh does not duplicate rows, and later pages
                // append.
                if (pageNo == 1) datas.clear();
                datas.addAll(item.getList());
                adapter.notifyDataSetChanged();
                // Load-more stays on only while the current page is not the last and the page was
                // not empty. For example, with totalPage "3" and pageNo 3 the strings match and
                // load-more is turned off; with pageNo 2 it stays on.
                refreshLayout.setEnableLoadmore(!item.getTotalPage().equals("" + pageNo) && !item.getList().isEmpty());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The empty-state text shows only when no post is loaded at all.
                tvNocircle.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** A post was sent (SendCircleActivity): show it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // The constant comes first, so a null event cannot throw.
        if ("发布成功".equals(event)) {
            pageNo = 1;
            load();
        }
    }

    /** Reloads the post with this id in place, or drops it when it is gone. */
    void refreshOne(final String feedId) {
        PGService.getInstance().getonecircle(feedId, App.getUserIdString()).subscribe(new AbsAPICallback<CircleItemEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // The index is looked up when the reply arrives, because the list may have been
                // reloaded or shortened since the request was sent.
                int i = indexOf(feedId);
                // The row is removed only for error code 2; any other error leaves the list as it
                // is and shows nothing.
                if (i >= 0 && ex.getCode() == 2) {
                    datas.remove(i);
                    adapter.notifyItemRemoved(i);
                    tvNocircle.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onNext(CircleItemEntity feed) {
                int i = indexOf(feedId);
                if (i >= 0) {
                    // The fresh copy replaces the stale entry at the same index, and only that row
                    // is redrawn.
                    datas.set(i, feed);
                    adapter.notifyItemChanged(i);
                }
            }
        });
    }

    private int indexOf(String feedId) {
        for (int i = 0; i < datas.size(); i++) {
            // A linear scan that returns the first match, or -1 when the post is not in the loaded
            // pages.
            if (datas.get(i).getId().equals(feedId)) return i;
        }
        return -1;
    }

    /** Likes the post, or unlikes it when the user already does; then runs done. */
    static void praise(final BaseActivity a, CircleItemEntity feed, final Runnable done) {
        // Whether the user has already liked the post decides which call is sent: an unlike when
        // the user is among the likers, a like otherwise.
        String me = App.getUserIdString();
        (feed.isPraisedBy(me) ? PGService.getInstance().delparise(feed.getId(), me) : PGService.getInstance().getparise(feed.getId(), me))
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        a.showToast(a.getString(R.string.request_failed));
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // done runs only on success; on failure the row keeps its old state.
                        done.run();
                    }
                });
    }

    /** Asks, then deletes the user's own post, says so and runs done. */
    static void delete(final BaseActivity a, final String feedId, final Runnable done) {
        // The delete request is sent only from the confirm button; cancelling (null action) sends
        // nothing.
        ToolsUtils.showDialog(a, a.getString(R.string.confirm_delete_circle), a.getString(R.string.cancel), a.getString(R.string.ok), null,
                () -> PGService.getInstance().deletecircle(feedId, App.getUserIdString()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        a.showToast(a.getString(R.string.request_failed));
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        a.showToast(a.getString(R.string.circle_deleted));
                        done.run();
                    }
                }));
    }

    @Override
    public void onPraise(int position) {
        // The id is captured now because the post's position may change before the like returns.
        final String feedId = datas.get(position).getId();
        praise(this, datas.get(position), () -> refreshOne(feedId));
    }

    @Override
    public void onComment(int position, String replyId) {
        // Remembered so the post can be refreshed when the comment screen returns.
        currentId = datas.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("feedid", currentId);
        bundle.putString("replayid", replyId);
        // The reply id is passed on as "replayid", so the comment screen can tell a reply from a
        // new comment.
        startActivityForResult(CommentActivity.class, COMMENT, bundle);
    }

    @Override
    public void onDelete(int position) {
        final String feedId = datas.get(position).getId();
        delete(this, feedId, () -> {
            // The index is looked up again after the server confirms, since the position given at
            // the tap may be stale.
            int i = indexOf(feedId);
            if (i >= 0) {
                datas.remove(i);
                adapter.notifyItemRemoved(i);
            }
            tvNocircle.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onImage(int position, int index) {
        currentId = datas.get(position).getId();
        Bundle bundle = new Bundle();
        // The whole post is passed, so the pager needs no request of its own.
        bundle.putSerializable("feed", datas.get(position));
        bundle.putInt("position", index);
        startActivityForResult(ImagePagerActivity.class, VIEW, bundle);
    }

    @Override
    public void onOpen(int position) {
        currentId = datas.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("feedId", currentId);
        startActivityForResult(CirclealldetailActivity.class, VIEW, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is refreshed after any return from the pictures or detail (request VIEW), and
        // after a screen that returns result 111. A comment screen closed without that result
        // causes no refresh.
        if (currentId != null && (requestCode == VIEW || resultCode == COMMENT)) {
            refreshOne(currentId);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
