/*
 * Shows nearby users sorted by distance from the user's own position, with a menu filter for men,
 * women or everyone. initViews starts a location fix, either at once or after the fine-location
 * permission is granted. onLocationChanged saves the fix, stops location, then calls getnearby and
 * uploads the position. Each page that arrives is split by sex into lists that build up across
 * pages. The chosen mode copies one of these lists into nearbys, which is the list the adapter
 * draws. pageNo is shared by the refresh listener and the request callbacks.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.NearbyEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.NearbyAdapter;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity with swipe-back that is also the listener for the AMap location client it creates in
 * getlocation.
 */
public class NearbyActivity extends BaseSwipeBackActivity implements AMapLocationListener {
  @BindView(R.id.pre_v_back) ImageView preVBack;
  @BindView(R.id.right) ImageView right;
  @BindView(R.id.srl_refresh) SmartRefreshLayout refreshLayout;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;
  @BindView(R.id.nonearby) TextView tvnonearby;

  /**
   * WOMEN, MEN and ALL (0, 1, -1) are the values of currentMode, which picks the list copied into
   * nearbys.
   */
  private static final int WOMEN = 0;
  private static final int MEN = 1;
  private static final int ALL = -1;
  private NearbyAdapter adapter;
  /**
   * The adapter keeps this same instance, so it is only cleared and refilled in place, each change
   * followed by notifyDataSetChanged.
   */
  private List<NearbyEntivity.ListBean> nearbys = new ArrayList<>();
  /**
   * alldatas, womendatas and mandatas build up across pages and are cleared only when page 1
   * arrives.
   */
  private List<NearbyEntivity.ListBean> alldatas = new ArrayList<>();
  private List<NearbyEntivity.ListBean> womendatas = new ArrayList<>();
  private List<NearbyEntivity.ListBean> mandatas = new ArrayList<>();
  private int currentMode = ALL;
  /**
   * Page index starting at 1: load-more raises it before the request, refresh sets it back to 1,
   * and a failed load-more lowers it again.
   */
  private int pageNo = 1;
  PopupWindow popupWindow;
  /**
   * lat and lon are set by each successful fix; until then they hold 0.0, which a pull-to-refresh
   * would send as "0.0".
   */
  private double lat;
  private double lon;
  public AMapLocationClientOption mLocationOption = null;
  public AMapLocationClient mlocationClient = null;
  private boolean photopermiss = true;

  @Override public int getContentViewId() {
    return R.layout.activity_nearby;
  }

  @Override protected String getTitleText() {
    return getString(R.string.city_people);
  }

  /**
   * Builds the filter popup from a reused layout whose three text views are given new labels. Each
   * choice sets currentMode, so later pages are filtered the same way, and copies the stored list
   * into nearbys. An empty stored list only shows the empty text and leaves nearbys as it was,
   * with the list hidden.
   */
  public void initMenu() {
    View popupView = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
    // Popup is 120 dp wide and focusable (last argument), so it takes touches while open.
    popupWindow = new PopupWindow(popupView, ScreenUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(true);
    //实例化一个透明的ColorDrawable
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    //设置弹出窗体的背景
    popupWindow.setBackgroundDrawable(dw);
    TextView tvMen = popupView.findViewById(R.id.tb_remark);
    TextView tvWomen = popupView.findViewById(R.id.tb_addtoback);
    TextView tvAll = popupView.findViewById(R.id.tb_delete);

    tvMen.setText(R.string.only_man);
    tvWomen.setText(R.string.only_women);
    tvAll.setText(R.string.display_all);

    tvMen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
        currentMode = MEN;
        if (mandatas.size() == 0) {
          recyclerview.setVisibility(View.GONE);
          tvnonearby.setVisibility(View.VISIBLE);
        } else {
          nearbys.clear();
          nearbys.addAll(mandatas);
          adapter.notifyDataSetChanged();
          recyclerview.setVisibility(View.VISIBLE);
          tvnonearby.setVisibility(View.GONE);
        }
      }
    });
    tvWomen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
        currentMode = WOMEN;
        if (womendatas.size() == 0) {
          recyclerview.setVisibility(View.GONE);
          tvnonearby.setVisibility(View.VISIBLE);
        } else {
          nearbys.clear();
          nearbys.addAll(womendatas);
          adapter.notifyDataSetChanged();
          recyclerview.setVisibility(View.VISIBLE);
          tvnonearby.setVisibility(View.GONE);
        }
      }
    });
    tvAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
        currentMode = ALL;
        if (alldatas.size() == 0) {
          recyclerview.setVisibility(View.GONE);
          tvnonearby.setVisibility(View.VISIBLE);
        } else {
          nearbys.clear();
          nearbys.addAll(alldatas);
          adapter.notifyDataSetChanged();
          recyclerview.setVisibility(View.VISIBLE);
          tvnonearby.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Links the adapter to nearbys, shows the menu button and starts location; initMenu must run
   * here because the right button's click uses popupWindow.
   */
  @Override protected void initViews(Bundle savedInstanceState) {
    adapter = new NearbyAdapter(this, nearbys);
    recyclerview.setAdapter(adapter);
    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    right.setVisibility(View.VISIBLE);
    right.setImageResource(R.drawable.more_select);
    // Both callbacks send the stored position as text, for example 39.9 becomes "39.9".
    refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
        pageNo++;
        getnearby("" + lat, "" + lon);
      }

      @Override public void onRefresh(RefreshLayout refreshlayout) {
        pageNo = 1;
        getnearby("" + lat, "" + lon);
      }
    });
    // Below Android M permissions are granted at install, so location starts with no runtime
    // request.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getPersimmions();
    } else {
      showProgress(getString(R.string.getting_your_current_location));
      getlocation();
    }
    initMenu();
  }

  /**
   * Requests page pageNo for the current user; the lat and lnt parameters hide the fields of the
   * same name.
   */
  private void getnearby(String lat, String lnt) {
    PGService.getInstance()
        .getnearby(lat, lnt, pageNo + "", App.getInstance().getUserIdString())
        .subscribe(new AbsAPICallback<NearbyEntivity>() {
          @Override protected void onResultError(ApiException ex) {
            hideProgress();
            // A failed load-more takes its page back, so the next one asks for it again.
            if (refreshLayout.isLoading()) {
              pageNo--;
              refreshLayout.finishLoadmore();
            }
            if (refreshLayout.isRefreshing()) {
              refreshLayout.finishRefresh();
            }
          }

          @Override public void onNext(NearbyEntivity nearbyEntivity) {
            if (nearbyEntivity != null) {
              // Runs first so the spinners stop and load-more is turned on or off for this page.
              handlerRefreshLayout(nearbyEntivity);
              // Page 1 means a fresh load, so every list is cleared and the new results replace
              // the old ones.
              if (pageNo == 1) {
                nearbys.clear();
                alldatas.clear();
                mandatas.clear();
                womendatas.clear();
              }
              List<NearbyEntivity.ListBean> received = nearbyEntivity.getList();
              // "男" or "1" goes to mandatas and "女" or "0" to womendatas; an empty or other value
              // is kept only in alldatas. For example, an entry with sex "1" ends up in mandatas
              // and alldatas.
              for (int i = 0; i < received.size(); i++) {
                String sex = received.get(i).getSex();
                if (!TextUtils.isEmpty(sex)) {
                  if (sex.equals("男") || sex.equals("1")) {
                    mandatas.add(received.get(i));
                  } else if (sex.equals("女") || sex.equals("0")) {
                    womendatas.add(received.get(i));
                  }
                }
              }
              // In ALL mode the page is appended; a filtered mode rebuilds nearbys from the whole
              // stored list for that sex.
              if (currentMode == ALL) {
                nearbys.addAll(nearbyEntivity.getList());
              } else if (currentMode == WOMEN) {
                nearbys.clear();
                nearbys.addAll(womendatas);
              } else {
                nearbys.clear();
                nearbys.addAll(mandatas);
              }
              alldatas.addAll(nearbyEntivity.getList());
              // Only nearbys is sorted; the stored lists keep arrival order, and the menu copies
              // them as stored.
              sort(nearbys);
              adapter.notifyDataSetChanged();
            }
            // Runs even when the response is null, so the empty text matches whatever nearbys
            // holds.
            if (nearbys.size() == 0) {
              recyclerview.setVisibility(View.GONE);
              tvnonearby.setVisibility(View.VISIBLE);
            } else {
              recyclerview.setVisibility(View.VISIBLE);
              tvnonearby.setVisibility(View.GONE);
            }
            hideProgress();
          }
        });
  }

  /**
   * Each comparison reads the saved own position from the "lat"/"lnt" preferences written by
   * onLocationChanged and parses every value with Double.valueOf; a missing or non-numeric value
   * throws NumberFormatException and stops the sort.
   */
  private void sort(List<NearbyEntivity.ListBean> listBeans) {
    Collections.sort(listBeans, new Comparator<NearbyEntivity.ListBean>() {
      @Override
      public int compare(NearbyEntivity.ListBean o1, NearbyEntivity.ListBean o2) {
        String mylat = ToolsUtils.getSf(NearbyActivity.this, "lat");
        String mylnt = ToolsUtils.getSf(NearbyActivity.this, "lnt");

        Double lat0 = Double.valueOf(mylat);
        Double lon0 = Double.valueOf(mylnt);
        Double lat1 = Double.valueOf(o1.getLatitude());
        Double lon1 = Double.valueOf(o1.getLongitude());
        Double lat2 = Double.valueOf(o2.getLatitude());
        Double lon2 = Double.valueOf(o2.getLongitude());

        // getDistance takes longitude before latitude, for both points.
        double distance1 = ToolsUtils.getDistance(lon0, lat0, lon1, lat1);
        double distance2 = ToolsUtils.getDistance(lon0, lat0, lon2, lat2);

        // Orders by distance from the saved own position, nearest first.
        return Double.compare(distance1, distance2);
      }
    });
  }

  /**
   * Compares totalPage with pageNo as text: with totalPage "3", load-more is turned off when page
   * 3 arrives and stays on after pages 1 and 2.
   */
  private void handlerRefreshLayout(NearbyEntivity nearbyEntivity) {
    if (nearbyEntivity.getTotalPage().equals("" + pageNo)) {
      refreshLayout.setEnableLoadmore(false);
    } else {
      refreshLayout.setEnableLoadmore(true);
    }
    if (refreshLayout.isRefreshing()) {
      refreshLayout.finishRefresh();
    }
    if (refreshLayout.isLoading()) {
      refreshLayout.finishLoadmore();
    }
  }

  @OnClick({ R.id.pre_v_back, R.id.right }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.pre_v_back:
        finish();
        break;
      case R.id.right:
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Drops the popup below the menu button, 70 dp to the left and 12 dp down.
        popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(70), ScreenUtil.dp2px(12));
        break;
    }
  }

  /**
   * A null location is ignored; error code 0 means a valid fix.
   */
  @Override public void onLocationChanged(AMapLocation amapLocation) {
    if (amapLocation != null) {
      if (amapLocation.getErrorCode() == 0) {
        amapLocation.getLocationType();
        amapLocation.getLatitude();
        amapLocation.getLongitude();
        amapLocation.getAccuracy();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(amapLocation.getTime());
        df.format(date);
        Log.i("info", "定位成功==" + amapLocation.getLatitude() + "  " + amapLocation.getLongitude());
        // Stops the repeating client after the first good fix, so each getlocation call yields one
        // query.
        mlocationClient.stopLocation();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lat", "" + amapLocation.getLatitude());
        map.put("lnt", "" + amapLocation.getLongitude());
        // Saved under "lat" and "lnt", the keys that sort reads back.
        ToolsUtils.saveSf(NearbyActivity.this, map);
        hideProgress();
        showProgress(getString(R.string.inquiring_about_nearby_people));
        // The fields are set before getnearby so later refresh and load-more calls reuse this
        // position.
        lat = amapLocation.getLatitude();
        lon = amapLocation.getLongitude();
        getnearby("" + lat, "" + lon);

        // Sends the position to the server; its success and error results are ignored.
        PGService.getInstance()
            .uplocation("" + lat, "" + lon, App.getInstance().getUserIdString())
            .subscribe(new AbsAPICallback<ValidateEntivity>() {
              @Override protected void onResultError(ApiException ex) {

              }

              @Override public void onNext(ValidateEntivity validateEntivity) {

              }
            });
      } else {
        // A failed fix ends location, so the failure shows once.
        mlocationClient.stopLocation();
        hideProgress();
        showToast(getString(R.string.location_information_failed_to_be_obtained));
        Log.e("AmapError",
            "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
      }
    }
  }

  /**
   * Makes a new client on each call with this activity as listener; onLocationChanged stops it
   * after the first result.
   */
  public void getlocation() {
    mlocationClient = new AMapLocationClient(this);
    mLocationOption = new AMapLocationClientOption();
    //设置定位监听
    mlocationClient.setLocationListener(this);
    //设置为高精度定位模式
    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    // Fixes repeat every 2000 ms until stopLocation is called after the first result.
    mLocationOption.setInterval(2000);
    mlocationClient.setLocationOption(mLocationOption);
    mlocationClient.startLocation();
  }

  /**
   * Releases the location client if one was created; it stays null when permission was never
   * granted.
   */
  @Override protected void onDestroy() {
    hideProgress();
    if (mlocationClient != null) {
      mlocationClient.onDestroy();
    }
    nearbys.clear();
    super.onDestroy();
  }

  /**
   * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
   */
  private static final int SDK_PERMISSION_REQUEST = 127;

  /**
   * If fine location is already granted, location starts at once; if not, the permission is
   * requested and location starts in onRequestPermissionsResult.
   */
  @TargetApi(Build.VERSION_CODES.M) protected void getPersimmions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ArrayList<String> permissions = new ArrayList<String>();
      /***
       * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
       */
      // 定位精确位置
      if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
        showProgress(getString(R.string.getting_your_current_location));
        getlocation();
      }

      if (permissions.size() > 0) {
        requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
      }
    }
  }

  /**
   * Returns true when the permission is already granted; if not, adds it to the list for the
   * request and returns false.
   */
  @TargetApi(Build.VERSION_CODES.M) private boolean addPermission(ArrayList<String> permissionsList, String permission) {
    boolean granted = true;
    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
      permissionsList.add(permission);
      granted = false;

      return granted;
    } else {
      return granted;
    }
  }

  @TargetApi(Build.VERSION_CODES.M) @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case SDK_PERMISSION_REQUEST:

        // The map starts with fine location marked as granted, so a result with empty arrays
        // counts as granted and location starts.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        // Fill with actual results from user
        for (int i = 0; i < permissions.length; i++) {
          perms.put(permissions[i], grantResults[i]);
        }
        // Check for ACCESS_FINE_LOCATION
        if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

          //定位权限被拒，需要弹出弹框引导开启
          ToolsUtils.showDialog(this, getString(R.string.allow_get_location_permission), "",
              getString(R.string.got_it), null, new ToolsUtils.DialogpositiveCLicklistener() {
                @Override public void onclick() {
                }
              });
        } else {
          showProgress(getString(R.string.getting_your_current_location));
          getlocation();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
