// Stand-in for com.blankj:utilcode (its only served build needs AndroidX): the members the app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions: asks through a headless fragment on the activity on top. */
public final class PermissionUtils {

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final String[] permissions;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Unlike utilcode, which asks through its own transparent activity, this stub adds a fragment
     * to the top activity. When there is no such activity, it reports at once without asking; in
     * that case denied permissions land in denied rather than deniedForever.
     */
    public void request() {
        Activity activity = Utils.getTopActivity();
        if (isGranted(permissions) || activity == null || Build.VERSION.SDK_INT < 23) {
            report(activity);
            return;
        }
        Asker asker = new Asker();
        asker.owner = this;
        activity.getFragmentManager().beginTransaction().add(asker, "permission").commitAllowingStateLoss();
    }

    private void report(Activity activity) {
        List<String> granted = new ArrayList<>(), deniedForever = new ArrayList<>(), denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            else if (activity != null && Build.VERSION.SDK_INT >= 23 && !activity.shouldShowRequestPermissionRationale(p)) deniedForever.add(p);
            else denied.add(p);
        }
        if (callback == null) return;
        if (granted.size() == permissions.length) callback.onGranted(granted);
        else callback.onDenied(deniedForever, denied);
    }

    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + Utils.getApp().getPackageName()));
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class Asker extends Fragment {
        PermissionUtils owner;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(owner.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) owner.report(getActivity());
        }
    }
}
