package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velrodex.easy.cliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToLocationActivityTest {

    /** A location message opens this screen with "lat" = longitude, "lut" = latitude (the code's convention). */
    @Test
    public void showsTheAddressAndAMarkerAtThePoint() {
        Intent intent = new Intent().putExtra("lat", 104.06).putExtra("lut", 30.67).putExtra("addr", "天府广场");
        ToLocationActivity a = Robolectric.buildActivity(ToLocationActivity.class, intent).setup().get();

        assertEquals("天府广场", ((TextView) a.findViewById(R.id.tv_addr)).getText().toString());
        LatLng at = ReflectionHelpers.<Marker>getField(a, "marker").getPosition();
        assertEquals(30.67, at.latitude, 1e-9);
        assertEquals(104.06, at.longitude, 1e-9);
    }
}
