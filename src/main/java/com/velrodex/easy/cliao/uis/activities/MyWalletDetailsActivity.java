/*
 * Shows the current user's wallet history in a ListView. initViews gets the PGService instance and
 * calls initData, which requests the history for the user's id. The adapter is created only when
 * the response arrives; on error a toast is shown and the list keeps no adapter.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.WalletDetailsEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.WalletDetailsAdatper;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class MyWalletDetailsActivity extends BaseSwipeBackActivity {

    private static final String TAG = MyWalletDetailsActivity.class.getSimpleName();
    @BindView(R.id.wallet_details_list_view)
    ListView mListView;

    /**
     * Created fresh in initData and filled once from the response.
     */
    private List<WalletDetailsEntity> data;
    private WalletDetailsAdatper adapter;
    private PGService mPGservice;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet_details;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        initData();
    }

    private void initData() {
        data = new ArrayList<>();
        UserEntivity userEntivity = ToolsUtils.getUser();
        // The user id is sent to the service as a decimal string.
        mPGservice.getWalletHistory(userEntivity.getId() + "").subscribe(new AbsAPICallback<List<WalletDetailsEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(List<WalletDetailsEntity> walletDetailsEntities) {
                // The entries are added before the adapter is built, so the list shows them as
                // soon as the adapter is set; each response creates a new adapter over the same
                // list.
                data.addAll(walletDetailsEntities);
                adapter = new WalletDetailsAdatper(data, MyWalletDetailsActivity.this);
                mListView.setAdapter(adapter);
            }
        });
    }
}
