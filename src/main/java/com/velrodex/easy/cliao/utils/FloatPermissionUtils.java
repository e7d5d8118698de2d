/*
 * Checks and requests the permission to draw over other apps. checkFloatWindowPermission uses
 * Settings.canDrawOverlays on 6.0 and later, a reflective checkOp call on API 20 to 22, and
 * returns true at API 19 and below. showFloatDialog explains the need and, once confirmed, opens
 * the system overlay settings for this package.
 */
package com.velrodex.easy.cliao.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.velrodex.easy.cliao.app.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatPermissionUtils {

    /**
     * 检查是否可以添加悬浮窗
     */
    public static boolean checkFloatWindowPermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0+
            result = Settings.canDrawOverlays(App.getInstance());
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { // 高于 API19
            result = checkOps();
        }
        // API19 及以下默认都有权限
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean checkOps() {
        boolean result = false;
        try {
            Object systemService = App.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            if (systemService != null) {
                Class<?> clz = systemService.getClass();
                // checkOp is looked up with (int, int, String). Any lookup or invoke exception is
                // caught and leaves result false.
                Method method = clz.getMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {
                    Object object = method.invoke(systemService, 24,
                            Binder.getCallingUid(), App.getInstance().getPackageName());
                    // Op 24 is checked for Binder.getCallingUid and this package, and the result
                    // is true only when the call returns 0.
                    result = (int) object == 0;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * 尝试跳转系统页面权限
     */
    private static void applyCommonPermission(Context context) {
        try {
            Class clazz = Settings.class;
            // The action name is read from Settings by reflection. If the field is missing or the
            // start fails, a toast asks the user to set the permission manually.
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

            Intent intent = new Intent(field.get(null).toString());
            // NEW_TASK lets the start succeed from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context,"进入设置页面失败，请手动设置",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示开启权限弹框
     */
    public static void showFloatDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("语音或者视频通话需要开启悬浮窗权限!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the settings page opens; confirm is its only
                // button.
                applyCommonPermission(context);
            }
        });
        builder.create().show();
    }
}
