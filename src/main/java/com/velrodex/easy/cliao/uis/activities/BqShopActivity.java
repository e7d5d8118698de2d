/*
 * Shows the emoji pack store page by page, adds a pack to the user's list on request, opens a
 * pack's detail on tap, and opens BqManageActivity from the right-hand icon. Paging works through
 * currentType and currentPage, which the refresh and load-more listeners set before initData and
 * its callbacks read them. Page 1 replaces the list, later pages append, and a failed load-more
 * steps the page back. isRefresh becomes true on any add tap or when the manage screen reports a
 * change, and finish returns it to the caller with RESULT_OK.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.BqBao;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.BqShopAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情商店
 */
public class BqShopActivity extends BaseSwipeBackActivity implements BqShopAdapter.BqShopListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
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
        return getResources().getString(R.string.expression_store);
    }

    private List<BqBao> bqBaoList;

    private BqShopAdapter bqShopAdapter;
    private final int REFRESH = 0, LOAD_MORE = 1;
    private int currentType = REFRESH;// 0代表刷新，1代表加载
    private int currentPage = 1;// 当前页， 如果currentType为0， 值则为1， 否则值自增
    public static final int BQ_CODE_REQUEST = 1000;
    /**
     * Whether the caller should reload its packs; finish sends it back.
     */
    private boolean isRefresh = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Created before the adapter, which is given this list to show.
        bqBaoList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        bqShopAdapter = new BqShopAdapter(bqBaoList, this);
        bqShopAdapter.setListener(this);
        rvContent.setAdapter(bqShopAdapter);
        // Listeners are attached first, so the delayed refresh below finds them in place.
        event();
        srlRefresh.autoRefresh(500);
    }

    private void initData() {
        PGService.getInstance().getAllBqByPage("" + currentPage).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                if (ex != null && ex.getCode() == -1) {
                    ToastUtils.showShort(getResources().getString(R.string.the_request_failed));
                }
                // A failed page is asked for again by the next load-more.
                if (currentType == LOAD_MORE) {
                    currentPage -= 1;
                }
                finishRefreshAndLoadMore();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject info = jsonObject.getJSONObject("info");

                    // The list array is turned straight into BqBao objects; this local name hides
                    // the field, hence the BqShopActivity.this prefix below.
                    List<BqBao> bqBaoList = new Gson().fromJson(info.getJSONArray("list").toString(), new TypeToken<List<BqBao>>() {
                    }.getType());

                    if (currentPage == 1) {
                        BqShopActivity.this.bqBaoList.clear();
                    }
                    BqShopActivity.this.bqBaoList.addAll(bqBaoList);
                    bqShopAdapter.notifyDataSetChanged();

                    // 如果和返回的总页数相同，则之后的数据全部加载完成
                    if (info.getString("totalPage").equals("" + currentPage)) {
                        // Reached when the totalPage string equals currentPage, e.g. "2" and 2;
                        // any other value keeps load-more on.
                        srlRefresh.setEnableLoadmore(false);
                    } else {
                        srlRefresh.setEnableLoadmore(true);
                    }
                    finishRefreshAndLoadMore();
                } catch (JSONException e) {
                    // A malformed response leaves the list and page number unchanged but still
                    // stops the indicator.
                    e.printStackTrace();
                    finishRefreshAndLoadMore();
                }
            }
        });
    }

    private void finishRefreshAndLoadMore() {
        if (currentType == REFRESH) {
            srlRefresh.finishRefresh();
        } else {
            srlRefresh.finishLoadmore();
        }
    }

    private void event() {
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });

        ok.setVisibility(View.GONE);

        // The right icon becomes a settings button that opens BqManageActivity under
        // BQ_MANAGE_REQUEST, the code onActivityResult checks.
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.bq_setting);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BqShopActivity.this, BqManageActivity.class);
                startActivityForResult(intent, BQ_MANAGE_REQUEST);
            }
        });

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


    @Override
    public int getContentViewId() {
        return R.layout.activity_bq_shop;
    }

    /**
     * Opens the store for a result under the caller's code; finish always sets RESULT_OK with
     * isRefresh.
     */
    public static void start(BaseActivity activity, int bqCode) {
        activity.startActivityForResult(BqShopActivity.class, bqCode);
    }


    @Override
    public void onAddBqClick(final View v, final int position) {
        // Set at tap time, so finish reports true even if the add fails.
        isRefresh = true;

        final BqBao bqBao = bqBaoList.get(position);
        // The button is disabled and relabelled while the request is out; the cast needs v to be a
        // Button.
        v.setClickable(false);
        ((Button)v).setText(R.string.adding);
        PGService.getInstance().addBqBaoToMyBqList(bqBao.getId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                ((Button)v).setText(R.string.add);

                // Both branches show the same add-failure toast; the label and clickability are
                // restored in either case.
                if (ex != null && ex.getCode() == -1) {
                    ToastUtils.showShort(getResources().getString(R.string.add_failure));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.add_failure));
                }

                v.setClickable(true);
            }

            @Override
            public void onNext(String s) {
                // On success the pack is marked with downStatus "1" and only its row is redrawn,
                // at the position captured at tap time; v is not made clickable again here.
                bqBao.setDownStatus("1");
                bqShopAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        BqBao bqBao = bqBaoList.get(position);

        Intent intent = new Intent(this, BqDetailActivity.class);
        intent.putExtra("bqId", bqBao.getId());
        // The pack's image list is passed as a JSON string under bqContent, with its id under
        // bqId.
        intent.putExtra("bqContent", new Gson().toJson(bqBao.getImCustomEmoInfoList()));

        startActivity(intent);
    }


    /**
     * Request code for BqManageActivity; its result is read in onActivityResult.
     */
    private static final int BQ_MANAGE_REQUEST = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and only for BQ_MANAGE_REQUEST.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BQ_MANAGE_REQUEST:
                    if (data != null) {
                        // This local hides the field; the field is set through this.isRefresh
                        // below.
                        boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                        if (isRefresh) {
                            // A change in the manage screen reloads the store after 500 ms and is
                            // passed on to this screen's own caller.
                            srlRefresh.autoRefresh(500);

                            this.isRefresh = true;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The result is set here on every finish, so the caller always gets RESULT_OK carrying
        // isRefresh.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(RESULT_OK, intent);

        super.finish();
    }
}
