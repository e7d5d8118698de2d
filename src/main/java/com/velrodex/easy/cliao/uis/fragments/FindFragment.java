package com.velrodex.easy.cliao.uis.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CircleNums;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.activities.CircleActivity;
import com.velrodex.easy.cliao.uis.activities.CommonScanActivity;
import com.velrodex.easy.cliao.uis.activities.FriendDetailActivity;
import com.velrodex.easy.cliao.uis.activities.GroupDetailsActivity;
import com.velrodex.easy.cliao.uis.activities.NearbyActivity;
import com.velrodex.easy.cliao.uis.activities.PayActivity;
import com.velrodex.easy.cliao.uis.activities.ScanQRLoginActivity;
import com.velrodex.easy.cliao.uis.activities.ScanResultActivity;
import com.velrodex.easy.cliao.uis.activities.ShakeActivity;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Discover tab with entry points to circle, shake, nearby and scan, plus unread badges built from
 * CircleNums rows.
 */
public class FindFragment extends BaseFragment {
    @BindView(R.id.circle_layout)
    RelativeLayout circleLayout;
    @BindView(R.id.yaoyiyao_layout)
    LinearLayout yaoyiyao;
    @BindView(R.id.nearby_layout)
    LinearLayout nearby;
    @BindView(R.id.scan_layout)
    LinearLayout scan;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_news)
    TextView find_news;
    @BindView(R.id.img_friend)
    ImageView imgFriend;
    Unbinder unbinder;

    @Override
    public int getContentViewId() {
        return R.layout.layout_findfragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // With no user id nothing is shown or hidden, so the badges keep their layout defaults.
        if (App.getInstance().getUserIdString() != null) {
            // Unread rows (isread "0") are split by type: every type except "36" feeds the count,
            // and type "36" feeds the avatar hint.
            List<CircleNums> countRows = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().getUserIdString(), "0", "36");
            List<CircleNums> avatarRows = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().getUserIdString(), "0", "36");
            // The count takes priority. When any counted row exists, the avatar and news mark are
            // hidden.
            if (countRows != null && countRows.size() != 0) {
                find_num.setText(countRows.size() + "");
                find_num.setVisibility(View.VISIBLE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            } else if (avatarRows.size() > 0) {
                // The last row in the returned list supplies the avatar.
                CircleNums circleNums = avatarRows.get(avatarRows.size() - 1);
                String fromuserimgurl = circleNums.getFromuserimgurl();
                GlideUtils.loadCircleCacheImage(getActivity(), fromuserimgurl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.VISIBLE);
            } else {
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * type 1 refreshes the avatar hint and type 2 sets the count; other types change nothing.
     * Returns early while the views are unbound and null.
     */
    public void setCircleNum(int nums, int type) {
        if (find_num == null || find_news == null) return;
        switch (type) {
            case 1:
                // A visible count outranks the avatar hint, so type 1 leaves the views alone while
                // the count shows.
                if (find_num.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (nums != 0) {
                    // nums only decides whether to look; the avatar still comes from the stored
                    // rows.
                    List<CircleNums> avatarRows = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().getUserIdString(), "0", "36");
                    if (avatarRows.size() > 0) {
                        CircleNums circleNums = avatarRows.get(avatarRows.size() - 1);
                        String fromuserimgurl = circleNums.getFromuserimgurl();
                        GlideUtils.loadCircleCacheImage(getActivity(), fromuserimgurl, imgFriend);
                        imgFriend.setVisibility(View.VISIBLE);
                        find_news.setVisibility(View.VISIBLE);
                    } else {
                        imgFriend.setVisibility(View.GONE);
                        find_news.setVisibility(View.GONE);
                    }
                } else {
                    imgFriend.setVisibility(View.GONE);
                    find_news.setVisibility(View.GONE);
                }
                break;
            case 2:
                // type 2 always hides the avatar hint, and a count of 0 hides the number too.
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
                if (nums != 0) {
                    find_num.setVisibility(View.VISIBLE);
                    find_num.setText(nums + "");
                } else {
                    find_num.setVisibility(View.GONE);
                }
                break;
        }
        if (find_num != null) {
        }

    }

    @Override
    @OnClick({R.id.circle_layout, R.id.yaoyiyao_layout, R.id.nearby_layout, R.id.scan_layout})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.circle_layout:
                startActivity(CircleActivity.class);
                break;
            case R.id.yaoyiyao_layout:
                startActivity(ShakeActivity.class);
                break;
            case R.id.nearby_layout:
                startActivity(NearbyActivity.class);
                break;
            case R.id.scan_layout:
                // From Android 6.0 the camera permission is checked first. The scanner then opens
                // either right away or from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPersimmions();
                } else {
                    intent = new Intent(getActivity(),CommonScanActivity.class);
                    intent.putExtra("ScanMode",512);
                    // Request code 333 is matched in onActivityResult. All three launch sites pass
                    // the same ScanMode and request code.
                    startActivityForResult(intent, 333);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 333:
                // Only result code SCAN_RESULT is handled; any other result is ignored.
                if (resultCode == CommonScanActivity.SCAN_RESULT) {// 扫描
                    String str = data.getStringExtra("destid");
                    // A code is a letter and "_", then the id: "a_42" gives "a" and "42", and "a_"
                    // alone an empty id. Text without "_" after its first letter has no kind.
                    String destid = str.length() > 2 ? str.substring(2) : "";
                    String typeStr = str.length() > 1 && str.charAt(1) == '_' ? str.substring(0,1) : "";
                    if (typeStr.equals("a") && destid.matches("\\d{1,18}")) {//好友
                        Bundle bundle = new Bundle();
                        // An "a" code whose id is not a number is shown as plain text below.
                        bundle.putLong("id", Long.parseLong(destid));
                        bundle.putInt("type", 0);
                        startActivity(FriendDetailActivity.class, bundle);
                        Log.e("AAAAAAAAAAAAA", "hhhhhhhhhhhhhhhhhhhhhhh");
                    } else if (typeStr.equals("b")) {//群组
                        String fromid = App.getInstance().getUserIdString();
                        // The group lookup is asynchronous. The details screen opens only when the
                        // group arrives, and an error shows a toast.
                        PGService
                                .getInstance()
                                .getGroupById(destid, fromid)
                                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                    @Override
                                    public void onNext(ImGroupEntivity groupEntivity) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("groupSeri", groupEntivity);
                                        bundle.putLong("groupid", groupEntivity.getId());
                                        startActivity(GroupDetailsActivity.class, bundle);
                                    }

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        ToolsUtils.showToast(getActivity(), "网络异常");
                                    }
                                });
                    } else if (typeStr.equals("c")) {
                        // "c" passes the id to PayActivity as "money", while "d" passes it as
                        // "paymoney".
                        Intent payintent = new Intent(getActivity(), PayActivity.class);
                        payintent.putExtra("money", destid);
                        startActivity(payintent);
                    } else if (typeStr.equals("d")) {
                        Intent payintent = new Intent(getActivity(), PayActivity.class);
                        payintent.putExtra("paymoney", destid);
                        startActivity(payintent);
                    } else if (str.contains("http")) {//是网址
                        // A link containing qrsign goes to QR login. Any other link is handed to
                        // ACTION_VIEW, or shown as scanned text when no app opens it.
                        if (str.contains("qrsign")) {
                            String[] result_array = null;
                            try {
                                Intent intent = new Intent(getActivity(), ScanQRLoginActivity.class);
                                URL url = new URL(str);
                                String query = url.getQuery();
                                String[] query_par = new String[0];
                                if (query != null) {
                                    query_par = query.split("&");
                                }
                                // If several query pairs contain qrsign, the last one wins.
                                for (String par : query_par) {
                                    if (par.contains("qrsign")) {
                                        result_array = par.split("=");
                                    }
                                }
                                // With no matching pair, or a pair with no value after "=", the
                                // failure toast is shown instead.
                                if (result_array != null && result_array.length > 1) {
                                    intent.putExtra("qrSign",result_array[1]);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(getActivity(), R.string.scan_code_login_failed,Toast.LENGTH_SHORT).show();
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), R.string.scan_code_login_failed,Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(str);
                            intent.setData(content_url);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app opens this text as a link, so it is shown as scanned text.
                                startActivity(new Intent(getActivity(), ScanResultActivity.class).putExtra("scanContent", str));
                            }
                        }
                    } else {
                        // Anything else is shown as plain scanned text.
                        Intent intent = new Intent(getActivity(), ScanResultActivity.class);
                        intent.putExtra("scanContent", str);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the view. Unbinding in onDestroyView nulls
        // the fields, which is why setCircleNum checks for null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void getPersimmions() {
        // Opens the scanner at once if the camera is already granted. Otherwise it asks, and the
        // scanner opens from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 相机权限
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                Intent intent = new Intent(getActivity(),CommonScanActivity.class);
                intent.putExtra("ScanMode",512);
                startActivityForResult(intent, 333);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }

    }

    /**
     * Returns true when the permission is already granted; otherwise adds it to the list and
     * returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }

    private static final int SDK_PERMISSION_REQUEST = 127;
    private boolean photopermiss = true;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SDK_PERMISSION_REQUEST: {
                // The map starts with the camera marked as granted, so only an explicit denial in
                // grantResults leads to the dialog.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                /**
                 * 默认权限
                 */
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                //全部授权完后，将map中的所有key遍历，判断授权结果
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                //检查摄像头权限
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(),CommonScanActivity.class);
                    intent.putExtra("ScanMode",512);
                    startActivityForResult(intent, 333);
                    photopermiss = true;
                } else {
                    // A denial shows a dialog pointing to permission settings and does not ask
                    // again.
                    ToolsUtils.showDialog(getContext(), "请在权限管理中允许本应用获取相机拍照权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {
                        }
                    });
                    photopermiss = false;
                }

            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
}
