/*
 * Lets the user choose one place and returns its address parts and coordinates as the activity
 * result. A location fix (locate) or a Geocoder search (search) each produce a list of
 * android.location.Address objects, which show copies into places. select marks one entry, redraws
 * the list and centres the map on a single marker. The ok button reads the selected entry back out
 * of places, so selected must stay a valid index into that list. The AMap MapView and the location
 * client are tied to the activity lifecycle through onResume, onPause and onDestroy.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.view.PullToRefreshRecyclerView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place to send: the user's current position (AMap location) or a searched one, shown on
 * the map. The result gives the address parts dis, ste, stenum, poi and pic, with the longitude as
 * "lat" and the latitude as "lut", the pair ToLocationActivity reads back.
 */
public class LocationActivity extends BaseSwipeBackActivity implements AMapLocationListener {
    ImageView preVBack;
    TextView preTvTitle;
    ImageView right;
    TextView ok;
    PullToRefreshRecyclerView recyclerview;
    ImageView img;
    EditText edittext;
    MapView gaodemapView;
    ProgressBar loadbar;
    RelativeLayout loadview;

    private AMapLocationClient locationClient;
    private AMap aMap;
    private final List<Address> places = new ArrayList<>();
    /**
     * Index into places of the chosen entry. show resets it to 0, so it cannot point past a new,
     * shorter list.
     */
    private int selected;

    @Override
    public int getContentViewId() {
        return R.layout.activity_location;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.send_location);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before getMap is used.
        gaodemapView.onCreate(savedInstanceState);
        aMap = gaodemapView.getMap();
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Search runs on the Enter key-down only. The key-up of the same press returns false and
        // is not consumed.
        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(edittext.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // The client is created once here and reused by every locate call; onDestroy releases it.
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        locate();
    }

    private void locate() {
        loadview.setVisibility(View.VISIBLE);
        // The options are set again on every locate, in high-accuracy mode.
        locationClient.setLocationOption(new AMapLocationClientOption().setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Stopping at once turns continuous updates into a single fix for each locate call.
        locationClient.stopLocation();
        loadview.setVisibility(View.GONE);
        // A non-zero error code means no position, and the previous list and marker stay as they
        // were.
        if (location.getErrorCode() != 0) {
            showToast(getString(R.string.location_information_failed_to_be_obtained));
            return;
        }
        Address here = new Address(Locale.getDefault());
        here.setLatitude(location.getLatitude());
        here.setLongitude(location.getLongitude());
        here.setSubLocality(location.getDistrict());
        here.setThoroughfare(location.getStreet());
        here.setSubThoroughfare(location.getStreetNum());
        // Coordinates are used as the name only when both the POI name and the street are empty,
        // for example "12.34567,76.54321" with five decimals. Locale.US keeps the dot as the
        // decimal separator. If the POI name is empty but the street is not, the name stays empty
        // and title() builds one from district, street and number.
        here.setFeatureName(!location.getPoiName().isEmpty() || !location.getStreet().isEmpty() ? location.getPoiName()
                : String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude()));
        here.setAddressLine(0, location.getAddress());
        show(java.util.Collections.singletonList(here));
    }

    /** Places named like the text, from Android's Geocoder. */
    private void search(String text) {
        // Blank input is ignored; the caller has already trimmed it.
        if (text.isEmpty()) return;
        List<Address> found = null;
        try {
            // Asks for at most 10 matches. Any exception, such as an IOException when no geocoding
            // backend is available, is handled like an empty result.
            found = new Geocoder(this, Locale.getDefault()).getFromLocationName(text, 10);
        } catch (Exception e) {
            // no geocoder on this device
        }
        if (found == null || found.isEmpty()) showToast(getString(R.string.no_place_found));
        else show(found);
    }

    /**
     * Replaces the whole list, then selects the first entry. Both callers pass non-empty lists,
     * which select(0) relies on.
     */
    private void show(List<Address> found) {
        places.clear();
        places.addAll(found);
        select(0);
    }

    private void select(int position) {
        selected = position;
        // The whole list is redrawn so both the old and the new selected rows repaint their
        // backgrounds.
        adapter.notifyDataSetChanged();
        Address a = places.get(position);
        LatLng latLng = new LatLng(a.getLatitude(), a.getLongitude());
        // Clearing first leaves exactly one marker on the map; every selection uses zoom level 16.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng).visible(true));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Row title is the feature name if there is one; otherwise district, street and number are
     * joined with no separator. For example, district "A", street "B Rd" and number "5" give "AB
     * Rd5".
     */
    private static String title(Address a) {
        String poi = orEmpty(a.getFeatureName());
        return !poi.isEmpty() ? poi : orEmpty(a.getSubLocality()) + orEmpty(a.getThoroughfare()) + orEmpty(a.getSubThoroughfare());
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Address a = places.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title(a));
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "");
            // The selected row gets a light blue background, and the others white.
            holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#E3F2FD") : Color.WHITE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the index stays current even if rows have moved since binding.
                    select(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                locate();
                break;
            case R.id.ok:
                // Ok does nothing until some place has been found.
                if (places.isEmpty()) return;
                Address a = places.get(selected);
                // Null address parts become empty strings, and "pic" is always empty.
                setResult(RESULT_OK, new Intent()
                        .putExtra("dis", orEmpty(a.getSubLocality()))
                        .putExtra("ste", orEmpty(a.getThoroughfare()))
                        .putExtra("stenum", orEmpty(a.getSubThoroughfare()))
                        .putExtra("poi", orEmpty(a.getFeatureName()))
                        .putExtra("pic", "")
                        .putExtra("lat", a.getLongitude())
                        .putExtra("lut", a.getLatitude()));
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gaodemapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause, the reverse of the order in
        // onResume.
        gaodemapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client and the map before the activity itself is torn down.
        locationClient.onDestroy();
        gaodemapView.onDestroy();
        super.onDestroy();
    }
}
