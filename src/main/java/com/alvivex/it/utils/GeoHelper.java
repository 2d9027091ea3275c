/*
 * Geographic helpers for the map: great-circle distance in metres, a zoom level derived from
 * location accuracy, a distance label in metres or kilometres, and default camera positions. The
 * zoom calculation reuses distance() to measure how many metres a fixed longitude step spans at
 * the given latitude.
 */
package com.alvivex.it.utils;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvivex.it.R;

import java.util.Calendar;
import java.util.Locale;

public class GeoHelper {

    private static final String TAG = "GeoHelper";

    /**
     * South-west and north-east corners, the order the LatLngBounds constructor expects.
     */
    public static final LatLngBounds BOUNDS_KOREA = new LatLngBounds(new LatLng(32.994029, 124.894320), new LatLng(38.737590, 130.927296));

    /**
     * Haversine formula on a sphere of radius 6371 km; one degree of longitude at the equator
     * gives about 111195 m.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double R = 6371000; // metres
        double φ1 = Math.toRadians(lat1);
        double φ2 = Math.toRadians(lat2);
        double dφ = Math.toRadians(lat2-lat1);
        double dλ = Math.toRadians(lon2-lon1);

        double a = Math.sin(dφ/2) * Math.sin(dφ/2) +
                Math.cos(φ1) * Math.cos(φ2) *
                        Math.sin(dλ/2) * Math.sin(dλ/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return R * c;
    }

    public static final float BASIC_ZOOM = 15;

    /**
     * Turns the standard UTC offset (getRawOffset excludes DST) into a longitude on the equator at
     * 15 degrees per hour. An offset of +9 h gives 135, and offsets beyond 12 h are clamped to
     * ±180.
     */
    public static LatLng getCenterOfCurrentTimeZone() {
        Calendar cal = Calendar.getInstance();
        double thisGMTOffset = ((double) cal.getTimeZone().getRawOffset() / 1000.0) / 60.0 / 60.0;
        double lonOfTimeZone;
        if (thisGMTOffset >= 0) {
            lonOfTimeZone = Math.min(180.0, thisGMTOffset * 15.0);
        } else {
            lonOfTimeZone = Math.max(-180, thisGMTOffset * 15.0);
        }
        return new LatLng(0, lonOfTimeZone);
    }

    public static Pair<LatLng, Float> getInitialPositionForDefaultLocale() {
        String countryCode = Locale.getDefault().getCountry();
        switch (countryCode) {
            case "KR": break;
            default: break;
        }
        return Pair.create(new LatLng(35.819050, 127.873300), 7.0f);
    }

    public static float getZoomLevelFromLocationAccuracy(Location location) {
        return getZoomLevelFromLocationAccuracy(location.getLatitude(), location.getAccuracy());
    }

    /**
     * The zoom rises by one each time the span to show halves: six times the accuracy is compared
     * with the metres spanned by 0.00024 degrees of longitude at this latitude. At the equator
     * that span is about 26.7 m, so 10 m accuracy gives 60/26.7 = 2.25 and a zoom of 21 - 1.17 =
     * 19.8. Results are floored at 4, and a non-positive accuracy gives 15.
     */
    public static float getZoomLevelFromLocationAccuracy(double latitude, float locationAccuracy) {
        ErrorHandler.logDebug(TAG, "getZoomLevelFromLocationAccuracy: accuracy" + locationAccuracy);
        float zoom;
        if (locationAccuracy > 0) {
            double effectiveAccuracy = locationAccuracy * 2.0 * 3.0;
            double distanceDegree = 0.00024;
            double referenceDistance = distance(latitude, 0, latitude, distanceDegree);
            zoom = (float) (21 - Math.log(effectiveAccuracy / referenceDistance) / Math.log(2));

            zoom = Math.max(zoom, 4);
            ErrorHandler.logDebug(TAG, "getZoomLevelFromLocationAccuracy: zoom = " + zoom);

        } else {
            zoom = 15;
        }
        return zoom;
    }

    public static String getDistanceString(Context sContext, Double lat1, Double lng1, LatLng latLng2) {
        String distanceString = null;

        int distance = calcDistance(lat1, lng1, latLng2);

        int km = 1000;
        // Over 1000 m the value is rounded to whole kilometres, so 1499 shows as 1 km and 1500 as
        // 2 km; exactly 1000 stays in metres.
        if (distance > km) {
            distance = Math.round(distance / (float) km);
            distanceString = distance + sContext.getString(R.string.unit_km);

        } else {
            distanceString = distance + sContext.getString(R.string.unit_m);
        }
        return distanceString;
    }

    /**
     * Spherical law of cosines. acos gives the central angle, which is converted to degrees and
     * then to metres at 69.09 miles per degree and 1609.3 m per mile (about 111187 m per degree),
     * then truncated to an int.
     */
    private static int calcDistance(Double lat1, Double lng1, LatLng latLng2) {
        Double theDistance = 0.0D;
        theDistance = (Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(latLng2.latitude)) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(latLng2.latitude)) *
                        Math.cos(Math.toRadians(lng1 - latLng2.longitude)));

        theDistance = Math.acos(theDistance);

        theDistance = Math.toDegrees(theDistance);
        // degrees -> miles -> metres
        theDistance = theDistance * 69.09 * 1609.3;

        return theDistance.intValue();
    }
}
