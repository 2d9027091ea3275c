/*
 * Shows a two-column staggered gallery of snapshot cards for one place, passed in the launch
 * intent, under a place header, with a title bar that fades in, swipe-to-refresh and paged loading
 * near the bottom. onCreate binds the views, reads the place, fetches its detail info for the
 * header, subscribes to changed-card events and starts the first load. refreshSnapshotCardList
 * replaces the list with the newest page and bumps a generation counter. loadNextSnapshotCards
 * appends older pages under that same generation, and results from an older generation are
 * dropped. Public helpers open the place's map, a web search or page, and a detail popup that a
 * tap or Back closes.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.PlaceManager;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.models.domain.Event;
import com.alvivex.it.models.domain.PlaceInfo;
import com.alvivex.it.models.domain.PlaceSimple;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterGalleryPlaceTag;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;
import rx.subscriptions.Subscriptions;

public class GalleryPlacetagActivity extends UserBehaviorActivity {

    //region Variables
    String TAG = getClass().getName();

    public static String KEY_TARGET_PLACE_SIMPLE = "KEY_TARGET_PLACE_SIMPLE";
    public static String KEY_ANIMATE_EVENT_BUTTON = "KEY_ANIMATE_EVENT_BUTTON";
    /**
     * Request code that onActivityResult matches to take back the coupon list.
     */
    public static int REQUEST_CODE_USE_COUPON = 529;

    @Bind(R.id.background_back_placetag_gallery) View background_back_placetag_gallery;
    @Bind(R.id.text_back_placetag_gallery) TextView text_back_placetag_gallery;

    @Bind(R.id.view_loading_gallery_placetag)
    View view_loading_gallery_placetag;
    @Bind(R.id.swipe_refresh_gallery_placetag) SwipeRefreshLayout swipe_refresh_gallery_placetag;
    @Bind(R.id.list_gallery_placetag) RecyclerView list_gallery_placetag;

    @Bind(R.id.part_popup_gallery_placetag) View part_popup_gallery_placetag;
    @Bind(R.id.background_popup_gallery_placetag) ImageView background_popup_gallery_placetag;
    @Bind(R.id.text_popup_gallery_placetag) TextView text_popup_gallery_placetag;

    /**
     * Set once the header background has an image, from the place's own photo in onCreate or from
     * the first card of a refresh, so it is loaded only once.
     */
    boolean haveSetTitleBackground = false;

    /**
     * Page size: a page returning this many cards (20) is taken to mean that more may follow.
     */
    final int loadSize = 20;
    SnapshotRecyclerAdapterGalleryPlaceTag snapshotRecyclerAdapterGalleryPlaceTag;
    /**
     * Guards against overlapping loads; the scroll check starts nothing while it is true.
     */
    boolean isLoading = false;
    boolean haveMoreItem = false;
    /**
     * Stays false until a refresh succeeds, so the scroll check retries a full refresh instead of
     * paging from a list that never loaded.
     */
    boolean doneFirstLoad = false;

    StaggeredGridLayoutManager staggeredGridLayoutManager;
    PlaceSimple placeSimple;
    /**
     * Request time of the last accepted load. Changed-card events stamped at or before it are
     * ignored because the list already reflects them.
     */
    long currentSnapshotRefreshed = 0;

    Subscription subToChangedSnapshots = Subscriptions.empty();

    boolean animateEventButton = false;
    boolean haveSendAnalyticsShowMap = false;

    /**
     * Generation of the current refresh. Each load callback compares its captured value with this
     * one and drops its result when a newer refresh has started since.
     */
    int currentLoadDataAuthCode = 0;

    //endregion


    //region onCreate, onStart, onDestroy
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_placetag);

        ButterKnife.bind(this);

        // Two spans; the scroll code reads positions [0] and [1] of the per-span arrays, so it
        // relies on this count.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_gallery_placetag.setLayoutManager(staggeredGridLayoutManager);
        snapshotRecyclerAdapterGalleryPlaceTag = new SnapshotRecyclerAdapterGalleryPlaceTag(this);
        list_gallery_placetag.setAdapter(snapshotRecyclerAdapterGalleryPlaceTag);

        if(getIntent() != null){
            // The place extra is required; without it the activity finishes.
            if(getIntent().getParcelableExtra(KEY_TARGET_PLACE_SIMPLE) != null){
                placeSimple = getIntent().getParcelableExtra(KEY_TARGET_PLACE_SIMPLE);
                animateEventButton = getIntent().getBooleanExtra(KEY_ANIMATE_EVENT_BUTTON, false);
                // The place's own photo is preferred for the header, and the first snapshot card
                // only fills in when there is none.
                if(placeSimple.havePlacePhoto()) {
                    placeSimple.getPlacePhotoRequest(false).into(snapshotRecyclerAdapterGalleryPlaceTag.getHeaderView().getBackgroundImageView());
                    haveSetTitleBackground = true;
                }
            }else
                finish();
        }




        // Shows the name carried in the intent right away; it is set again once the detail info
        // arrives.
        text_back_placetag_gallery.setText("@" + placeSimple.getName());
        snapshotRecyclerAdapterGalleryPlaceTag.getHeaderView().setPlaceName(placeSimple.getName());


        // Listener 설정
        list_gallery_placetag.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                checkLastVisibleItemAndLoadMore();

                // One first-visible position per span, and the smaller of the two is the topmost
                // item.
                int[] firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                int firstVisibleItem = Math.min(firstVisibleItems[0], firstVisibleItems[1]);

                if ( firstVisibleItem == 0 ){
                    float scrollOffset = list_gallery_placetag.computeVerticalScrollOffset();
                    float titleHeight = getResources().getDimension(R.dimen.placetag_title_height);
                    // While the header is the top item, the bar fades in with scrolling: an offset
                    // of 60 against a title height of 120 gives alpha 0.5.
                    float actionBarAlpha = scrollOffset / titleHeight;

                    background_back_placetag_gallery.setAlpha(actionBarAlpha);
                    text_back_placetag_gallery.setAlpha(actionBarAlpha);
                }else{
                    // Once the header has scrolled out of view, the bar stays fully opaque.
                    background_back_placetag_gallery.setAlpha(1.0f);
                    text_back_placetag_gallery.setAlpha(1.0f);
                }

            }
        });


        swipe_refresh_gallery_placetag.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Passing the current code lets the refresh bump it, which invalidates any load
                // still in flight.
                refreshSnapshotCardList(currentLoadDataAuthCode);
            }
        });


        // Get detail place info.
        PlaceManager placeManager = new PlaceManager();
        // Fetched off the main thread and applied on it. A failure is only logged, and the header
        // keeps the data from the intent.
        placeManager.getPlaceInfo(placeSimple.getObjectId().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlaceInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("장소정보", "실패");
                        ErrorHandler.logError(TAG, e, "getPlaceInfo");
                    }

                    @Override
                    public void onNext(PlaceInfo placeInfo) {
                        Log.d("장소정보", "성공");
                        // The place is updated from the detailed info first, so the name is set
                        // again in case it changed.
                        placeSimple.updateInfo(placeInfo.getPlace());
                        snapshotRecyclerAdapterGalleryPlaceTag.getHeaderView().setPlaceInfo(placeInfo);
                        text_back_placetag_gallery.setText("@" + placeSimple.getName());
                        snapshotRecyclerAdapterGalleryPlaceTag.getHeaderView().setPlaceName(placeSimple.getName());
                    }
                });


        // Realtime 갱신을 위한 Listener 등록
        subToChangedSnapshots = EventBus.getChangedSnapshotCardEvents()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Timestamped<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e);
                    }

                    @Override
                    public void onNext(Timestamped<SnapshotCard> snapshotCardTimestamped) {
                        // A card changed at time 1500 is applied when the last load was requested
                        // at 1000, and ignored when it was requested at 2000.
                        if(snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed){
                            // Deleted cards are removed from the adapter; any other change updates
                            // the card in place.
                            if(snapshotCardTimestamped.getValue().isDeleted())
                                snapshotRecyclerAdapterGalleryPlaceTag.deleteSnapshotCard(snapshotCardTimestamped.getValue());
                            else snapshotRecyclerAdapterGalleryPlaceTag.updateSnapshotCard(snapshotCardTimestamped.getValue());
                        }
                    }
                });

        // Load data
        refreshSnapshotCardList(currentLoadDataAuthCode);
    }

    /**
     * Decides on each scroll, and after each load, whether to fetch more. The last visible item is
     * the larger of the two spans' last positions.
     */
    private void checkLastVisibleItemAndLoadMore() {
        // check last visible item
        int[] lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        int lastVisibleItem = Math.max(lastVisibleItems[0], lastVisibleItems[1]);

        int totalItemCount = snapshotRecyclerAdapterGalleryPlaceTag.getItemCount();

        // 가장 아래쪽 아이템이 6개 이하 남으면 다음 데이터를 로드한다.
        boolean isLastItemVisible = (lastVisibleItem + 6) >= totalItemCount;
        if(isLastItemVisible && !isLoading){
            // A refresh that failed leaves doneFirstLoad false, so it is retried here; otherwise
            // the next page loads only while haveMoreItem holds.
            if(!doneFirstLoad)
                refreshSnapshotCardList(currentLoadDataAuthCode);
            else if(haveMoreItem)
                loadNextSnapshotCards(currentLoadDataAuthCode);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, including returns from other screens.
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_PlacetagList, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the changed-card events, whose main-thread callbacks touch this activity's
        // adapter.
        if(subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed())
            subToChangedSnapshots.unsubscribe();
    }

    @Override
    void onUserChanged(Option<User> user) {

    }
    //endregion


    //region Functions
    public boolean isAnimateEventButton() {
        return animateEventButton;
    }

    public void setAnimateEventButton(boolean animateEventButton) {
        this.animateEventButton = animateEventButton;
    }

    /**
     * Of these launchers, only the event launcher asks for the event button animation.
     */
    public static void start(Context context, PlaceTag placetag) {
        PlaceSimple placeSimple = PlaceSimple.createNew(placetag);
        start(context, placeSimple, false);
    }

    public static void start(Context context, Event event) {
        PlaceSimple placeSimple = PlaceSimple.createNew(event);
        start(context, placeSimple, true);
    }

    public static void start(Context context, Coupon coupon) {
        PlaceSimple placeSimple = PlaceSimple.createNew(coupon);
        start(context, placeSimple, false);
    }

    /**
     * Builds the intent with the application context but starts it through the caller's context.
     */
    private static void start(Context context, PlaceSimple placeSimple, boolean animateEventButton){
        Intent intent = new Intent(MyApplication.getAppContext(), GalleryPlacetagActivity.class);
        intent.putExtra(KEY_TARGET_PLACE_SIMPLE, placeSimple);
        intent.putExtra(KEY_ANIMATE_EVENT_BUTTON, animateEventButton);
        context.startActivity(intent);
    }

    public void showLocation() {
        // The map analytics event is sent at most once per activity instance.
        if(!haveSendAnalyticsShowMap){
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_PlacetagList, AnalyticsActor.Action_ShowMap, "");
            haveSendAnalyticsShowMap = true;
        }

        Intent intent = new Intent(getApplicationContext(), PlaceLocationActivity.class);
        // The location screen takes a PlaceTag, so a temporary one is built from the current
        // place.
        PlaceTag placeTag = PlaceTag.createTempFrom(placeSimple);
        intent.putExtra(PlaceLocationActivity.KEY_TARGET_PLACE_TAG, placeTag);
        startActivity(intent);
    }

    public PlaceSimple getPlaceSimple() {
        return placeSimple;
    }

    @OnClick(R.id.btn_back_placetag_gallery)
    public void finishActivity(){
        finish();
    }

    @OnClick(R.id.part_popup_gallery_placetag)
    public void dismissShopDetailPopup(){
        part_popup_gallery_placetag.setVisibility(View.GONE);
    }


    /**
     * Replaces the whole list with the newest page for this place. It takes the generation to
     * replace and runs as the next one.
     */
    private void refreshSnapshotCardList(int oldLoadDataAuthCode){
        // For example, a swipe during generation 3 makes this refresh 4, and callbacks still
        // carrying 3 are then ignored.
        final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
        currentLoadDataAuthCode = thisLoadDataAuthCode;

        // Cleared so the scroll check cannot page from the old list while this refresh runs.
        doneFirstLoad = false;
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        SnapshotManager snapshotManager = new SnapshotManager();
        snapshotManager.getSnapshotCardsForPlace(placeSimple.getObjectId(), loadSize, requestTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the latest refresh may clear the indicators; a stale failure leaves
                        // them to the newer load.
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);

                            view_loading_gallery_placetag.setVisibility(View.GONE);
                            swipe_refresh_gallery_placetag.setRefreshing(false);

                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        // 작업이 진행되었다면 결과 Error를 보여주면 안된다.
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            // The request's start time, so the event-bus listener ignores only
                            // card changes older than this list.
                            currentSnapshotRefreshed = requestTime;

                            // With no place photo, the first card's photo becomes the header
                            // background and is recorded on the place.
                            if (snapshotCards.size() > 0 && !haveSetTitleBackground) {
                                snapshotCards.get(0).getPhotoRequest(false).into(snapshotRecyclerAdapterGalleryPlaceTag.getHeaderView().getBackgroundImageView());
                                placeSimple.setPlacePhotoFileName(snapshotCards.get(0).getPhotoFileName());
                                haveSetTitleBackground = true;
                            }

                            // Replaces rather than appends, because a refresh starts the list
                            // over.
                            snapshotRecyclerAdapterGalleryPlaceTag.setMySnapshotList(snapshotCards);
                            haveMoreItem = snapshotCards.size() >= loadSize;
                            doneFirstLoad = true;

                            // With no cards, the full-screen loading view stays visible. Otherwise
                            // it is hidden, and the adapter's loading row shows only while more
                            // pages may follow.
                            if (snapshotRecyclerAdapterGalleryPlaceTag.getSnapshotCount() > 0) {
                                view_loading_gallery_placetag.setVisibility(View.GONE);
                                snapshotRecyclerAdapterGalleryPlaceTag.setShowLoading(haveMoreItem);
                            } else
                                view_loading_gallery_placetag.setVisibility(View.VISIBLE);

                            isLoading = false;
                            swipe_refresh_gallery_placetag.setRefreshing(false);

                            // Checks again once the list is laid out, because a page too short to
                            // fill the screen produces no scroll event to request the next one.
                            list_gallery_placetag.post(GalleryPlacetagActivity.this::checkLastVisibleItemAndLoadMore);
                        }
                    }
                });
    }


    /**
     * Appends the page that follows the adapter's last card. It keeps the generation it is given,
     * so a refresh started meanwhile makes its result stale.
     */
    private void loadNextSnapshotCards(final int thisLoadDataAuthCode){
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        SnapshotManager snapshotManager = new SnapshotManager();
        // Pages by time: the adapter's last card time is passed where a refresh passes the request
        // time.
        snapshotManager.getSnapshotCardsForPlace(placeSimple.getObjectId(),
                loadSize, snapshotRecyclerAdapterGalleryPlaceTag.getLastSnapshotTime())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);

                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        // 작업이 진행되었다면 결과 Error를 보여주면 안된다.
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            currentSnapshotRefreshed = requestTime;

                            // Appends to the current list; an empty page adds nothing and clears
                            // haveMoreItem.
                            snapshotRecyclerAdapterGalleryPlaceTag.addMySnapshotList(snapshotCards);
                            haveMoreItem = snapshotCards.size() >= loadSize;

                            if (snapshotRecyclerAdapterGalleryPlaceTag.getSnapshotCount() > 0) {
                                view_loading_gallery_placetag.setVisibility(View.GONE);
                                snapshotRecyclerAdapterGalleryPlaceTag.setShowLoading(haveMoreItem);
                            }

                            isLoading = false;

                            // Checks again at once, so pages keep loading while the bottom
                            // threshold is still met.
                            checkLastVisibleItemAndLoadMore();
                        }
                    }
                });
    }


    /**
     * Builds a mobile search results URL from the escaped keyword and opens it through
     * openWebPage.
     */
    public void naverSearch(String keyword){
        // Trims the keyword, escapes the characters that would cut the query ('%', '&', '#', '+')
        // and turns each whitespace character into '+', so "a b" becomes "a+b".
        String newKeyword = keyword.trim().replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("+", "%2B").replaceAll("\\p{Space}", "+");
        String searchURL = "https://m.search.naver.com/search.naver?query=" + newKeyword;
        openWebPage(searchURL);
    }


    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url.length() < 4 || !url.substring(0, 4).equals("http") ? "http://" + url : url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts the view only when some installed app can handle the URL; otherwise an error
        // toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ErrorHandler.showToast("주소가 잘못됐습니다");
        }
    }

    /**
     * Fills the popup with the given image resource and text, then shows it. A tap on it or Back
     * hides it.
     */
    public void showDetailInfo(int backgroundImageRes, String content){
        background_popup_gallery_placetag.setImageResource(backgroundImageRes);
        text_popup_gallery_placetag.setText(content);
        part_popup_gallery_placetag.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the activity only when none is shown.
        if(part_popup_gallery_placetag.getVisibility() == View.VISIBLE)
            dismissShopDetailPopup();
        else super.onBackPressed();
    }
    //endregion


    //region Results
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // A coupon result with data replaces the header's coupons; a missing list leaves them
        // unchanged.
        if(requestCode == REQUEST_CODE_USE_COUPON &&
                data != null){

            ArrayList<Coupon> couponList = data.getParcelableArrayListExtra(PlaceCouponListActivity.KEY_COUPON_LIST);

            if(couponList != null)
                snapshotRecyclerAdapterGalleryPlaceTag.getHeaderView().setCoupons(data.getParcelableArrayListExtra(PlaceCouponListActivity.KEY_COUPON_LIST));
        }
    }
    //endregion
}
