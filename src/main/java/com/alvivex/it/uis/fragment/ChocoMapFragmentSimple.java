/*
 * A map fragment that opens centred on a given position, or else on the device's location, and
 * lets its host move the camera and read back the centre and an estimated accuracy radius.
 * newInstance stores the optional position and accuracy as arguments, onCreate reads them, and
 * onCreateView builds the map and places the camera. Without a position it subscribes to the
 * current location and falls back to a default position for the locale on error. onDestroyView
 * cancels that subscription. The public methods do nothing, or return None, until the map exists.
 */
package com.alvivex.it.uis.fragment;

import android.location.Location;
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
import com.alvivex.it.uis.view.TouchableWrapper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.GeoHelper;
import com.alvivex.it.utils.Option;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChocoMapFragmentSimple extends MapFragment {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Argument keys. When newInstance gets a null accuracy the key is left out, and onCreate then
     * reads NoLocationAccuracyWithPosition.
     */
    private static final String ARG_INITIAL_LATLNG_OPT = "INITIAL_LAT";
    private static final String ARG_INITIAL_LOCATION_ACCURACY = "INITIAL_LOCATION_ACCURACY";

    private GoogleMap map;
    private Subscription locationSubscription;

    public View mOriginalContentView;
    public TouchableWrapper mTouchView;
    private LatLng initialLatLng;
    private float initialLocationAccuracy;
    /**
     * Starts at 15 and is replaced once the starting position and its zoom are known.
     */
    private float initialZoom = 15.0f;

    public static ChocoMapFragmentSimple newInstance(LatLng initialLatLng, Float initialLocationAccuracy) {
        ChocoMapFragmentSimple fragment = new ChocoMapFragmentSimple();
        Bundle args = new Bundle();
        if (initialLatLng != null) {
            args.putParcelable(ARG_INITIAL_LATLNG_OPT, initialLatLng);
        }
        if (initialLocationAccuracy != null) {
            args.putFloat(ARG_INITIAL_LOCATION_ACCURACY, initialLocationAccuracy);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is created without newInstance, leaving
        // initialLatLng null so the camera follows the device's location.
        if(getArguments() != null){
            initialLatLng = getArguments().getParcelable(ARG_INITIAL_LATLNG_OPT);
            initialLocationAccuracy = getArguments().getFloat(ARG_INITIAL_LOCATION_ACCURACY, SnapshotManager.NoLocationAccuracyWithPosition);
        }

        MyLocation.requestLocationUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_choco_map, container, false);

        mTouchView = (TouchableWrapper) mainLayout.findViewById(R.id.part_touchable_main);

        mTouchView.addView(mOriginalContentView, 0);
        map = getMap();

        // true enables the my-location button and the zoom and scroll gestures.
        initMap(true);

        if(initialLatLng != null){
            // With a given position the camera jumps without animation, at a zoom derived from its
            // latitude and accuracy.
            initialZoom = GeoHelper.getZoomLevelFromLocationAccuracy(initialLatLng.latitude, initialLocationAccuracy);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(initialLatLng, initialZoom)));
        } else {
            // Every location emitted animates the camera over 800 ms to that position, at a zoom
            // derived from its accuracy.
            locationSubscription = MyLocation.getCurrentLocation(5)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(location -> {
                        ErrorHandler.logDebug(TAG, "receive my location: " + location);
                        initialLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        initialZoom = GeoHelper.getZoomLevelFromLocationAccuracy(location);
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(initialLatLng, initialZoom)), 800, null);
                    }, error -> {
                        // On error the camera goes to the default position and zoom for the
                        // locale.
                        ErrorHandler.logError(TAG, error);
                        Pair<LatLng, Float> initialInfo = GeoHelper.getInitialPositionForDefaultLocale();
                        initialLatLng = initialInfo.first;
                        initialZoom = initialInfo.second;
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(initialLatLng, initialZoom)), 800, null);
                    });

        }

        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        // Cancelled so a location arriving after the view is gone does not move the map. It is
        // nulled so a repeated call skips it.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
        super.onDestroyView();
    }

    public void animateCameraTo(LatLng position, float zoom) {
        // Does nothing until onCreateView has assigned map.
        if(map != null){
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(position, zoom)), 800, null);
        }
    }

    public void animateCameraTo(LatLng position) {
        // Uses zoom 15, the same as initialZoom's starting value.
        animateCameraTo(position, 15.0f);
    }

    public Option<LatLng> getCurrentCenter() {
        // Returns None before onCreateView has assigned map.
        return (map != null)? Option.Some(map.getCameraPosition().target) : Option.None();
    }

    public Option<Double> getCurrentLocationAccuracy() {
        Option ret = Option.None();

        if (map != null) {
            /* Estimate from the width of the near edge of the visible region */
            LatLng nearLeft = map.getProjection().getVisibleRegion().nearLeft;
            LatLng nearRight = map.getProjection().getVisibleRegion().nearRight;
            double radius = GeoHelper.distance(nearLeft.latitude, nearLeft.longitude,
                    nearRight.latitude, nearRight.longitude);

            // The near edge's width is halved to a radius and then divided by 3, so a width of
            // 1200 gives 200, in the units GeoHelper.distance returns.
            radius = radius / 2 / 3;
            ret = Option.Some(radius);
        }

        return ret;
    }

    /**
     * Zoom controls are always shown, and isControllable decides whether the my-location button,
     * zoom gestures and scroll gestures are available.
     */
    private void initMap(boolean isControllable) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);// true
        uiSettings.setMyLocationButtonEnabled(isControllable);
        uiSettings.setZoomGesturesEnabled(isControllable);
        uiSettings.setScrollGesturesEnabled(isControllable);
        map.setMyLocationEnabled(true);
    }
}
