/*
 * Fetches a pay code URL for a new user from the server and opens the QR screen with it. It then
 * checks that the save button writes a non-empty PNG into the qrCodePay folder of external storage
 * and reports the path in a toast.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowQRcodeActivityTest {

    /** The pay code the server made for an order shows, and "save" writes it to the pictures the user keeps. */
    @Test
    public void showsThePayCodeAndSavesIt() throws Exception {
        long me = MeTab.user("11000000051", "收款码");
        // The URL comes from data.self_code_url of the reply and is passed under the same extra
        // key, self_code_url.
        String url = new JSONObject(StandIn.get("/wxpay/app/getPayCodeUrl?userId=" + me + "&total_fee=1"))
                .getJSONObject("data").getString("self_code_url");
        ShowQRcodeActivity code = Robolectric.buildActivity(ShowQRcodeActivity.class, new Intent().putExtra("self_code_url", url)).setup().get();

        code.findViewById(R.id.sure).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "qrCodePay/pay_code.png");
        assertEquals("已保存到：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        // the .png file holds a PNG picture
        byte[] data = java.nio.file.Files.readAllBytes(saved.toPath());
        // A PNG file starts with the byte 0x89 followed by the letters PNG, so bytes 1 to 3 read
        // as PNG; ISO-8859-1 maps each byte to one character.
        assertEquals("PNG", new String(data, 1, 3, "ISO-8859-1"));
    }
}
