/*
 * Answers the Android geocoder calls from a fixed table of five places. Reverse lookups return the
 * one table row nearest the given position, and name lookups return the rows inside a
 * latitude/longitude box whose address line or feature name contains the name. Every answer is
 * built from a table row by the same helper, so all methods depend on the table's column order.
 */
package com.alvivex.it;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder, which Robolectric leaves empty: a few known places in Seoul, answered by
 * name and, for any position, with the nearest of them as its address.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /** Address line, feature name, admin area, locality, thoroughfare, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"서울 마포구 서교동 홍익로 10", "홍대입구역", "서울특별시", "마포구", "서교동", 37.5571, 126.9245},
            {"서울 마포구 와우산로 94", "홍익대학교", "서울특별시", "마포구", "상수동", 37.5509, 126.9227},
            {"서울 마포구 연남동 동교로 245", "연남동", "서울특별시", "마포구", "연남동", 37.5620, 126.9230},
            {"서울 성동구 성수동 아차산로 100", "성수역", "서울특별시", "성동구", "성수동", 37.5446, 127.0557},
            {"부산 해운대구 해운대해변로 264", "해운대", "부산광역시", "해운대구", "우동", 35.1587, 129.1604},
    };

    /**
     * Reporting a geocoder as present lets app code that checks for one go on to call the lookups
     * below.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Starting from the first row means a result is always found. Ties keep the earlier row
        // because the comparison is strict, and maxResults is ignored, so exactly one address
        // comes back.
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            // Example: for 37.5600, 126.9240 the first row is about 0.00294 away (0.0029 by
            // 0.0005) and the third about 0.00224 (0.0020 by 0.0010), so the third row is chosen.
            if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) nearest = place;
        }
        List<Address> found = new ArrayList<>();
        found.add(address(nearest));
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // The widest possible box is passed, so only the name and maxResults filter the rows.
        return getFromLocationName(name, maxResults, -90, -180, 90, 180);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                                                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            double latitude = (double) place[5], longitude = (double) place[6];
            // The box bounds are inclusive on all four sides.
            boolean inside = latitude >= lowerLeftLatitude && latitude <= upperRightLatitude
                    && longitude >= lowerLeftLongitude && longitude <= upperRightLongitude;
            // This is a case-sensitive substring test, and rows are taken in table order until
            // maxResults is reached. For example, a name found in the first three address lines
            // with maxResults 2 yields only the first two rows, and maxResults 0 yields an empty
            // list.
            if (inside && found.size() < maxResults && (((String) place[0]).contains(name) || ((String) place[1]).contains(name))) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static double distance(Object[] place, double latitude, double longitude) {
        // Distance is measured in raw degrees with no conversion to metres, because it is only
        // used to compare rows.
        return Math.hypot((double) place[5] - latitude, (double) place[6] - longitude);
    }

    private static Address address(Object[] place) {
        // The indexes follow the PLACES column order given in the comment above the table.
        Address address = new Address(Locale.KOREA);
        address.setAddressLine(0, (String) place[0]);
        address.setFeatureName((String) place[1]);
        address.setAdminArea((String) place[2]);
        address.setLocality((String) place[3]);
        address.setThoroughfare((String) place[4]);
        address.setLatitude((double) place[5]);
        address.setLongitude((double) place[6]);
        return address;
    }
}
