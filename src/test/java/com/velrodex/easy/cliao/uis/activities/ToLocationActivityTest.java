/*
 * Opens the location screen with a point and an address in its intent, then checks the shown
 * address and the map marker's position. It also checks that the map chooser dialog opened by the
 * screen's button is dismissed when the activity is recreated.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velrodex.easy.cliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToLocationActivityTest {

    /** A location message opens this screen with "lat" = longitude, "lut" = latitude (the code's convention). */
    @Test
    public void showsTheAddressAndAMarkerAtThePoint() {
        // The keys are crossed: 104.06 goes in "lat" and 30.67 in "lut", so the marker must read
        // latitude 30.67 and longitude 104.06; a screen that read the keys literally would fail
        // both asserts below.
        Intent intent = new Intent().putExtra("lat", 104.06).putExtra("lut", 30.67).putExtra("addr", "天府广场");
        ActivityController<ToLocationActivity> screen = Robolectric.buildActivity(ToLocationActivity.class, intent).setup();
        ToLocationActivity a = screen.get();

        assertEquals("天府广场", ((TextView) a.findViewById(R.id.tv_addr)).getText().toString());
        // The marker is read from the activity's field named marker by reflection.
        LatLng at = ReflectionHelpers.<Marker>getField(a, "marker").getPosition();
        assertEquals(30.67, at.latitude, 1e-9);
        assertEquals(104.06, at.longitude, 1e-9);

        // the map chooser, open when the screen goes (a rotation), goes with it
        a.findViewById(R.id.locatbt).performClick();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        screen.recreate();
        assertFalse(chooser.isShowing());
    }
}
