/*
 * Shows an invite-friends screen. Its tappable rows either open the contact list or pass a
 * ShareSDK platform name to ShareUtil.showShare. The fields are filled by ButterKnife from their
 * @BindView ids. Only onViewClicked acts on user input, and it switches on the id of the view that
 * was clicked.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.utils.ShareUtil;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class InviteFriendActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.ll_invite_by_phone)
    LinearLayout llInviteByPhone;
    @BindView(R.id.ll_invite_by_wx)
    LinearLayout llInviteByWx;
    @BindView(R.id.ll_invite_by_space)
    LinearLayout llInviteBySpace;
    @BindView(R.id.ll_invite_by_col)
    LinearLayout llInviteByCol;
    @BindView(R.id.ll_invite_by_sina)
    LinearLayout llInviteBySina;
    @BindView(R.id.edittext)
    EditText edittext;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.invite_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invite_friend;
    }

    /**
     * One handler covers all six clickable ids, and an id outside the switch does nothing. The
     * plat variable is reused by each share case.
     */
    @OnClick({R.id.pre_v_back, R.id.ll_invite_by_phone, R.id.ll_invite_by_wx, R.id.ll_invite_by_space, R.id.ll_invite_by_col, R.id.ll_invite_by_sina})
    public void onViewClicked(View view) {
        Platform plat;
        switch (view.getId()) {
            case R.id.pre_v_back:
                // Closes the screen through the swipe-back routine inherited from the base
                // activity.
                scrollToFinishActivity();
                break;
            case R.id.ll_invite_by_phone:
                // Runtime permission checks exist only from Android M (API 23) on. On older
                // versions the contacts permission is granted at install, so the contact screen
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // The permission request does not block, so this tap shows the toast and
                        // returns without opening contacts. The contact screen opens on a later
                        // tap, once the check passes.
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
                        showToast(getResources().getString(R.string.open_premission));
                        return;
                    }
                }
                // The application context is enough here because the intent only starts
                // ContactActivity.
                Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_invite_by_wx:
                // Each share case looks up a Platform only to pass its name on. For example,
                // tapping ll_invite_by_space passes the WechatMoments platform's name to
                // ShareUtil.showShare.
                plat = ShareSDK.getPlatform(Wechat.NAME);
                ShareUtil.showShare(plat.getName(), this);
                break;
            case R.id.ll_invite_by_space:
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                ShareUtil.showShare(plat.getName(), this);
                break;
            case R.id.ll_invite_by_col:
                plat = ShareSDK.getPlatform(WechatFavorite.NAME);
                ShareUtil.showShare(plat.getName(), this);
                break;
            case R.id.ll_invite_by_sina:
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                ShareUtil.showShare(plat.getName(), this);
                break;
        }
    }
}
