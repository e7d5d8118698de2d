/*
 * Shows the signed-in user's QR card: the head image and name come from the intent extras, and
 * createQRImage draws the code at 480 by 480 pixels.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码：头像（"img"）、昵称（"name"）和二维码 "a_<用户id>"，扫一扫（FindFragment）认出后打开好友详情。
 */
public class QRcode extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_qr);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        GlideUtils.loadCircleCacheImage(getApplicationContext(), getIntent().getStringExtra("img"), (ImageView) findViewById(R.id.img_head));
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(createQRImage("a_" + App.getUserIdString(), 480));
    }

    /** The text as a QR code of size x size pixels, black on white; null if it cannot be encoded. */
    static Bitmap createQRImage(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets the encoder accept text outside Latin-1; a margin of 1 keeps a one-module
            // white border inside the bitmap.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major copy of the matrix: for size 480 the array holds 230400 colours, and the
            // module at x 3, y 2 lands at index 2 * 480 + 3 = 963.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride is size because each row of the array is exactly one bitmap row.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            // With a null bitmap the ImageView in initViews is left empty.
            return null;
        }
    }
}
