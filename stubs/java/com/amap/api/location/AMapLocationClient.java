// Stand-in for the AMap location SDK (com.amap.api.location), whose positioning service these
// machines cannot reach: from startLocation until stopLocation it reports, every interval, the
// newest fix Android's LocationManager holds (GPS, network or passive), or a failure when it
// holds none or the location permission is missing. A fix carries the address parts that Android's
// Geocoder gives for it.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(locate());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException e) {
                return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            } catch (IllegalArgumentException e) {
                // a provider this device lacks
            }
        }
        if (best == null) return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有可用的位置");
        AMapLocation fix = new AMapLocation(best);
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                fix.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "", n(a.getLocality()), n(a.getSubLocality()),
                        n(a.getThoroughfare()), n(a.getSubThoroughfare()), n(a.getFeatureName()));
            }
        } catch (Exception e) {
            // no address for this fix
        }
        return fix;
    }

    private static String n(String s) {
        return s == null ? "" : s;
    }
}
