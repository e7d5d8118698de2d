/*
 * Profile tab: shows the current user's avatar, nickname and ID, opens the profile, QR code,
 * wallet, favorites, circle and privacy screens on click, and asks for storage permission during
 * init. User data is read from ToolsUtils.getUser in init and again on every onResume. An EventBus
 * subscriber registered in init and removed in onDestroy applies profile edits of type "3" both to
 * the views and to the stored user.
 */
package com.velrodex.easy.cliao.uis.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.EventEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.uis.activities.CollectionActivity;
import com.velrodex.easy.cliao.uis.activities.MyWalletActivity;
import com.velrodex.easy.cliao.uis.activities.MycircleActivty;
import com.velrodex.easy.cliao.uis.activities.PersonalInformationActivity;
import com.velrodex.easy.cliao.uis.activities.PrivacyActivity;
import com.velrodex.easy.cliao.uis.activities.QRcode;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetFragment extends BaseFragment {

    public static final int multilingualSwitch = 1001;

    @BindView(R.id.head_image)
    ImageView headImage;   //头像

    @BindView(R.id.two_dimension_code)
    ImageView twoDimensionCode;  //二维码

    @BindView(R.id.nick)
    TextView nick; //昵称

    @BindView(R.id.user_id)
    TextView userIdText; //用户id

    @BindView(R.id.privacy)
    LinearLayout privacy; //我的隐私设置
    @BindView(R.id.my_wallet)
    LinearLayout myWallet;//我的钱包
    @BindView(R.id.colaction_layout)
    LinearLayout colaction;//我的收藏
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;

    /**
     * Filled by initData and passed to the QR code screen as extras.
     */
    String headImgStr;  //用户的头像地址
    String nameStr;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_set;
    }

    @Override
    public void init(Bundle savedInstanceState) {
            //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();
        // Runs on every init, so the request appears again as long as write access is not granted.
        verifyStoragePermissions(getActivity());
    }

    /**
     * 在修改自己的信息的时候接受的消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeinfo(EventEntity event) {

        // Only type "3" is handled; its groupcontent holds the edited user as JSON, and every
        // other type is ignored.
        if (event.getType().equals("3")) {       ///刷新个人信息

            String groupcontent = event.getGroupcontent();
            UserEntivity userEntivity = new Gson().fromJson(groupcontent, UserEntivity.class);
            UserEntivity user = ToolsUtils.getUser();
            // The avatar is reloaded only when the URL differs from the stored one, while the
            // nickname is set every time.
            if (!user.getHeadUrl().equals(userEntivity.getHeadUrl()))
                GlideUtils.loadCircleCacheImage(getActivity().getApplicationContext(), userEntivity.getHeadUrl(), headImage);
            nick.setText(userEntivity.getName());

            // Copies the edited fields onto the stored user and calls save on it, so later getUser
            // calls, including the next onResume, see the new values.
            user.setName(userEntivity.getName());
            user.setCity(userEntivity.getCity());
            user.setSex(userEntivity.getSex());
            user.setSign(userEntivity.getSign());
            user.setProvince(userEntivity.getProvince());
            user.setHeadUrl(userEntivity.getHeadUrl());
            user.save();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on every resume, picking up changes made on other screens.
        initData(); //刷新数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init; the subscriber stops receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化用户数据.
     */
    private void initData() {
        // nameStr keeps the raw name for the QR code screen, while the label shows the text from
        // ToolsUtils.getNick.
        UserEntivity user = ToolsUtils.getUser();
          headImgStr = user.getHeadUrl();
            nameStr = user.getName();
        if (headImage != null)
            GlideUtils.loadCircleCacheImage(getActivity().getApplicationContext(), headImgStr, headImage);
        String name = ToolsUtils.getNick(user);
        // The ID_number label text is followed directly by the numeric id.
        userIdText.setText(getString(R.string.ID_number) + user.getId());
        nick.setText(name);
    }


    //点击事件得处理
    @OnClick({2131820926, 2131821528, 2131821532, 2131821530, 2131821174, 2131821529, 2131821191, 2131821531})
    @Override
    public void onClick(View v) {
        // Avatar and nickname both open the profile screen; any id without a case does nothing.
        switch (v.getId()) {
            case R.id.head_image://弹出个人信息的页面
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.nick:
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.two_dimension_code:  //点击二维码
                Intent intentQR = new Intent(getContext(), QRcode.class);
                // img is attached only when a head URL exists; name is attached every time, even
                // if it is null.
                if (headImgStr!=null)
                intentQR.putExtra("img",headImgStr);
                intentQR.putExtra("name",nameStr);
                startActivity(intentQR);
                break;
            case R.id.my_wallet://钱包
                startActivity(MyWalletActivity.class);
                break;
            case R.id.colaction_layout://收藏页面
                startActivity(CollectionActivity.class);  //启动收藏的页面
                break;

            case R.id.circle_layout:  //朋友圈
                startActivity(MycircleActivty.class);
                break;
            case R.id.privacy:  //我得隐私设置
                startActivity(PrivacyActivity.class);
                break;

        }
    }

    /**
     * Request code sent with the storage permission request, so the result can be matched to it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 获取sd内存卡的访问权限
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Checks only WRITE_EXTERNAL_STORAGE and, when it is missing, asks for read and write
        // together; any exception is printed and swallowed so init continues.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
