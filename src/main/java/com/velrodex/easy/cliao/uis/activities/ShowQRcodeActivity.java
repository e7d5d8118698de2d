/*
 * Shows a QR code image and lets the user save it to external storage. initViews loads the image
 * with Glide from the "self_code_url" intent extra. The back button closes the screen with a
 * swipe-back finish. The sure button takes a snapshot of the image view's drawing cache and hands
 * it to saveFile, which writes it as a PNG at a fixed path. A toast reports the saved path on
 * success, or a failure message when an IOException reaches onClick.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowQRcodeActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.image_qr)
    ImageView image_qr;
    @BindView(R.id.sure)
    Button sure;
    /**
     * Starts as an empty string but is overwritten in initViews, and becomes null if the extra is
     * missing from the intent.
     */
    String self_code_url = "";

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.weixin_qr_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        self_code_url = getIntent().getStringExtra("self_code_url");
        GlideUtils.loadImage(getApplicationContext(), self_code_url, image_qr);
    }

    @Override
    public int getContentViewId() {
        return R.layout.w_activity_show_qrcode;
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.sure})
    public void onClick(View v) {
        // The base class handling runs first, then the switch handles the two ids bound by
        // @OnClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.sure://保存二维码到相册
                // The cache is copied before it is disabled because disabling the cache discards
                // the cached bitmap. The copy is what gets saved.
                image_qr.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(image_qr.getDrawingCache());
                image_qr.setDrawingCacheEnabled(false);
                try {
                    saveFile(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.weixin_qr_baocun_no));
                }
                break;
        }
    }

    /**
     * Creates only one directory level under external storage and reuses the same file name, so
     * each save overwrites the last pay_code.png. The quality value 100 does not matter for
     * lossless PNG. Any IOException passes to the caller, and in that case the success toast is
     * never shown.
     */
    public void saveFile(Bitmap bm) throws IOException {
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/qrCodePay/");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/qrCodePay/pay_code.png");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
        showToast(getResources().getString(R.string.weixin_qr_baocun_yes) + Environment.getExternalStorageDirectory() + "/qrCodePay/pay_code.png");
    }

}
