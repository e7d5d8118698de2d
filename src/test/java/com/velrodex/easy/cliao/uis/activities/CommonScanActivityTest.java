package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonScanActivityTest {

    /** Scan from the find tab: the picture is picked, the scanner hands its text back, the find tab acts on it; returns the screen it started. */
    private static Intent scan(Activity main, Bitmap picture) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan_layout).performClick();
        ShadowActivity.IntentForResult toScanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(512, toScanner.intent.getIntExtra("ScanMode", 0));
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, toScanner.intent).setup().get();
        scanner.findViewById(R.id.bt_pick_qr).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("picture", ".png", scanner.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        if (!scanner.isFinishing()) return null;
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: an intent no app takes fails
        shadowOf(main).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /** My QR code (from the me tab) holds me; scanning it opens my details. */
    @Test
    public void myQrCodeScansToMyDetails() throws Exception {
        long me = MeTab.user("11000000041", "二维码");
        Activity main = MeTab.logIn("11000000041");
        QRcode qr = (QRcode) MeTab.me(main, R.id.two_dimension_code);
        assertEquals("二维码", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();

        Intent details = scan(main, code);
        assertEquals(FriendDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(me, details.getLongExtra("id", 0));
    }

    /** A PC's log-in code: confirming, after a rotation, logs the PC in; the cancel the screen sends on closing is ignored after it; cancel declines another. */
    @Test
    public void aLogInCodeIsConfirmedOrCancelled() throws Exception {
        MeTab.user("11000000042", "扫码登录");
        Activity main = MeTab.logIn("11000000042");
        JSONObject code = new JSONObject(StandIn.get("/wms/qrlogin/create")).getJSONObject("data");
        Intent login = scan(main, QRcode.createQRImage(code.getString("url"), 400));
        assertEquals(ScanQRLoginActivity.class.getName(), login.getComponent().getClassName());
        ScanQRLoginActivity confirm = Robolectric.buildActivity(ScanQRLoginActivity.class, login).setup().recreate().get(); // a rotation sends no cancel
        confirm.findViewById(R.id.tv_login).performClick();
        StandIn.waitFor(confirm::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(ScanQRLoginActivity.class, login).setup().destroy(); // closing sends a cancel
        StandIn.waitFor(() -> status(code).equals("1"));

        JSONObject other = new JSONObject(StandIn.get("/wms/qrlogin/create")).getJSONObject("data");
        ScanQRLoginActivity cancel = Robolectric.buildActivity(ScanQRLoginActivity.class, scan(main, QRcode.createQRImage(other.getString("url"), 400))).setup().get();
        cancel.findViewById(R.id.tv_cancel).performClick();
        StandIn.waitFor(() -> status(other).equals("2"));
    }

    /** Other text, also words like a code or a link, shows as it is; a picture without a code keeps the scanner open. */
    @Test
    public void otherTextShowsAsItIsAndAPictureWithoutACodeIsRefused() throws Exception {
        MeTab.user("11000000043", "扫文字");
        Activity main = MeTab.logIn("11000000043");
        Intent result = scan(main, QRcode.createQRImage("会议室 3 楼", 400));
        ScanResultActivity text = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals("会议室 3 楼", ((TextView) text.findViewById(R.id.tv_result)).getText().toString());
        // words that start with a code's letter, a friend code without a number, and text that merely
        // holds "http" with no app to open it show as they are too
        for (String words : new String[]{"apple", "banana", "cherry", "durian", "a_x", "ask http"}) {
            Intent shown = scan(main, QRcode.createQRImage(words, 400));
            assertEquals(words, ScanResultActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals(words, shown.getStringExtra("scanContent"));
        }

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertEquals(null, scan(main, blank));
        assertEquals("图片中没有识别到二维码", ShadowToast.getTextOfLatestToast());
    }

    private static String status(JSONObject code) {
        try {
            return new JSONObject(StandIn.get("/wms/qrlogin/status?qrCodeId=" + code.getString("qrCodeId"))).getJSONObject("data").getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
