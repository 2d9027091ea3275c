// Stand-in for Google Play services' LocationRequest: how many fixes are wanted and for how long.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int numUpdates = Integer.MAX_VALUE;
    long expirationDurationMillis = Long.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The stand-in listens to the GPS and network providers whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        expirationDurationMillis = millis;
        return this;
    }
}
