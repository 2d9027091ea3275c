/*
 * Shows the collection cards of the album passed in the intent as a two-column staggered grid,
 * with pull-to-refresh and paging on scroll. A refresh increments currentLoadDataAuthCode and
 * requests the first loadSize cards. Each response is applied only if that code is unchanged, so
 * answers from superseded loads are dropped. Paging requests the cards after the last card's
 * collected time once the last visible item nears the end, gated by doneFirstLoad, haveMoreItem
 * and isLoading. Snapshot change events from the event bus delete or update cards in the adapter
 * when they are newer than the last applied load. All callbacks are observed on the main thread,
 * so these flags are read and written there.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.CollectionCard;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterAlbumDetail;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;
import rx.subscriptions.Subscriptions;

public class AlbumDetailActivity extends UserBehaviorActivity{

    @Bind(R.id.swipe_refresh_album_detail)
    SwipeRefreshLayout swipe_refresh_album_detail;
    @Bind(R.id.list_collection_album_detail)
    RecyclerView list_collection_album_detail;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    SnapshotRecyclerAdapterAlbumDetail adapter;
    @Bind(R.id.text_back_album_detail)
    TextView text_back_album_detail;

    private String TAG = this.getClass().getName();
    /**
     * Load generation token. A refresh increments it, and any load callback holding a different
     * value is ignored.
     */
    int currentLoadDataAuthCode = 0;
    /**
     * Page size. A returned list shorter than this is taken as the last page.
     */
    final int loadSize = 20;
    /**
     * Set while any load is in flight, so scroll events do not start overlapping page loads.
     */
    boolean isLoading = false;
    boolean haveMoreItem = false;
    /**
     * False from the start of a refresh until its result is applied, which blocks paging off stale
     * content.
     */
    boolean doneFirstLoad = false;
    /**
     * Request time of the most recently applied load, compared against change-event timestamps.
     */
    long currentSnapshotRefreshed = 0;
    /**
     * Starts as an empty subscription so onDestroy has a non-null one to cancel when onCreate
     * stopped early without subscribing.
     */
    Subscription subToChangedSnapshots = Subscriptions.empty();

    public static String KEY_ALBUM_INFO = "KEY_ALBUM_INFO";
    AlbumInfo albumInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        ButterKnife.bind(this);

        // Without this extra the activity shows a toast and finishes, and the adapter, layout
        // manager and listeners below are never set up.
        albumInfo = getIntent().getParcelableExtra(KEY_ALBUM_INFO);
        if(albumInfo == null) {
            ErrorHandler.showToast("앨범 정보가 없습니다.");
            finish();
        } else {
            // The span count of 2 matters: checkLastVisibleItemAndLoadMore reads exactly two
            // entries from findLastVisibleItemPositions.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            adapter = new SnapshotRecyclerAdapterAlbumDetail(this);
            list_collection_album_detail.setLayoutManager(staggeredGridLayoutManager);
            list_collection_album_detail.setAdapter(adapter);
            list_collection_album_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Every scroll re-checks whether the next page is needed; the guards in that
                    // method keep repeated calls from stacking loads.
                    checkLastVisibleItemAndLoadMore();
                }
            });

            swipe_refresh_album_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Passing the current token makes the refresh bump it, which also invalidates
                    // a page load still in flight.
                    refreshSnapshotCardList(currentLoadDataAuthCode);
                }
            });

            text_back_album_detail.setText(albumInfo.getName());
            adapter.setAlbumInfo(albumInfo);

            subToChangedSnapshots = EventBus.getChangedSnapshotCardEvents().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Timestamped<SnapshotCard>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(Timestamped<SnapshotCard> snapshotCardTimestamped) {
                            // Only events newer than the start of the last applied load are
                            // applied. Earlier changes are taken to be reflected in the data that
                            // load returned.
                            if(snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed){
                                if(snapshotCardTimestamped.getValue().isDeleted()){
                                    adapter.deleteSnapshotCard(snapshotCardTimestamped.getValue());
                                } else {
                                    adapter.updateSnapshotCard(snapshotCardTimestamped.getValue());
                                }
                            }
                        }
                    });

            // First load; it runs after the change subscription so edits made during this load can
            // still reach the adapter.
            refreshSnapshotCardList(currentLoadDataAuthCode);
        }

    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed()){
            subToChangedSnapshots.unsubscribe();
        }
    }

    private void checkLastVisibleItemAndLoadMore() {
        // One position per span comes back, and the larger one is the item furthest down the list
        // that is visible.
        int[] lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        int lastVisibleItem = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
        int totalItemCount = adapter.getItemCount();

        // Triggers within six items of the end: with 20 items, a last visible position of 14 gives
        // 20 >= 20 and loads, while 13 gives 19 and does not.
        boolean requireMoreItem = lastVisibleItem + 6 >= totalItemCount;
        if(requireMoreItem && doneFirstLoad && haveMoreItem && !isLoading){
            loadNextSnapshotCards(currentLoadDataAuthCode);
        }
    }


    /**
     * Claims a new generation, for example 0 becomes 1, so a page load started under 0 discards
     * its result. The request time is taken before the call and later marks which change events
     * are already covered.
     */
    private void refreshSnapshotCardList(final int oldLoadDataAuthCode) {
        final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
        currentLoadDataAuthCode = thisLoadDataAuthCode;
        doneFirstLoad = false;
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        (new AlbumManager()).getCollectionCardList(
                albumInfo.getUuid().toString(),
                loadSize, requestTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CollectionCard>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        // A stale error is ignored entirely, so it cannot stop the spinner or
                        // clear the loading flag of a newer load.
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            swipe_refresh_album_detail.setRefreshing(false);
                            isLoading = false;
                        }
                    }
                    @Override
                    public void onNext(List<CollectionCard> snapshotCards) {
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            currentSnapshotRefreshed = requestTime;
                            adapter.setCollectionCardList(snapshotCards);
                            // A full page of 20 means more may exist; 19 or fewer ends paging
                            // until the next refresh.
                            haveMoreItem = snapshotCards.size() >= loadSize;
                            doneFirstLoad = true;
                            adapter.setShowLoading(haveMoreItem);
                            isLoading = false;
                            swipe_refresh_album_detail.setRefreshing(false);
                            // Re-check right away, so a first page too short to fill the screen
                            // pulls the next page without any scroll.
                            checkLastVisibleItemAndLoadMore();
                        }
                    }
                });

    }
    /**
     * Reuses the current token instead of incrementing it, so a refresh started meanwhile makes
     * this result stale. The cursor is the adapter's last collected time, not the request time.
     */
    private void loadNextSnapshotCards(final int thisLoadDataAuthCode) {
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        (new AlbumManager()).getCollectionCardList(
                albumInfo.getUuid().toString(),
                loadSize, adapter.getLastCollectionCollectedTime())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CollectionCard>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            // haveMoreItem is left unchanged, so the next scroll near the end
                            // retries the same page.
                            isLoading = false;
                        }
                    }
                    @Override
                    public void onNext(List<CollectionCard> collectionCardList) {
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            // Moves the event cutoff to this page's request time as well.
                            currentSnapshotRefreshed = requestTime;
                            adapter.addCollectionCardList(collectionCardList);
                            haveMoreItem = collectionCardList.size() >= loadSize;
                            adapter.setShowLoading(haveMoreItem);
                            isLoading = false;
                            checkLastVisibleItemAndLoadMore();
                        }
                    }
                });
    }

    @OnClick(R.id.btn_back_album_detail)
    public void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_show_more_album_detail)
    public void showMoreMenu() {
        ErrorHandler.showToast("메뉴들?");
    }
}
