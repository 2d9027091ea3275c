// Stand-in for Google Play services' Places (no Play services artifact is served here). Place
// suggestions and look-ups hand on to the device's android.location.Geocoder (see GeoDataApi).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
