/*
 * Keeps one process-wide connection to Google Play services location and turns its one-shot fused
 * location updates into an RxJava stream. A request made before the client is connected stores its
 * timeout and starts the connection; the listener's onConnected then repeats that request. Each
 * fix delivered goes through locationPublisher, which getCurrentLocation reads with a timeout and
 * a fallback to the last known location. Connection failures are passed to subscribers of
 * getConnectionResultPublisher. All state is static and shared by every caller.
 */
package com.alvivex.it.services.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.utils.ErrorHandler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MyLocation {
    private static final String TAG = "MyLocation";

    // Google location client
    private static GoogleApiClient googleApiClient;
    /**
     * Receives the connection callbacks for the client built in connect.
     */
    private static LocationServiceListener locationServiceListener = new LocationServiceListener();
    /**
     * As a PublishSubject, it delivers only the failures that happen after a subscriber attaches.
     */
    private static PublishSubject<ConnectionResult> connectionResultPublisher = PublishSubject.create();
    private static LocationManager locationManager = (LocationManager) MyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);

    /**
     * Holds the timeout of a request made while disconnected. A value above 0 means onConnected
     * must repeat the request, and the field is reset to 0 once it has.
     */
    private static int locationUpdateRequestBeforeConntectedWithTimeoutInSec = 0;
    /**
     * True while a fix is awaited, so getCurrentLocation does not start a second request. It is
     * cleared when a fix arrives or when getCurrentLocation's stream errors.
     */
    private static boolean isLocationRequesting = false;
    /**
     * Carries each fix from the fused callback to getCurrentLocation subscribers. Fixes emitted
     * while nobody is subscribed are not kept.
     */
    private static PublishSubject<Location> locationPublisher = PublishSubject.create();

    /**
     * Builds the client only the first time, then connects it unless it is already connected. The
     * outcome arrives later through locationServiceListener.
     */
    private static void connect() {
        ErrorHandler.logDebug(TAG, "MyLocation connect");
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(MyApplication.getAppContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(locationServiceListener)
                    .addOnConnectionFailedListener(locationServiceListener)
                    .build();
        }

        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    /**
     * Expects connect to have built the client first; until then googleApiClient is null.
     */
    private static void disconnect() {
        ErrorHandler.logDebug(TAG, "MyLocation disconnect");
        googleApiClient.disconnect();
    }

    public static Observable<ConnectionResult> getConnectionResultPublisher() {
        return connectionResultPublisher.asObservable();
    }

    /**
     * Marks a request as in progress, then starts it with a 60-second expiry.
     */
    public static void requestLocationUpdate() {
        isLocationRequesting = true;
        requestLocationUpdate(60);
    }

    /**
     * Errors at once with NoAvailableLocationManagerException when neither the GPS nor the network
     * provider is enabled. Otherwise it emits the first fix that arrives within timeoutInSec. On a
     * timeout or any other error it falls back to the fused last known location if the client is
     * connected, and passes the error on otherwise.
     */
    public static Observable<Location> getCurrentLocation(int timeoutInSec) {
        Observable<Location> observable;
        if (checkIfLocationManagerAvaialbe()) {
            if (!isLocationRequesting)
                requestLocationUpdate(timeoutInSec);

            observable = locationPublisher.take(1)
                    .timeout(timeoutInSec, TimeUnit.SECONDS)
                    .onErrorResumeNext(error -> {
                        // Clears the flag so the next call starts a fresh request instead of
                        // waiting on one that timed out.
                        isLocationRequesting = false;
                        if (googleApiClient == null || !googleApiClient.isConnected()) {
                            return Observable.error(error);
                        }
                        Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                        if (lastKnownLocation != null) {
                            return Observable.just(lastKnownLocation);
                        } else {
                            return Observable.error(error);
                        }
                    });
        } else {
            observable = Observable.error(new NoAvailableLocationManagerException());
        }

        return observable;
    }

    private static boolean checkIfLocationManagerAvaialbe() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return networkEnabled || gpsEnabled;
    }

    /**
     * When connected, asks for a single fix at balanced power accuracy that expires after the
     * timeout; for example, 30 becomes 30 * 1000L = 30000 ms, computed as a long. When not
     * connected, the timeout is stored for onConnected and the connection is started.
     */
    private static void requestLocationUpdate(int timeOutInSec) {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            final LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.setNumUpdates(1);
            locationRequest.setExpirationDuration(timeOutInSec * 1000L);

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, location -> {
                ErrorHandler.logDebug(TAG, "location client onLocationChanged: " + location.toString());
                locationPublisher.onNext(location);
                isLocationRequesting = false;
            });
        } else {
            locationUpdateRequestBeforeConntectedWithTimeoutInSec = timeOutInSec;
            connect();
        }
    }

    static class LocationServiceListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnected(Bundle bundle) {
            ErrorHandler.logDebug(TAG, "location client onConnected");

            // A stored timeout of 0 or less is never repeated.
            if (locationUpdateRequestBeforeConntectedWithTimeoutInSec > 0) {
                requestLocationUpdate(locationUpdateRequestBeforeConntectedWithTimeoutInSec);
                locationUpdateRequestBeforeConntectedWithTimeoutInSec = 0;
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            ErrorHandler.logDebug(TAG, "location client onConnectionFailed");
            // The stored timeout is left in place, so a later successful connection still repeats
            // the request.
            connectionResultPublisher.onNext(connectionResult);
        }
    }

    public static class NoAvailableLocationManagerException extends Exception {}
}
