// Stand-in for the AMap positioning service (com.amap.api:location), which needs AMap's servers. It
// reports the fix that Android's LocationManager holds (GPS, network or passive provider), with the
// address parts Android's Geocoder gives for it, once per interval until stopped (once only when the
// option says so); without a fix it reports error 12.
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

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = locate();
            if (option.once) started = false;
            else handler.postDelayed(this, Math.max(1000, option.interval));
            if (listener != null) listener.onLocationChanged(fix);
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
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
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
                Location l = lm == null ? null : lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException | IllegalArgumentException ignored) {
                // provider not allowed or absent
            }
        }
        if (best == null) {
            AMapLocation none = new AMapLocation(LocationManager.GPS_PROVIDER);
            none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            none.setErrorInfo("没有可用的位置");
            return none;
        }
        AMapLocation fix = new AMapLocation(best);
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                fix.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "", n(a.getLocality()), n(a.getSubLocality()),
                        n(a.getThoroughfare()), n(a.getSubThoroughfare()), n(a.getFeatureName()));
            }
        } catch (Exception ignored) {
            // no address for this fix
        }
        return fix;
    }

    private static String n(String s) {
        return s == null ? "" : s;
    }
}
