// Stand-in for Google Play services' FusedLocationProviderApi. It hands on to the device's
// android.location.LocationManager (GPS and network providers), so the host's location reaches
// the app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** The newest of the last GPS and network fixes, or null when there is none. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location newest = null;
        for (String provider : providers(locationManager)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Listens to the GPS and network providers on the main looper until the request's number of
     * fixes has been passed on or it expires.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        LocationManager locationManager = locationManager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            private int delivered = 0;

            @Override
            public void onLocationChanged(Location location) {
                if (delivered >= request.numUpdates) return;
                delivered++;
                if (delivered == request.numUpdates) locationManager.removeUpdates(this);
                listener.onLocationChanged(location);
            }
        };
        for (String provider : providers(locationManager)) {
            locationManager.requestLocationUpdates(provider, 0L, 0f, forward, Looper.getMainLooper());
        }
        if (request.expirationDurationMillis < Long.MAX_VALUE) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> locationManager.removeUpdates(forward),
                    request.expirationDurationMillis);
        }
        return new PendingResult<>(() -> new Status(Status.SUCCESS, null));
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> providers(LocationManager locationManager) {
        List<String> providers = new ArrayList<>();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) providers.add(provider);
        }
        return providers;
    }
}
