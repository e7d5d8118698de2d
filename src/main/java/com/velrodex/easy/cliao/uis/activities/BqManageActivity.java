/*
 * Lists the user's own emoji packs page by page in a pull-to-refresh view and lets each pack be
 * deleted. currentType and currentPage are shared between the refresh and load-more listeners and
 * the initData callbacks. A refresh resets to page 1, a load-more raises the page before the
 * request, and a failed load-more lowers it back. Each response's info.list entries become BqBao
 * objects that replace the data on page 1 and are appended after it. finish always returns
 * RESULT_OK with isRefresh, which any delete tap sets.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.BqBao;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.BqManageAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的表情包管理
 *
 */
public class BqManageActivity extends BaseSwipeBackActivity implements BqManageAdapter.BqManageListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.expression_management);
    }

    /**
     * Sent as the type argument of every delete request.
     */
    private static final String TYPE = "1";


    private List<BqBao> datas;
    private BqManageAdapter adapter;
    /**
     * The two values currentType takes; finishRefreshAndLoadMore tests only for REFRESH.
     */
    private final int REFRESH = 0, LOAD_MORE = 1;
    private int currentType = REFRESH;// 0代表刷新，1代表加载
    private int currentPage = 1;// 当前页， 如果currentType为0， 值则为1， 否则值自增

    private boolean isRefresh = false;//表情是否需要刷新，添加表情或者删除表情才刷新

    @Override
    protected void initViews(Bundle savedInstanceState) {
        datas = new ArrayList<>();

        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });

        ok.setVisibility(View.GONE);

        right.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);

        adapter = new BqManageAdapter(datas, this);
        adapter.setListener(this);
        rvContent.setAdapter(adapter);
        // The refresh fires after a 500 ms delay, by which time the listeners set below are
        // attached.
        srlRefresh.autoRefresh(500);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentType = REFRESH;
                currentPage = 1;
                initData();
            }
        });

        srlRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentType = LOAD_MORE;
                currentPage += 1;
                initData();
            }
        });
    }

    /**
     * Requests page currentPage as a string; which indicator is stopped afterwards depends on
     * currentType when the response arrives.
     */
    private void initData() {
        PGService.getInstance().getAllBqListByMe("" + currentPage).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Only code -1 shows a toast; other errors end without a message.
                if (ex != null && ex.getCode() == -1) {
                    ToastUtils.showShort(getResources().getString(R.string.the_request_failed));
                }
                // A failed page is asked for again by the next load-more.
                if (currentType == LOAD_MORE) {
                    currentPage -= 1;
                }
                // Ends the running indicator even on failure, so the view does not stay spinning.
                finishRefreshAndLoadMore();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject info = jsonObject.getJSONObject("info");
                    JSONArray list = info.getJSONArray("list");
                    List<BqBao> bqBaoList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject list_one = list.getJSONObject(i);
                        // The pack fields come from each entry's customEmo object, while the id is
                        // the outer entry's id, e.g. {"id":"7","customEmo":{...}} gives a BqBao
                        // with id "7".
                        BqBao bqBao = new Gson().fromJson(list.getJSONObject(i).getJSONObject("customEmo").toString(), BqBao.class);
                        bqBao.setId(list_one.getString("id"));
                        bqBaoList.add(bqBao);
                    }

                    // Page 1 replaces the list, so a refresh drops old rows; later pages append.
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(bqBaoList);
                    adapter.notifyDataSetChanged();

                    // 如果和返回的总页数相同，则之后的数据全部加载完成
                    if (info.getString("totalPage").equals("" + currentPage)) {
                        // Reached when totalPage, read as a string, equals currentPage, e.g. "3"
                        // and 3; any other value, such as page 2 of 3, keeps load-more on.
                        srlRefresh.setEnableLoadmore(false);
                    } else {
                        srlRefresh.setEnableLoadmore(true);
                    }
                    finishRefreshAndLoadMore();
                } catch (JSONException e) {
                    // A malformed response leaves the data and currentPage unchanged but still
                    // stops the indicator.
                    e.printStackTrace();
                    finishRefreshAndLoadMore();
                }
            }
        });
    }

    /**
     * Ends the refresh indicator when currentType is REFRESH and the load-more indicator
     * otherwise.
     */
    private void finishRefreshAndLoadMore() {
        if (currentType == REFRESH) {
            srlRefresh.finishRefresh();
        } else {
            srlRefresh.finishLoadmore();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bq_manage;
    }

    @Override
    public void deleteBqClick(final View v,final int position) {
        // Set at tap time, so even a failed delete makes finish report isRefresh true.
        isRefresh = true;
        // The tapped view stays unclickable until either callback runs, which blocks repeat
        // deletes of the same pack while a request is out.
        v.setClickable(false);
        final BqBao bqBao = datas.get(position);
        PGService.getInstance().deleteBqByMe(bqBao.getId(), TYPE).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                if (ex != null && ex.getCode() == -1) {
                    ToastUtils.showShort(getResources().getString(R.string.the_request_failed));
                }
                v.setClickable(true);
            }

            @Override
            public void onNext(String s) {
                v.setClickable(true);

                // Removes the entry tapped, wherever it stands now.
                datas.remove(bqBao);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finish() {
        // BqShopActivity reads isRefresh from this result under its BQ_MANAGE_REQUEST code to
        // decide whether to reload the store.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(RESULT_OK, intent);

        super.finish();
    }
}
