/*
 * Checks the nearby-people screen opened from the find tab, with the device placed by at. Users
 * are given positions through geo/updateGeo, so the distance order is known beforehand. Latitude
 * 30.01 is about 1.1 km north of 30.0, 30.05 is farther, and twenty more users near latitude 31
 * fill later pages. Popup menu entries reorder the list, and drag drives pull-down refresh and
 * pull-up load-more. The second test checks the messages shown when location permission is denied
 * or no position is obtained.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Nearby people: the position goes up, the others come back by distance, the filters, paging, a tap. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    @Test
    public void listsOthersByDistanceFiltersThemAndOpensOne() throws Exception {
        long near = user("10900000011", "近处的她", "0");
        long far = user("10900000012", "远处的他", "1");
        as(near, "geo/updateGeo?latitude=30.01&longitude=120.0");
        as(far, "geo/updateGeo?latitude=30.05&longitude=120.0");
        for (int i = 0; i < 20; i++) {
            // Mobiles run 10900000110 to 10900000129 and latitudes 31.10 to 31.29, all farther
            // than the first two users.
            as(user("109000001" + (10 + i), "远方" + i, "1"), "geo/updateGeo?latitude=31." + (10 + i) + "&longitude=120.0");
        }
        user("10900000013", "附近我", "1");
        at(30.0, 120.0);
        NearbyActivity nearby = (NearbyActivity) find(logIn("10900000013"), R.id.nearby_layout);
        RecyclerView list = nearby.findViewById(R.id.recyclerview);
        // At least two rows are awaited, since the list can hold more than the two nearest.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("近处的她", text(row(list, 0), R.id.tv_name));
        // 0.01 degrees of latitude is about 1.11 km, shown rounded as 1.1公里.
        assertEquals("1.1公里", text(row(list, 0), R.id.tv_distance));
        assertEquals("远处的他", text(row(list, 1), R.id.tv_name));
        // the position went up: the other user finds this one
        assertTrue(as(near, "geo/findNearby?latitude=30.01&longitude=120.0&pageNo=1").contains("附近我"));

        click(nearby.findViewById(R.id.right));
        PopupWindow menu = nearby.popupWindow;
        // After tb_remark the farther user leads; after tb_addtoback the nearer one leads again.
        menu.getContentView().findViewById(R.id.tb_remark).performClick();
        assertEquals("远处的他", text(row(list, 0), R.id.tv_name));
        click(nearby.findViewById(R.id.right));
        menu.getContentView().findViewById(R.id.tb_addtoback).performClick();
        assertEquals("近处的她", text(row(list, 0), R.id.tv_name));

        // pull down: a newcomer next door shows first; pull up at the end: the next page
        click(nearby.findViewById(R.id.right));
        menu.getContentView().findViewById(R.id.tb_delete).performClick();
        long newcomer = user("10900000014", "新来的", "0");
        // The newcomer at 30.001 is about 110 m away, closer than anyone listed, so after the
        // pull-down it must be row 0.
        as(newcomer, "geo/updateGeo?latitude=30.001&longitude=120.0");
        drag(nearby.refreshLayout, 300);
        StandIn.waitFor(() -> text(row(list, 0), R.id.tv_name).equals("新来的") && !nearby.refreshLayout.isRefreshing());
        // The first page holds 20 rows; row 19 is fetched before pulling up.
        assertEquals(20, list.getAdapter().getItemCount());
        row(list, 19);
        // a load-more that fails ends, and the next one asks for the same page
        StandIn.offline(() -> {
            drag(nearby.refreshLayout, -300);
            StandIn.waitFor(() -> !nearby.refreshLayout.isLoading());
        });
        drag(nearby.refreshLayout, -300);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 20);

        row(list, 0).performClick();
        Intent detail = shadowOf(nearby).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first row starts FriendDetailActivity with the newcomer's id in the "id"
        // extra.
        assertEquals(newcomer, detail.getLongExtra("id", 0));
    }

    @Test
    public void withoutPermissionOrAFixItSaysSo() throws Exception {
        user("10900000015", "没定位", "1");
        logIn("10900000015");
        NearbyActivity nearby = start(NearbyActivity.class, new Intent());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A denied fine-location result shows the dialog asking to allow location.
        nearby.onRequestPermissionsResult(127, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(nearby.getString(R.string.allow_get_location_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(nearby.getApplication()).grantPermissions(location);
        // With permission granted but no position obtained, the failure toast appears.
        nearby.onRequestPermissionsResult(127, location, new int[]{PackageManager.PERMISSION_GRANTED});
        StandIn.waitFor(() -> nearby.getString(R.string.location_information_failed_to_be_obtained).equals(ShadowToast.getTextOfLatestToast()));
        // the failure ends location: it shows once, with no progress left up
        ShadowToast.reset();
        // With toasts reset, five idle seconds must bring no further toast and leave no dialog
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
