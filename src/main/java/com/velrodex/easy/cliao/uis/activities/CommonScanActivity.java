/*
 * Lets the user pick a picture through ACTION_GET_CONTENT, reads a QR code from it, and hands the
 * text back to the caller. The flow is the button, then the picker, then onActivityResult, which
 * opens the image stream and passes the bitmap to decode(). On a found code the screen sets a
 * result and finishes. Otherwise it shows a toast and stays open so another picture can be tried.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velrodex.easy.cliao.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：从相册选取一张含二维码的图片，识别出的文字以结果码 256、"destid" 交回（FindFragment 据此打开好友、
 * 群组、收付款、登录或文字结果）。"ScanMode" 为 512（二维码）。
 */
public class CommonScanActivity extends BaseSwipeBackActivity {

    public static final int SCAN_RESULT = 256;
    /**
     * Request code that identifies the picker's answer in onActivityResult.
     */
    private static final int PICK_PICTURE = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_scan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.bt_pick_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or an empty answer is ignored.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = null;
        // try-with-resources closes the stream. Any failure while opening or decoding leaves text
        // null, which is then handled the same as a picture with no code.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            text = decode(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (text == null) {
            showToast(getString(R.string.scan_no_code));
            return;
        }
        // The result code is SCAN_RESULT (256), not RESULT_OK, so the caller must check for 256.
        setResult(SCAN_RESULT, new Intent().putExtra("destid", text));
        finish();
    }

    /** The text of the QR code in the picture, or null when it holds none. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One ARGB int per pixel. For example, a 400×300 picture fills 120000 entries.
        int[] pixels = new int[width * height];
        // A stride of width packs the rows with no gaps, which is the layout RGBLuminanceSource
        // reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // Decode the text as UTF-8, and let the reader spend more time searching the picture for a
        // code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // HybridBinarizer turns the luminance into black and white before the QR reader runs.
            // The reader throws when no code is found, and that becomes null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
