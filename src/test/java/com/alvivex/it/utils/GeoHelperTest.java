/*
 * Checks GeoHelper.getDistanceString from a fixed point to points due north of it on the same
 * longitude, where one degree of latitude is about 111 km. An offset of 0.005 degrees (about 555
 * m) is shown in metres. Offsets of 0.0125, 0.0135 and 0.1 degrees (about 1390 m, 1500 m and 11.1
 * km) show 1km, 2km and 11km, so kilometres are rounded to the nearest whole number.
 */
package com.alvivex.it.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeoHelperTest {

    @Test
    public void distanceIsInMetresUpToOneKilometreThenInRoundedKilometres() {
        Context context = RuntimeEnvironment.getApplication();
        LatLng here = new LatLng(37.5515, 126.9210);
        assertEquals("555m", GeoHelper.getDistanceString(context, 37.5565, 126.9210, here));
        assertEquals("1km", GeoHelper.getDistanceString(context, 37.5640, 126.9210, here));
        // About 1500 m gives 2km while about 1390 m gives 1km, so the rounding point lies between
        // these two distances.
        assertEquals("2km", GeoHelper.getDistanceString(context, 37.5650, 126.9210, here));
        assertEquals("11km", GeoHelper.getDistanceString(context, 37.6515, 126.9210, here));
    }
}
