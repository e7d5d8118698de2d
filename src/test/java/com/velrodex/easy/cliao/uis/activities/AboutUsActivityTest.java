/*
 * Drives the about screen under Robolectric. Each test creates a user with MeTab, logs in and
 * opens the about row. It then checks the version line, the four agreement rows, or the update
 * check against the version the server reports. The server's version is set per test through
 * StandIn.get. The @After method sets it back to code 1 without force, and the @Before method
 * gives each test a fresh file provider.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Runs after every test, including a failed one, so a newer or forced version set by one test
     * never reaches the next test's update check.
     */
    @After
    public void latestVersionAgain() throws Exception {
        StandIn.get("/test/version?code=1&force=0");
    }

    /**
     * MeTab.row taps the about row on the logged-in main screen and returns the screen it started,
     * cast here to AboutUsActivity.
     */
    private static AboutUsActivity about(String mobile) throws Exception {
        MeTab.user(mobile, "关于");
        return (AboutUsActivity) MeTab.row(MeTab.logIn(mobile), R.id.set_about);
    }

    @org.junit.Before
    public void freshFileProvider() throws Exception {
        StandIn.freshFileProvider();
    }

    @Test
    public void showsTheVersionAndOpensTheFourPages() throws Exception {
        AboutUsActivity about = about("11000000091");
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.current_version)).getText().toString());
        // rows and pages are parallel arrays: the row at index i must open a TiaokuanActivity
        // whose url ends with /wmsMobile/ plus pages[i], so both must keep the same order.
        int[] rows = {R.id.tv_xuke, R.id.tv_yinsi, R.id.tv_guifan, R.id.tv_shejiaoquan};
        String[] pages = {"appLicensingAndAgreement", "privacyProtectGuide", "appUserNorms", "appCircleConvention"};
        for (int i = 0; i < rows.length; i++) {
            about.onViewClicked(about.findViewById(rows[i]));
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(TiaokuanActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").endsWith("/wmsMobile/" + pages[i]));
        }
    }

    /** A newer version on the server: the dialog offers it, the package downloads from the server and its install opens. */
    @Test
    public void aNewerVersionDownloadsAndOpensItsInstall() throws Exception {
        // as on a device, the public folders (Download) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Code 2 is above the code 1 set after each test, and force=0 keeps the cancel button. The
        // content is URL-encoded so the text reaches the server intact and comes back in the
        // dialog.
        StandIn.get("/test/version?code=2&force=0&content=" + java.net.URLEncoder.encode("修复了已知问题", "UTF-8"));
        AboutUsActivity about = about("11000000092");
        about.findViewById(R.id.tv_jiance).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.version)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.update_cancel).getVisibility());

        offer.findViewById(R.id.update_commit).performClick();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. The download runs off
        // the main thread, so the test polls until the install intent appears.
        StandIn.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Yxunite.apk");
        // The file in the public Download folder must exceed 64 * 1024 = 65,536 bytes, so an empty
        // or cut-off download fails.
        assertTrue(apk.length() > 64 * 1024);
        assertFalse(offer.isShowing());
    }

    @Test
    public void noNewerVersionSaysSoAndAForcedOneCannotBePutOff() throws Exception {
        AboutUsActivity about = about("11000000093");
        about.findViewById(R.id.tv_jiance).performClick();
        StandIn.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // force=1 makes the offer mandatory: the dialog hides its cancel button and is not
        // cancelable.
        StandIn.get("/test/version?code=3&force=1");
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next tap once the looper has run
        about.findViewById(R.id.tv_jiance).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, offer.findViewById(R.id.update_cancel).getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
    }
}
