/*
 * Opens the ShareSDK one-key share panel for a BaseActivity, filled with the app name, the
 * introduction text and the share link. It picks how the logo image is attached and keeps a
 * progress indicator up until a share callback arrives. App.shareImageUrl is shared state:
 * uploadIcon fills it with a file path under external storage, and later shares reuse that path.
 */
package com.velrodex.easy.cliao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.orhanobut.logger.Logger;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 分享
 */
public class ShareUtil {
    public static String mShareUrl = "http://share.example/app";

    /**
     * 分享
     *
     * @param platform 平台类型
     * @param activity 分享所在的activity
     */
    public static void showShare(String platform, final BaseActivity activity) {
        // The progress shown here is hidden in each of the three callbacks. Each callback posts
        // its work with runOnUiThread, so hideProgress and the toast run on the main thread.
        activity.showProgress(null);
        OnekeyShare oks = new OnekeyShare();
        // With a null platform, no platform is preset on the panel.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(activity.getString(R.string.app_name));
        // 分享链接
        oks.setTitleUrl(mShareUrl);
        // 分享文字描述
        oks.setText(activity.getString(R.string.share_introduce));

        Platform plat_wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform plat_wechat_moments = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform plat_wechat_fav = ShareSDK.getPlatform(WechatFavorite.NAME);

        // 微信平台直接使用图片数据，其他平台使用本地图片路径
        if (platform != null && (platform.equals(plat_wechat.getName()) || platform.equals(plat_wechat_moments.getName()) || platform.equals(plat_wechat_fav.getName()))) {
            Bitmap enableLogo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_logo);
            oks.setImageData(enableLogo);
        } else if (App.shareImageUrl != null && App.shareImageUrl.length() != 0) {
            oks.setImagePath(App.shareImageUrl);
        } else {
            // uploadIcon only records the path and writes the file; this share goes out with no
            // image set, and the path serves later calls.
            uploadIcon(activity);
        }

        oks.setUrl(mShareUrl);
        oks.setComment(activity.getString(R.string.app_name));
        // 分享回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, final int i, final Throwable throwable) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error code and throwable are logged, and a short toast tells the
                        // user that the share failed.
                        Logger.d("分享回调onError:i" + i + "throwable:" + throwable.toString());
                        ToastUtils.showShort(activity.getResources().getString(R.string.share_callback_error));
                        activity.hideProgress();
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, final int i, final HashMap<String, Object> hashMap) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("分享回调onComplete:i" + i + "hasmap:" + hashMap.toString());
                        activity.hideProgress();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, final int i) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("分享回调onCancel:i" + i);
                        activity.hideProgress();
                    }
                });
            }
        });

        oks.show(activity);
    }


    public static void uploadIcon(BaseActivity activity){
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_logo);
        // The path is stored in App.shareImageUrl before the write is attempted, so it stays set
        // even when writing fails.
        App.shareImageUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activity.getPackageName() + "/media/images/logo.jpg";
        File file = new File(App.shareImageUrl);
        if (file.mkdirs() || file.isDirectory()) {
            if (file.exists()) {
                file.delete();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            // Exceptions are only printed, so the caller is not told whether the file was written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
