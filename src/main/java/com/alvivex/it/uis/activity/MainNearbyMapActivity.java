/*
 * Lets the user pick a new search point on a map and returns it to the caller. The starting LatLng
 * arrives as an intent extra; when it is present, a map fragment centered on it is added and
 * nearby cards are drawn on it. The search button takes the map's current center, records it as an
 * OK result and redraws cards around it, while back and OK only close the screen, returning
 * whatever result was last set. Typed place searches reach changeLocation, which moves the camera.
 */
package com.alvivex.it.uis.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.NearbyManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.fragment.ChocoMapFragmentNearby;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainNearbyMapActivity extends UserBehaviorActivity implements PlaceSearchActivity {
    String TAG = this.getClass().getName();
    /**
     * Key for the LatLng both in the incoming intent and in the returned result.
     */
    public static String EXTRA_LATLON = "EXTRA_LAT_LON";

    LatLng currentLatLng;
    ChocoMapFragmentNearby mapFragment;
    /**
     * Makes the moved-by-text-search event go out at most once per activity instance.
     */
    boolean isSendTrackerMoveMap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_nearby_map);

        ButterKnife.bind(this);

        currentLatLng = getIntent().getParcelableExtra(EXTRA_LATLON);
        // mapFragment is created only on this path, and changeLocation, searchNewArea and
        // searchThisArea's callback all use it.
        if (currentLatLng != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            mapFragment = ChocoMapFragmentNearby.newInstance(currentLatLng);
            transaction.replace(R.id.map_edit_location, mapFragment, "mapFragment");
            transaction.commit();
            searchThisArea(currentLatLng);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_EditLocation, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    void onUserChanged(Option<User> userOption) {

    }

    @Override
    public void changeLocation(LatLng latLng) {
        if (!isSendTrackerMoveMap){
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_EditLocation, AnalyticsActor.Action_MoveMapWithTextSearch, "");
            isSendTrackerMoveMap = true;
        }
        mapFragment.animateCameraTo(latLng);
    }

    @OnClick({R.id.btn_back_edit_location, R.id.btn_ok_edit_location})
    public void finishActivity(){
        finish();
    }

    @OnClick(R.id.btn_search_this_area)
    public void searchNewArea(){
        Option<LatLng> newLatLng = mapFragment.getCurrentCenter();
        if (newLatLng.isDefined()){
            Intent data = new Intent();
            // Each press overwrites the earlier result, so the caller receives the last searched
            // center.
            data.putExtra(EXTRA_LATLON, newLatLng.get());
            setResult(RESULT_OK, data);
            searchThisArea(newLatLng.get());
        }
    }

    /**
     * Uses a radius of 5, like the nearby list, but asks for up to 100 cards at offset 0 so one
     * request fills the map.
     */
    public void searchThisArea(LatLng latLng){
        (new NearbyManager()).getNearbySnapshotList(latLng.latitude, latLng.longitude, 5, 0, 100).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SnapshotCard>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.logError(TAG, e);
            }

            @Override
            public void onNext(List<SnapshotCard> snapshotCardList) {
                mapFragment.drawSnapshotCardsAndShowAll(snapshotCardList);
                // The empty list is still passed to the map before the toast tells the user the
                // area has no cards.
                if (snapshotCardList.isEmpty()){
                    ErrorHandler.showToast("이 지역엔 등록된 디저트가 없습니다");
                }
            }
        });
    }
}
