/*
 * Lists one user's snapshot cards in a two-column staggered grid under a title header, loading
 * them in pages of loadSize as the user scrolls. refreshSnapshotCardList replaces the list
 * starting from the current time, and loadNextSnapshotCards appends the page after the adapter's
 * last snapshot time; both run off the main thread and report back on it. Each refresh bumps
 * currentLoadDataAuthCode, and every callback compares the code it captured with the current one,
 * so responses from superseded requests are dropped. A separate event-bus subscription deletes or
 * updates cards changed after the last accepted load, and onDestroy cancels all three
 * subscriptions.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.ProfileManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterUserProfile;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;
import rx.subscriptions.Subscriptions;

public class UserProfileSnapshotListActivity extends UserBehaviorActivity {

    String TAG = getClass().getName();

    @Bind(R.id.view_loading_user_profile_snapshot_list)
    View view_loading_user_profile_snapshot_list;

    @Bind(R.id.swipe_refresh_user_profile_snapshot_list)
    SwipeRefreshLayout swipe_refresh_user_profile_snapshot_list;

    @Bind(R.id.list_user_profile_snapshot_list)
    RecyclerView list_user_profile_snapshot_list;

    public static String KEY_TARGET_USER_ID = "KEY_TARGET_USER_ID";
    public static String KEY_TARGET_USER_NAME = "KEY_TARGET_USER_NAME";

    public static void start(Context context, String targetUserId, String targetUserName) {
        // The intent is built with the application context but started from the given context; the
        // id arrives already as a string.
        Intent intent = new Intent(MyApplication.getAppContext(), UserProfileSnapshotListActivity.class);
        intent.putExtra(UserProfileSnapshotListActivity.KEY_TARGET_USER_ID, targetUserId);
        intent.putExtra(UserProfileSnapshotListActivity.KEY_TARGET_USER_NAME, targetUserName);
        context.startActivity(intent);
    }

    SnapshotRecyclerAdapterUserProfile snapshotRecyclerAdapterUserProfile;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    String targetUserId;
    String targetUserName;

    /**
     * Set once the header has a background photo, so later refreshes keep the first one chosen.
     */
    boolean haveSetTitleBackground = false;

    /**
     * Page size, and also the test for more pages: a page shorter than this ends paging.
     */
    final int loadSize = 20;
    boolean haveMoreItem = false;
    /**
     * Checked by the scroll listener so scrolling never starts a load while one is running.
     */
    boolean isLoading = false;

    /**
     * False until a refresh succeeds; while false, reaching the bottom retries the refresh instead
     * of paging.
     */
    boolean doneFirstLoad = false;

    /**
     * Request time of the latest accepted load; bus events stamped at or before it are ignored.
     */
    long currentSnapshotRefreshed = 0;
    /**
     * These start as empty subscriptions so onDestroy can unsubscribe them even if no request was
     * made.
     */
    Subscription subToChangedSnapshots = Subscriptions.empty();
    Subscription subToRefresh = Subscriptions.empty();
    Subscription subToLoadNext = Subscriptions.empty();

    /**
     * key 값을 하나 도입하여, error를 걸러내고 loading 상태를 판별
     */
    int currentLoadDataAuthCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_snapshot_list);
        ButterKnife.bind(this);

        // Two spans; checkLastVisibleItemAndLoadMore reads exactly two entries from the per-span
        // positions, so this count and that code must change together.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_user_profile_snapshot_list.setLayoutManager(staggeredGridLayoutManager);

        snapshotRecyclerAdapterUserProfile = new SnapshotRecyclerAdapterUserProfile(UserProfileSnapshotListActivity.this);
        list_user_profile_snapshot_list.setAdapter(snapshotRecyclerAdapterUserProfile);

        // When the id extra is missing, both id and name stay null.
        if (getIntent().getStringExtra(KEY_TARGET_USER_ID) != null) {
            targetUserId = getIntent().getStringExtra(KEY_TARGET_USER_ID);
            targetUserName = getIntent().getStringExtra(KEY_TARGET_USER_NAME);
        }

        snapshotRecyclerAdapterUserProfile.getGalleryMainTitleView().setItemTagName(targetUserName);

        list_user_profile_snapshot_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll event; the isLoading and doneFirstLoad checks inside keep
                // it from starting overlapping requests.
                checkLastVisibleItemAndLoadMore();

            }
        });

        swipe_refresh_user_profile_snapshot_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing the current code makes the refresh take the next code, which invalidates
                // any page load still in flight.
                refreshSnapshotCardList(currentLoadDataAuthCode);
            }
        });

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
                        // Example: if the last load was requested at time 1000, an event stamped
                        // 900 is skipped, while one stamped 1200 is applied as a delete or an
                        // update depending on the card's deleted flag.
                        if (snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed)  {
                            if (snapshotCardTimestamped.getValue().isDeleted()) {
                                snapshotRecyclerAdapterUserProfile.deleteSnapshotCard(snapshotCardTimestamped.getValue());
                            }
                            else {
                                snapshotRecyclerAdapterUserProfile.updateSnapshotCard(snapshotCardTimestamped.getValue());
                            }
                        }
                    }
                });

        // The initial load goes through the same path as a pull to refresh.
        refreshSnapshotCardList(currentLoadDataAuthCode);
    }

    private void checkLastVisibleItemAndLoadMore() {
        // Passing null lets the layout manager allocate an array with one position per span.
        int[] lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        int lastVisibleItem = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
        int totalItemCount = snapshotRecyclerAdapterUserProfile.getItemCount();

        // Loading starts when the furthest visible item is within 6 of the end. For example, with
        // 40 items it triggers once the last visible item reaches 34.
        boolean atBottom = lastVisibleItem + 6 >= totalItemCount;
        if (atBottom && !isLoading) {
            // A failed refresh leaves doneFirstLoad false, so scrolling to the bottom retries the
            // refresh rather than requesting a next page.
            if (!doneFirstLoad) refreshSnapshotCardList(currentLoadDataAuthCode);
            else if (haveMoreItem) {
                loadNextSnapshotCards(currentLoadDataAuthCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed()) {
            subToChangedSnapshots.unsubscribe();
        }
        subToRefresh.unsubscribe();
        subToLoadNext.unsubscribe();
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @OnClick(R.id.btn_back_user_profile_snapshot_list)
    public void finishActivity() {
        finish();
    }

    /**
     * Sets the header background from the given card only the first time, sharing
     * haveSetTitleBackground with the refresh path.
     */
    private void setInitialData(SnapshotCard snapshotCard) {
        if (!haveSetTitleBackground) {
            snapshotRecyclerAdapterUserProfile.getGalleryMainTitleView().setBackgroundPhoto(snapshotCard);
            haveSetTitleBackground = true;
        }
    }

    private void refreshSnapshotCardList(int oldLoadDataAuthCode) {
        // Example: called with 3, this request owns code 4, and every older request, refresh or
        // page, holding 3 or less now has its results ignored.
        final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
        currentLoadDataAuthCode = thisLoadDataAuthCode;

        // Clearing doneFirstLoad and setting isLoading before subscribing stops the scroll
        // listener from starting a page load against the list being replaced.
        doneFirstLoad = false;
        isLoading = true;
        // The same time serves as the cursor for the newest page and, once the result is accepted,
        // as the cutoff for bus events.
        final long requestTime = System.currentTimeMillis();

        subToRefresh = new ProfileManager().getSnapshotCardsForUser2(targetUserId, loadSize, requestTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stale error is dropped entirely, leaving loading state to the request
                        // that superseded it.
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            view_loading_user_profile_snapshot_list.setVisibility(View.GONE);
                            swipe_refresh_user_profile_snapshot_list.setRefreshing(false);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            currentSnapshotRefreshed = requestTime;

                            if (snapshotCards.size() > 0 && !haveSetTitleBackground) {
                                snapshotRecyclerAdapterUserProfile.getGalleryMainTitleView().setBackgroundPhoto(snapshotCards.get(0));
                                haveSetTitleBackground = true;
                            }

                            // The list is replaced, not appended.
                            snapshotRecyclerAdapterUserProfile.setMySnapshotList(snapshotCards);

                            // Example with loadSize 20: 20 cards means another page may exist, 13
                            // cards means paging stops.
                            haveMoreItem = snapshotCards.size() >= loadSize;

                            // With no snapshots the loading view is made visible; otherwise it is
                            // hidden and the adapter's loading indicator follows haveMoreItem.
                            if (snapshotRecyclerAdapterUserProfile.getSnapshotCount() > 0) {
                                view_loading_user_profile_snapshot_list.setVisibility(View.GONE);
                                snapshotRecyclerAdapterUserProfile.setShowLoading(haveMoreItem);
                            }
                            else view_loading_user_profile_snapshot_list.setVisibility(View.VISIBLE);

                            doneFirstLoad = true;
                            isLoading = false;
                            swipe_refresh_user_profile_snapshot_list.setRefreshing(false);

                            // Re-checking right away loads the next page when the first page does
                            // not fill the screen, since no scroll event would fire.
                            checkLastVisibleItemAndLoadMore();

                            Log.d("갤러리", "snapshotCard 처음 불러옴 갯수 : " + snapshotCards.size());
                            for (SnapshotCard snapshotCard : snapshotCards) {
                                Log.d("갤러리", "snapshotCard : " + snapshotCard.getTakenAt() + " " + snapshotCard.getHashTags().get(0).getName());
                            }
                            Log.d("갤러리", "snapshotCard 불러옴 끝 ------------------------------------------");
                        }
                    }
                });
    }

    /**
     * Unlike a refresh, this reuses the current code: if a refresh starts before this page
     * returns, the code moves on and the page is discarded.
     */
    private void loadNextSnapshotCards(final int thisLoadDataAuthCode) {

        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        subToLoadNext = new ProfileManager().getSnapshotCardsForUser2(
                targetUserId, loadSize, snapshotRecyclerAdapterUserProfile.getLastSnapshotTime())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            // Only isLoading is reset, so the next scroll near the bottom retries
                            // the same page.
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            // Bus events older than this page's request time are ignored from now
                            // on, even though the page itself was fetched by snapshot time.
                            currentSnapshotRefreshed = requestTime;

                            snapshotRecyclerAdapterUserProfile.addMySnapshotList(snapshotCards);

                            haveMoreItem = snapshotCards.size() >= loadSize;

                            if (snapshotRecyclerAdapterUserProfile.getSnapshotCount() > 0) {
                                view_loading_user_profile_snapshot_list.setVisibility(View.GONE);
                                snapshotRecyclerAdapterUserProfile.setShowLoading(haveMoreItem);
                            }

                            isLoading = false;
                            // Checking again chains further pages while the grid is still shorter
                            // than the viewport.
                            checkLastVisibleItemAndLoadMore();
                        }
                    }
                });

    }
}
