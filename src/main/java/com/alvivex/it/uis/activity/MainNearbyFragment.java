/*
 * Shows nearby snapshot cards in a two-column staggered grid, paged 20 at a time within distance 5
 * of a chosen position. On view creation it fetches the current location, then refreshMyTagCards
 * loads the first page, and scrolling near the end calls loadNextMyTagCards for the next page.
 * Every load runs on a new thread and delivers on the main thread, and currentLoadDataAuthCode
 * lets a newer refresh discard the results of older loads. The address line is filled by reverse
 * geocoding, and the change-position button opens the map screen, whose result restarts the load
 * at the new point.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NearbyManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterMainNearby;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;

public class MainNearbyFragment extends Fragment {
    MainActivity mainActivity;

    @Bind(R.id.text_address_main_nearby)
    TextView text_address_main_nearby;

    @Bind(R.id.view_loading_nearby)
    View view_loading_nearby;

    @Bind(R.id.swipe_refresh_nearby)
    SwipeRefreshLayout swipe_refresh_nearby;

    @Bind(R.id.list_gallery_nearby)
    RecyclerView list_gallery_nearby;

    SnapshotRecyclerAdapterMainNearby snapshotRecyclerAdapterMainNearby;

    Option<User> user;

    String TAG = this.getClass().getName();

    StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Request code for the map screen, matched in onActivityResult.
     */
    private final int REQUEST_EDIT_LOCATION = 1504251855;

    /**
     * Page size: each request asks for at most this many cards, and a page of at least this size
     * means more may follow.
     */
    final int loadSize = 20;
    final double maxDistance = 5;

    /**
     * isLoading blocks a second page request while one is in flight; finishFirstLoad stays false
     * from the start of a refresh until its first page arrives, so no paging runs on the list
     * being replaced.
     */
    boolean isLoading = false;
    boolean finishFirstLoad = false;
    boolean haveMoreItem = false;

    /**
     * Time at which the last accepted load was requested; updateSnapshot drops changes stamped no
     * later than this, since that load already reflected them.
     */
    long currentSnapshotRefreshed = 0;
    // results of a load are ignored once a newer refresh has changed this code
    int currentLoadDataAuthCode = 0;

    Subscription getCurrentLocationSubs;
    Subscription reverseGeocodingSubs;
    Subscription getNearbySnapshotListSubs;
    LatLng currentLatLng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_main_nearby, container, false);
        ButterKnife.bind(this, root);

        mainActivity = (MainActivity) getActivity();

        // Two spans, which is why checkLastVisibleItemAndLoadMore reads exactly two entries of
        // findLastVisibleItemPositions.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_gallery_nearby.setLayoutManager(staggeredGridLayoutManager);

        snapshotRecyclerAdapterMainNearby = new SnapshotRecyclerAdapterMainNearby(mainActivity);
        list_gallery_nearby.setAdapter(snapshotRecyclerAdapterMainNearby);

        list_gallery_nearby.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                checkLastVisibleItemAndLoadMore();
            }
        });


        swipe_refresh_nearby.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing the current code makes the refresh bump it, so any page still in flight
                // is then ignored.
                refreshMyTagCards(currentLoadDataAuthCode);
            }
        });

        // Must run after the adapter is set, since refreshMyTagCards writes the target position
        // into it.
        getMyPositionAndLoadTagCards();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);

        // Unsubscribing stops pending location, geocoding and page callbacks from reaching views
        // that unbind has just cleared.
        if (getCurrentLocationSubs != null && !getCurrentLocationSubs.isUnsubscribed()) getCurrentLocationSubs.unsubscribe();
        if (reverseGeocodingSubs != null && !reverseGeocodingSubs.isUnsubscribed()) reverseGeocodingSubs.unsubscribe();
        if (getNearbySnapshotListSubs != null && !getNearbySnapshotListSubs.isUnsubscribed()) getNearbySnapshotListSubs.unsubscribe();
    }

    private void checkLastVisibleItemAndLoadMore(){
        // Passing null lets the layout manager allocate an array with one last-visible position
        // per span.
        int[] lastItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        int lastItem = Math.max(lastItems[0], lastItems[1]);

        int totalItemCount = snapshotRecyclerAdapterMainNearby.getItemCount();

        // Prefetch margin of six items: with last visible positions 13 and 14 and 20 items, 14 + 6
        // = 20 >= 20, so the next page is requested before the true end shows.
        boolean endHasBeenReached = lastItem + 6 >= totalItemCount;
        if (endHasBeenReached && !isLoading && finishFirstLoad && haveMoreItem){
            //you have reached to the bottom of your recycler view
            loadNextMyTagCards(currentLoadDataAuthCode);
        }
    }

    private void getMyPositionAndLoadTagCards(){
        view_loading_nearby.setVisibility(View.VISIBLE);

        // The first refresh runs whether the fix succeeds or fails; on failure
        // MyApplication.getMyLatLngOrDefault supplies the position it already holds or its
        // default.
        getCurrentLocationSubs = MyLocation.getCurrentLocation(5).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Location>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                ErrorHandler.logError(TAG, e, "getCurrentLocation");
                view_loading_nearby.setVisibility(View.GONE);
                refreshMyTagCards(currentLoadDataAuthCode);
            }

            @Override
            public void onNext(Location location) {
                view_loading_nearby.setVisibility(View.GONE);
                // Stores the fix so refreshMyTagCards, which reads
                // MyApplication.getMyLatLngOrDefault, searches around it.
                MyApplication.setMyLatLng(location);
                refreshMyTagCards(currentLoadDataAuthCode);
            }
        });
    }

    private void setAddressText(double lat, double lon){
        // Cancels any lookup still running so a slow answer for an old position cannot overwrite
        // the newer address.
        if (reverseGeocodingSubs != null && !reverseGeocodingSubs.isUnsubscribed()) reverseGeocodingSubs.unsubscribe();
        reverseGeocodingSubs = Geocoding.reverseGeocoding(lat, lon, 0).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Option<Address>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                ErrorHandler.logError(TAG, e, "reverseGeocoding");
                text_address_main_nearby.setText(getString(R.string.message_get_address_fail));
            }

            @Override
            public void onNext(Option<Address> addressOption) {
                if (addressOption.isDefined()){
                    text_address_main_nearby.setText(Geocoding.getStringAddressVeryShort(addressOption.get()));
                }
                else {
                    text_address_main_nearby.setText(getString(R.string.message_no_address));
                }
            }
        });
    }

    /**
     * Public entry for card changes from elsewhere; the adapter is null until onCreateView runs.
     * Example: a load requested at t=1000 sets currentSnapshotRefreshed to 1000, so a change
     * stamped 900 is skipped and one stamped 1200 is applied as a delete or an update.
     */
    public void updateSnapshot(Timestamped<SnapshotCard> snapshotCardTimestamped){
        if (snapshotRecyclerAdapterMainNearby != null && snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed) {
            if (snapshotCardTimestamped.getValue().isDeleted())
                snapshotRecyclerAdapterMainNearby.deleteSnapshotCard(snapshotCardTimestamped.getValue());
            else
                snapshotRecyclerAdapterMainNearby.updateSnapshotCard(snapshotCardTimestamped.getValue());
        }
    }

    private void refreshMyTagCards(int oldLoadDataAuthCode){
        // Example: called with code 3, this load owns code 4, and any callback still holding 3
        // sees the mismatch and does nothing.
        final int thisLoadDataAuthCode = ++oldLoadDataAuthCode;
        currentLoadDataAuthCode = thisLoadDataAuthCode;
        finishFirstLoad = false;
        isLoading = true;
        // Taken before the request, so a change stamped after this moment is still applied by
        // updateSnapshot even if it happened during the fetch.
        final long requestTime = System.currentTimeMillis();
        currentLatLng = MyApplication.getMyLatLngOrDefault();
        snapshotRecyclerAdapterMainNearby.setTargetLatLng(currentLatLng);
        setAddressText(currentLatLng.latitude, currentLatLng.longitude);

        // First page: offset 0, at most loadSize cards within maxDistance of currentLatLng.
        getNearbySnapshotListSubs = (new NearbyManager()).getNearbySnapshotList(currentLatLng.latitude, currentLatLng.longitude, maxDistance, 0, loadSize).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SnapshotCard>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                    swipe_refresh_nearby.setRefreshing(false);
                    isLoading = false;
                    ErrorHandler.logError(TAG, e);
                }
            }

            @Override
            public void onNext(List<SnapshotCard> snapshotCardList) {
                if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                    currentSnapshotRefreshed = requestTime;

                    // A full page of 20 suggests more remain; a page of 13 cards ends paging and
                    // hides the loading row.
                    haveMoreItem = (snapshotCardList.size() >= loadSize);
                    snapshotRecyclerAdapterMainNearby.setSnapshotCardList(snapshotCardList);
                    snapshotRecyclerAdapterMainNearby.setShowLoading(haveMoreItem);

                    swipe_refresh_nearby.setRefreshing(false);

                    isLoading = false;
                    finishFirstLoad = true;
                    // A data change brings no scroll event, so this check is what continues paging
                    // when the new page still leaves the end in view.
                    checkLastVisibleItemAndLoadMore();
                }
            }
        });
    }

    /**
     * Keeps the current code rather than bumping it, so a page request never cancels another load,
     * but a later refresh does cancel it.
     */
    private void loadNextMyTagCards(int oldLoadDataAuthCode){
        final int thisLoadDataAuthCode = oldLoadDataAuthCode;
        isLoading = true;
        final long requestTime = System.currentTimeMillis();
        // The offset is the number of cards already held, so pages follow on from the same
        // currentLatLng the refresh used.
        getNearbySnapshotListSubs = (new NearbyManager()).getNearbySnapshotList(currentLatLng.latitude, currentLatLng.longitude, maxDistance, snapshotRecyclerAdapterMainNearby.getSnapshotCount(), loadSize).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SnapshotCard>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                    ErrorHandler.logError(TAG, e);
                    isLoading = false;
                }
            }

            @Override
            public void onNext(List<SnapshotCard> snapshotCardList) {
                if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                    currentSnapshotRefreshed = requestTime;

                    haveMoreItem = (snapshotCardList.size() >= loadSize);
                    // Appends, unlike setSnapshotCardList in a refresh, which replaces the whole
                    // list.
                    snapshotRecyclerAdapterMainNearby.addSnapshotCardList(snapshotCardList);
                    snapshotRecyclerAdapterMainNearby.setShowLoading(haveMoreItem);

                    isLoading = false;
                    // Rechecks in case the appended page still leaves the last visible item within
                    // six of the end.
                    checkLastVisibleItemAndLoadMore();
                }
            }
        });
    }

    public void setSwipeRefreshEnable(boolean enable){
        // The field is null before onCreateView binds it and after onDestroyView unbinds it.
        if (swipe_refresh_nearby != null)
            swipe_refresh_nearby.setEnabled(enable);
    }

    public void scrollToTop(){
        list_gallery_nearby.smoothScrollToPosition(0);
    }

    @OnClick(R.id.btn_change_position_main_nearby)
    public void changePosition(){
        Intent intent = new Intent(mainActivity, MainNearbyMapActivity.class);
        // Sends the position of the last refresh so the map opens centered there.
        intent.putExtra(MainNearbyMapActivity.EXTRA_LATLON, currentLatLng);
        startActivityForResult(intent, REQUEST_EDIT_LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // MainNearbyMapActivity sets RESULT_OK with a position in searchNewArea once a map center
        // is found; other result codes or null data leave the list as it is.
        if (requestCode == REQUEST_EDIT_LOCATION && resultCode == Activity.RESULT_OK && data != null){
            LatLng newLocation = data.getParcelableExtra(MainNearbyMapActivity.EXTRA_LATLON);
            MyApplication.setMyLatLng(newLocation);

            list_gallery_nearby.smoothScrollToPosition(0);
            // The scroll comes first so the replaced list starts at the top; refreshMyTagCards
            // reads the position just stored.
            refreshMyTagCards(currentLoadDataAuthCode);
            // refreshMyTagCards already started a lookup for the stored position; this call
            // cancels it and starts one for newLocation directly.
            setAddressText(newLocation.latitude, newLocation.longitude);
        }

    }
}
