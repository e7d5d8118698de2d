/*
 * Shows a received place on an AMap map and offers to open it in one of two external map apps for
 * driving directions. init ties the map view to the activity, reads the coordinates and address
 * from the intent, places a marker, centers the camera, and then builds a chooser dialog. That
 * dialog marks each app as launchable or downloadable depending on whether its package is
 * installed. Taps go through onClick, which either fires an app-specific navigation intent or
 * opens a store page. The activity's resume, pause and destroy callbacks are passed on to the map
 * view.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velrodex.easy.cliao.R;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ToLocationActivity extends BaseActivity implements AMap.OnMapLoadedListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.amapview)
    MapView amapview;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.locatbt)
    Button locatbt;
    private Marker marker = null;
    private AMap aMap;
    /**
     * Both values come from intent extras that default to 0.0. lut is passed as LatLng's latitude
     * and fills the navigation URIs' latitude slots, while lat fills the longitude ones.
     */
    private double lat;
    private double lut;
    private String addr;
    /**
     * Chooser dialog built once in initDialog and shown by the locate button; onDestroy dismisses
     * it.
     */
    private AlertDialog dialog = null;
    ImageView mapIcon1;
    ImageView mapIcon2;
    TextView download1;
    TextView download2;
    CheckBox imgCheck1;
    CheckBox imgCheck2;

    RelativeLayout baiduitem;
    RelativeLayout gaodeitem;

    @Override
    public int getContentViewId() {
        return R.layout.activity_to_location;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        preTvTitle.setText("位置信息");
        // Passes the saved state to the map view so it is created before getMap is read.
        amapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = amapview.getMap();
        }
        // Marker and camera setup are skipped if no map could be obtained.
        if (aMap != null) {
            getlocationIntent();
        }

        initDialog();


    }

    /**
     * Every row, checkbox and download label in the dialog routes its clicks to this activity's
     * onClick. For each package, an installed app shows its checkbox and enables its row, while a
     * missing one shows only its download label with the row disabled.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.location_dialog, null);
        mapIcon1 = (ImageView) view.findViewById(R.id.map_icon1);
        mapIcon2 = (ImageView) view.findViewById(R.id.map_icon2);
        download1 = (TextView) view.findViewById(R.id.download1);
        download2 = (TextView) view.findViewById(R.id.download2);
        imgCheck1 = (CheckBox) view.findViewById(R.id.img_check1);
        imgCheck2 = (CheckBox) view.findViewById(R.id.img_check2);

        baiduitem = (RelativeLayout) view.findViewById(R.id.baiduitem);
        gaodeitem = (RelativeLayout) view.findViewById(R.id.gaodeitem);
        download1.setOnClickListener(this);
        download2.setOnClickListener(this);
        imgCheck1.setOnClickListener(this);
        imgCheck2.setOnClickListener(this);
        baiduitem.setOnClickListener(this);
        gaodeitem.setOnClickListener(this);

        if (!isAvilible(this, "com.baidu.BaiduMap")){
            download1.setVisibility(View.VISIBLE);
            imgCheck1.setVisibility(View.GONE);
            baiduitem.setEnabled(false);
            imgCheck1.setEnabled(false);
            download1.setEnabled(true);
        }else {
            download1.setVisibility(View.GONE);
            imgCheck1.setVisibility(View.VISIBLE);
            imgCheck1.setEnabled(true);
            download1.setEnabled(false);
            baiduitem.setEnabled(true);
        }
        if (!isAvilible(this, "com.autonavi.minimap")){
            download2.setVisibility(View.VISIBLE);
            imgCheck2.setVisibility(View.GONE);
            imgCheck2.setEnabled(false);

            download2.setEnabled(true);
            gaodeitem.setEnabled(false);
        }else {
            download2.setVisibility(View.GONE);
            imgCheck2.setVisibility(View.VISIBLE);

            imgCheck2.setEnabled(true);

            download2.setEnabled(false);
                    gaodeitem.setEnabled(true);

        }

        builder.setView(view);
        dialog = builder.create();
    }


    private void getlocationIntent() {
        Intent intent = getIntent();
        lat = intent.getDoubleExtra("lat", 0.00);
        lut = intent.getDoubleExtra("lut", 0.00);
        addr = intent.getStringExtra("addr");
        // LatLng takes latitude first, so the "lut" extra becomes latitude and the "lat" extra
        // becomes longitude.
        LatLng latLng = new LatLng(lut, lat);
        tvAddr.setText(addr);
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .snippet("DefaultMarker")
                .visible(true));

        // Zoom 15 matches the level applied again in onMapLoaded.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
    }


    @OnClick({R.id.pre_v_back, R.id.locatbt})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.locatbt:

                // Width is set after show(), to two thirds of the display width. The integer
                // division comes first, so a 1080 px display gives 1080/3*2 = 720 px.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
               dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = window.getWindowManager().getDefaultDisplay().getWidth() / 3 * 2;
                dialog.getWindow().setAttributes(lp);


                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        amapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        amapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
        amapview.onDestroy();

    }

    @Override
    public void onMapLoaded() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the switch then handles only views from the chooser dialog.
        super.onClick(v);

        switch (v.getId()){
            case R.id.baiduitem:
            case R.id.img_check1:
                // Checking one box unchecks the other. The URI is parsed with Intent.getIntent,
                // and a malformed URI is only printed, not reported to the user.
                imgCheck1.setChecked(true);
                imgCheck2.setChecked(false);
                try {
                    Intent baidulocatintent = Intent.getIntent("intent://map/direction?destination=latlng:"+lut+","+lat+"|name:"+Uri.encode(addr)+"&mode=driving&region=成都&src=慧医#"
                            + "Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(baidulocatintent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.download1:
                // Opens the store listing for the missing app through a market: URI.
                Uri baiduuri = Uri.parse("market://details?id="+"com.baidu.BaiduMap");
                Intent dowIntentbaidu = new Intent(Intent.ACTION_VIEW, baiduuri);
                startActivity(dowIntentbaidu);
                break;
            case R.id.gaodeitem:
            case R.id.img_check2:
                imgCheck1.setChecked(false);
                imgCheck2.setChecked(true);

            try {
                // The address is URI-encoded; lut fills the lat parameter and lat fills lon.
                Intent gaointent = Intent.getIntent("androidamap://navi?sourceApplication=EazyIm&poiname="+Uri.encode(addr)+"&lat="
                        + lut + "&lon="
                        + lat + "&dev=0&style=0");
                startActivity(gaointent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


                break;
            case R.id.download2:

                Uri gaodeuri = Uri.parse("market://details?id="+"com.autonavi.minimap");
                Intent gaodeintent = new Intent(Intent.ACTION_VIEW, gaodeuri);
                startActivity(gaodeintent);
                break;

        }

    }

    /**
     * Collects the names of all installed packages and reports whether the given one is among
     * them; a null list counts as nothing installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，加入packageNames中
        if(packageInfos != null){
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
