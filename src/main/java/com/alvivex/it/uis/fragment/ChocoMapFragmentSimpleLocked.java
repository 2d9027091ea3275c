/*
 * Shows a Google map with every user gesture turned off, centred on a location that is also passed
 * to the hosting UploadSnapshotActivity. The location comes from the fragment arguments built by
 * newInstance, from an asynchronous current-location lookup started in onCreateView, or from
 * setSelectedLocation. Once setSelectedLocation has run, a late lookup result no longer moves the
 * camera. Each position's accuracy is turned into a zoom level through GeoHelper, and
 * getCurrentLocationAccuracy derives an accuracy back from what is visible. The lookup
 * subscription is cancelled in onDestroyView.
 */
package com.alvivex.it.uis.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.activity.UploadSnapshotActivity;
import com.alvivex.it.uis.view.TouchableWrapper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.GeoHelper;
import com.alvivex.it.utils.Option;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChocoMapFragmentSimpleLocked extends MapFragment {
    private static final String ARG_INITIAL_LATLNG_OPT = "INITIAL_LAT";
    private static final String ARG_INITIAL_LOCATION_ACCURACY = "INITIAL_LOCATION_ACCURACY";

    private final String TAG = getClass().getSimpleName();

    private GoogleMap map;
    public View mOriginalContentView;
    public TouchableWrapper mTouchView;

    // Set once a location has been selected explicitly
    private boolean haveExactLocation = false;

    // Location Info.
    private LatLng selectedLatLng;
    private float selectedLocationAccuracy;

    // Camera Info.
    private float selectedZoom = 15; // Default

    private Subscription locationSubscription;

    /**
     * Null arguments are left out of the bundle, so onCreate then reads a null position and the
     * SnapshotManager.NoLocationAccuracyWithPosition accuracy.
     */
    public static ChocoMapFragmentSimpleLocked newInstance(LatLng selectedLatLng, Float selectedLocationAccuracy) {
        ChocoMapFragmentSimpleLocked fragment = new ChocoMapFragmentSimpleLocked();

        Bundle args = new Bundle();
        if (selectedLatLng != null) args.putParcelable(ARG_INITIAL_LATLNG_OPT, selectedLatLng);
        if (selectedLocationAccuracy != null)
            args.putFloat(ARG_INITIAL_LOCATION_ACCURACY, selectedLocationAccuracy);
        fragment.setArguments(args);
        return fragment;
    }

    public ChocoMapFragmentSimpleLocked() {
    }

    /**
     * Reads the initial location arguments and requests a location update.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelable yields null when no position was given, which sends onCreateView down
            // the current-location branch.
            selectedLatLng = getArguments().getParcelable(ARG_INITIAL_LATLNG_OPT);
            selectedLocationAccuracy = getArguments().getFloat(ARG_INITIAL_LOCATION_ACCURACY, SnapshotManager.NoLocationAccuracyWithPosition);
        }

        // Asks MyLocation for a fresh update before onCreateView subscribes to getCurrentLocation.
        MyLocation.requestLocationUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map's own view goes in at index 0 of the layout's TouchableWrapper, beneath its
        // other children, and the inflated layout is returned instead of the raw map view.
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(com.alvivex.it.R.layout.fragment_choco_map, container, false);
        mTouchView = (TouchableWrapper) mainLayout.findViewById(com.alvivex.it.R.id.part_touchable_main);
        mTouchView.addView(mOriginalContentView, 0);

        map = getMap();
        // initMap needs map to be non-null, so getMap must come first.
        initMap(false);

        // Both branches cast the host to UploadSnapshotActivity, so this fragment only works
        // inside that activity.
        if (selectedLatLng != null) { // Given initial position
            selectedZoom = GeoHelper.getZoomLevelFromLocationAccuracy(selectedLatLng.latitude, selectedLocationAccuracy);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(selectedLatLng, selectedZoom)));
            ((UploadSnapshotActivity) getActivity()).setLocationInfo(selectedLatLng.latitude, selectedLatLng.longitude);
        } else {
            /* Request the current location asynchronously and move the camera there once resolved.
             * On failure, fall back to the initial camera position for the default locale. */
            locationSubscription = MyLocation.getCurrentLocation(5)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(location -> {
                        ErrorHandler.logDebug(TAG, "receive my location: " + location);
                        // Skipped once setSelectedLocation has set haveExactLocation, so an
                        // explicit choice is not overwritten by a slower location fix.
                        if (!haveExactLocation) {
                            selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            selectedLocationAccuracy = location.getAccuracy();
                            selectedZoom = GeoHelper.getZoomLevelFromLocationAccuracy(location);
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(selectedLatLng, selectedZoom)), 800, null);
                            // The result can arrive after the fragment has detached, when
                            // getActivity returns null.
                            if (getActivity() != null)
                                ((UploadSnapshotActivity) getActivity()).setLocationInfo(location.getLatitude(), location.getLongitude());
                        }
                    }, error -> {
                        ErrorHandler.logError(TAG, error);
                        // On failure only the camera moves; the selected fields keep their values
                        // and the activity is not told of any location.
                        Pair<LatLng, Float> initialInfo = GeoHelper.getInitialPositionForDefaultLocale();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(initialInfo.first, initialInfo.second)), 800, null);
                    });
        }

        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a pending result from touching the map after the view is gone; nulling
        // it makes a second call harmless.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
        super.onDestroyView();
    }

    // Basic Camera Settings
    public void animateCameraTo(LatLng latLng, float zoom) {
        if (map != null)
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, zoom)), 800, null);
    }

    public void animateCameraTo(LatLng latLng) {
        // Uses zoom 15, matching the default of selectedZoom.
        animateCameraTo(latLng, 15);
    }

    // Getter Public
    public boolean isHaveExactLocation() {
        return haveExactLocation;
    }

    public LatLng getSelectedLatLng() {
        return selectedLatLng;
    }

    public float getSelectedLocationAccuracy() {
        return selectedLocationAccuracy;
    }

    // Intensive Control
    public void setSelectedLocation(double latitude, double longitude, float locationAccuracy) {
        // Setting this flag makes any pending current-location result ignore itself.
        haveExactLocation = true;

        selectedLatLng = new LatLng(latitude, longitude);
        selectedLocationAccuracy = locationAccuracy;
        selectedZoom = GeoHelper.getZoomLevelFromLocationAccuracy(latitude, locationAccuracy);

        // Unlike animateCameraTo, map is used without a null check, so this must only be called
        // after onCreateView.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(selectedLatLng, selectedZoom)), 800, null);
        ((UploadSnapshotActivity) getActivity()).setLocationInfo(latitude, longitude);
    }

    public Option<LatLng> getCurrentCenter() {
        return map != null ? Option.Some(map.getCameraPosition().target) : Option.None();
    }

    /**
     * Takes the width of the near edge of the visible region and divides it by 2 and then by 3; if
     * GeoHelper.distance returns 1200, the accuracy is 200.
     */
    public Option<Double> getCurrentLocationAccuracy() {
        Option<Double> result;
        if (map != null) {
            LatLng nearLeft = map.getProjection().getVisibleRegion().nearLeft;
            LatLng nearRight = map.getProjection().getVisibleRegion().nearRight;
            double locationAccuracy = GeoHelper.distance(nearLeft.latitude, nearLeft.longitude,
                    nearRight.latitude, nearRight.longitude) / 2 / 3;
            result = Option.Some(locationAccuracy);
        } else {
            result = Option.None();
        }
        return result;
    }

    /**
     * isControllable toggles only the my-location button, zoom and scroll gestures; rotation,
     * tilt, compass, zoom controls and the my-location layer stay off in either case.
     */
    private void initMap(boolean isControllable) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        uiSettings.setMyLocationButtonEnabled(isControllable);
        uiSettings.setZoomGesturesEnabled(isControllable);
        uiSettings.setScrollGesturesEnabled(isControllable);

        map.setMyLocationEnabled(false);
    }
}
