/*
 * Lets the user pick a location on a map and returns it to the caller. onCreate reads the starting
 * coordinates and accuracy from the intent and sets up the map fragment. Place-search results move
 * the map camera through changeLocation. Pressing OK returns the map centre, and the accuracy when
 * the map has one, as a RESULT_OK intent. Analytics events mark the start of the screen, the first
 * search-driven move and completion.
 */
package com.alvivex.it.uis.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.uis.fragment.ChocoMapFragmentSimple;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditLocationActivity extends UserBehaviorActivity implements PlaceSearchActivity {
    /**
     * Tags both the analytics events and the log output with the runtime class name.
     */
    String TAG = getClass().getName();

    /**
     * Used as the intent extra key in both directions: it carries the starting coordinates in and
     * the chosen ones back out.
     */
    public static String EXTRA_LATLON = "EXTRA_LAT_LON";
    public static String EXTRA_LOCATION_ACCURACY = "EXTRA_LOCATION_ACCURACY";

    ChocoMapFragmentSimple mapFragment;

    // the map-move analytics event is sent only once per activity
    boolean isSendTrackerMoveMap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_location);
        ButterKnife.bind(this);

        LatLng initialLatLon = getIntent().getParcelableExtra(EXTRA_LATLON);
        // If the caller sends no accuracy, SnapshotManager.NoLocationAccuracyWithPosition is used
        // instead.
        float initialLocationAccuracy = getIntent().getFloatExtra(EXTRA_LOCATION_ACCURACY, SnapshotManager.NoLocationAccuracyWithPosition);
        FragmentTransaction tr = getFragmentManager().beginTransaction();

        // After the activity is recreated, the fragment manager has already restored the tagged
        // fragment, so it is reused. The transaction is committed only when a new fragment is
        // created, which keeps a second map from being added.
        mapFragment = (ChocoMapFragmentSimple) getFragmentManager().findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = ChocoMapFragmentSimple.newInstance(initialLatLon, initialLocationAccuracy);
            tr.replace(R.id.map_edit_location, mapFragment, "mapFragment");
            tr.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_EditLocation, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @Override
    public void changeLocation(LatLng latLng) {
        if(!isSendTrackerMoveMap) {
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_EditLocation, AnalyticsActor.Action_MoveMapWithTextSearch, "");
            isSendTrackerMoveMap = true;
        }
        mapFragment.animateCameraTo(latLng);
    }

    @OnClick(R.id.btn_back_edit_location)
    public void finishActivity() {
        finish();
    }

    @OnClick(R.id.btn_ok_edit_location)
    public void saveLocationAndFinishActivity() {
        // If the map has no centre yet, the tap does nothing and the activity stays open with no
        // result set.
        Option<LatLng> currentCenter = mapFragment.getCurrentCenter();
        Option<Double> currentAccuracy = mapFragment.getCurrentLocationAccuracy();
        if (currentCenter.isDefined()) {
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_EditLocation, AnalyticsActor.Action_CompleteEditLocation, "");
            Intent data = new Intent();
            data.putExtra(EXTRA_LATLON, currentCenter.get());
            // The accuracy extra is left out when the map reports none, so a reader of the result
            // must handle it being absent.
            if(currentAccuracy.isDefined()){
                data.putExtra(EXTRA_LOCATION_ACCURACY, currentAccuracy.get());
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Reverse-geocodes the given point and writes every Address field to the debug log.
     * currentCenter must be defined, because get() is called on it right away.
     */
    private void logCurrentAddress(Option<LatLng> currentCenter){
        // The lookup runs on a new thread and results come back on the main thread, so the log
        // calls run on the UI thread.
        Geocoding.reverseGeocoding(currentCenter.get().latitude, currentCenter.get().longitude, 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Option<Address>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged; nothing is retried or shown to the user.
                        ErrorHandler.logError(TAG, e, "reverseGeocoding");
                    }

                    @Override
                    public void onNext(Option<Address> addressOption) {
                        // An empty result from the geocoder logs nothing.
                        if(addressOption.isDefined()){
                            Address address = addressOption.get();
                            Log.d("주소정보", "getMaxAddressLineIndex()"  + address.getMaxAddressLineIndex());
                            Log.d("주소정보", "getAddressLine()"          + address.getAddressLine(0));
                            Log.d("주소정보", "getCountryName()"          + address.getCountryName());
                            Log.d("주소정보", "getCountryCode()"          + address.getCountryCode());
                            Log.d("주소정보", "getAdminArea()"            + address.getAdminArea());
                            Log.d("주소정보", "getSubAdminArea()"         + address.getSubAdminArea());
                            Log.d("주소정보", "getLocality()"           + address.getLocality());
                            Log.d("주소정보", "getSubLocality()"        + address.getSubLocality());
                            Log.d("주소정보", "getThoroughfare()"       + address.getThoroughfare());
                            Log.d("주소정보", "getSubThoroughfare()"    + address.getSubThoroughfare());
                            Log.d("주소정보", "getFeatureName()"        + address.getFeatureName());
                            Log.d("주소정보", "getLocale()"             + address.getLocale());
                            Log.d("주소정보", "getPostalCode()"         + address.getPostalCode());
                            Log.d("주소정보", "getPremises()"           + address.getPremises());
                            Log.d("주소정보", "getPhone()"              + address.getPhone());
                            Log.d("주소정보", "getUrl()"                + address.getUrl());
                            Log.d("주소정보", "toString()"              + address.toString());
                            // The last two lines compare the full and short address strings that
                            // Geocoding builds from the same Address.
                            Log.d("주소정보", "자세 : " + Geocoding.getStringAddressFull(address));
                            Log.d("주소정보", "간략 : " + Geocoding.getStringAddressShort(address));
                        }
                    }
                });
    }
}
