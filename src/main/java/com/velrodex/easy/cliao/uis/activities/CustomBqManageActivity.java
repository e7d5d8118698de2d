/*
 * Shows the user's CustomBqBean items in a five-column grid and deletes the ones the user picks on
 * the server. initViews creates the list and adapter, wires the buttons in event(), then loads the
 * list in getData(). The list handed to the adapter is changed in place with
 * clear/addAll/removeAll, and each change is followed by a notify call. Taps reach switchSelect
 * through the adapter listener, which flips the item's flag and keeps the adapter's delete set in
 * step. The delete button sets isRefresh, and finish() returns that flag to the caller.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.CustomBqBean;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.CustomBqManageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义表情管理界面
 */
public class CustomBqManageActivity extends BaseSwipeBackActivity implements CustomBqManageAdapter.CustomBqManageListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    /**
     * The list given to the adapter in initViews; after that it is refilled or trimmed in place
     * and never reassigned.
     */
    private List<CustomBqBean> customBqBeans;
    private CustomBqManageAdapter adapter;
    /**
     * Set to true on every tap of the delete button, even when nothing is selected or the delete
     * fails. finish() passes it back to the caller.
     */
    private boolean isRefresh;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.custom_emoji_management);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_custom_bq_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The list must exist before the adapter is built from it.
        customBqBeans = new ArrayList<>();
        // The grid has five columns and scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvContent.setLayoutManager(gridLayoutManager);
        adapter = new CustomBqManageAdapter(customBqBeans, this);
        adapter.setListener(this);
        rvContent.setAdapter(adapter);
        event();
        getData();
    }

    private void getData() {
        PGService.getInstance().getCustomBq()
                .subscribe(new AbsAPICallback<String>() {
                    // Both branches show the same toast, and the grid keeps whatever it already
                    // held.
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (ex == null || ex.getCode() != -1) {
                            ToastUtils.showShort(R.string.failed_to_update_custom_emoji_list);
                        } else {
                            ToastUtils.showShort(R.string.failed_to_update_custom_emoji_list);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("自定义表情列表数据", s);
                        // Expects a body shaped like {"info":{"list":[...]}}. A missing key throws
                        // JSONException, which is only printed, so the grid stays unchanged.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject info = jsonObject.getJSONObject("info");
                            JSONArray list = info.getJSONArray("list");
                            Gson gson = new Gson();
                            List<CustomBqBean> customBqBeans = gson.fromJson(list.toString(), new TypeToken<List<CustomBqBean>>() {
                            }.getType());
                            // The local list shadows the field, so the field is named in full. It
                            // is cleared and refilled, not replaced, so the adapter keeps drawing
                            // the same list.
                            CustomBqManageActivity.this.customBqBeans.clear();
                            CustomBqManageActivity.this.customBqBeans.addAll(customBqBeans);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void event() {
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.delete);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                if (adapter != null) {
                    // The adapter holds the beans currently marked for deletion, which
                    // switchSelect keeps up to date.
                    final List<CustomBqBean> selectedBqs = adapter.getSelectPosition();
                    final StringBuilder builder = new StringBuilder();
                    // Each id is followed by a comma. For example, ids 4 and 9 give "4,9,".
                    for (int i = 0; i < selectedBqs.size(); i++) {
                        builder.append(selectedBqs.get(i).getId() + ",");
                    }
                    // No request is sent when nothing is selected.
                    if (selectedBqs.size() > 0) {
                        deleteMyCustomBq(builder, selectedBqs);
                    }
                }
            }
        });
    }

    private void deleteMyCustomBq(StringBuilder builder, final List<CustomBqBean> selectedBqs) {
        // The substring drops the trailing comma, so "4,9," becomes "4,9". The caller only gets
        // here with at least one id, so the builder is never empty. The second argument "2" is
        // passed unchanged.
        PGService.getInstance().deleteBqByMe(builder.toString().substring(0, builder.length() - 1), "2")
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if(ex.getCode() == -1){
                            ToastUtils.showShort(R.string.failed_to_remove_emoji);
                        }else{
                            ToastUtils.showShort(R.string.failed_to_remove_emoji);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Items leave the local list only after the server reports success. The
                        // adapter's selection is then cleared so the same ids are not sent again.
                        customBqBeans.removeAll(selectedBqs);
                        adapter.clearSelect();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void switchSelect(View v, int position) {
        // position indexes the activity's list. The flag is flipped first, then the adapter's
        // delete set is updated to match it. Only that one cell is redrawn.
        CustomBqBean customBqBean = customBqBeans.get(position);
        customBqBean.setSelect(!customBqBean.isSelect());
        if (customBqBean.isSelect()) {
            adapter.addDelete(customBqBean);
        } else {
            adapter.removeDelete(customBqBean);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void finish() {
        // Every call to finish() reports isRefresh with RESULT_OK, whether or not anything was
        // deleted, so the caller can decide whether to reload.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
