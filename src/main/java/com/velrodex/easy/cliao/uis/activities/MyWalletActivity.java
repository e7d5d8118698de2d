/*
 * Shows the current user's wallet balance and routes to the wallet actions. Each onResume calls
 * getBalance, which asks PGService for the balance, keeps the raw string in mymoney and shows it
 * with a currency prefix, so the figure is fetched again whenever the user returns from another
 * screen. onClick handles six ids: closing, opening details, receiving or paying through
 * SetAmoutActivity, recharging, and withdrawing, which needs a loaded balance.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.StatusBarUtil;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class MyWalletActivity extends BaseSwipeBackActivity {

    private static final String TAG = MyWalletActivity.class.getSimpleName();
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.linearn1)
    LinearLayout linearn1;
    @BindView(R.id.withdraw)
    TextView withdraw;
    @BindView(R.id.getmoney)
    LinearLayout getmoney;
    @BindView(R.id.payandsend)
    LinearLayout payandsend;


    @BindView(R.id.activity_my_wallet)
    LinearLayout activityMyWallet;
    @BindView(R.id.image_wlallet)
    ImageView image_wlallet;

    private PGService mPGservice;
    /**
     * Null until a balance request succeeds; a later failed request leaves the previous value in
     * place because onResultError does not touch it.
     */
    private String mymoney;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.change);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();

        // Makes the status bar translucent for this screen.
        StatusBarUtil.translucentStatusBar(this, true);
    }

    @Override
    @OnClick({R.id.iv_finish, R.id.tv_right, R.id.payandsend, R.id.getmoney, R.id.recharge, R.id.withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                scrollToFinishActivity();
                break;
            case R.id.tv_right:
                startActivity(MyWalletDetailsActivity.class);
                break;
            case R.id.getmoney:
                Intent intentget = new Intent(MyWalletActivity.this, SetAmoutActivity.class);
                // The same SetAmoutActivity serves both receiving and paying; the "key" extra
                // selects the mode.
                intentget.putExtra("key", "get");//收款
                startActivity(intentget);
                break;
            case R.id.payandsend:
                Intent intentpay = new Intent(MyWalletActivity.this, SetAmoutActivity.class);
                intentpay.putExtra("key", "pay");//付款
                startActivity(intentpay);

                break;
            case R.id.recharge:
                // Request code 101 is not acted on, since onActivityResult only calls super; the
                // balance is refreshed by onResume instead.
                startActivityForResult(SelectRechargeTypeActivity.class, 101);
                break;
            case R.id.withdraw:
                // Null means no balance has arrived yet, so withdrawing is refused with a toast
                // rather than opened without an amount.
                if (mymoney != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", mymoney);
                    startActivity(TixianActivity.class, bundle);
                } else {
                    showToast(getString(R.string.the_balance_is_getting_abnormal_Please_try_again_later));
                }
                break;
        }
    }

    public void getBalance() {
        UserEntivity userEntivity = ToolsUtils.getUser();
        // With no current user no request is made and the shown balance stays as it was.
        if (userEntivity != null) {
            String userID = userEntivity.getId() + "";
            mPGservice.getBalance(userID).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    // For example, a response of "12.50" is stored as "12.50", shown as "¥ 12.50"
                    // and later passed unchanged to TixianActivity.
                    mymoney = s;
                    money.setText("¥ " + s);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, which includes the first showing and each return from recharge
        // or withdraw.
        getBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler against this activity after
        // super.onCreate returns.
        ButterKnife.bind(this);
    }
}
