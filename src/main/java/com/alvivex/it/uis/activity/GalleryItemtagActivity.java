/*
 * Shows a two-column staggered grid of snapshot cards for one item tag. Cards are loaded in pages
 * of loadSize through SnapshotManager, walking outward through the distance bands in
 * searchDistanceCriteria. A full refresh restarts at the first band, and later pages either
 * continue the current band or move to the next one. Scrolling near the end, or a first page that
 * does not fill the screen, triggers the next page. Each refresh bumps currentLoadDataAuthCode so
 * that responses from superseded requests are dropped. Separately, changed or deleted cards from
 * the event bus are applied to the adapter if they are newer than the last load.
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
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.ItemTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.TagCard;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterGalleryItemTag;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;
import java.util.UUID;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class GalleryItemtagActivity extends UserBehaviorActivity {
    String TAG = this.getClass().getName();
    public static String KEY_TARGET_ITEMTAG = "KEY_TARGET_ITEMTAG";
    public static String KEY_TARGET_TAG_CARD = "KEY_TARGET_TAG_CARD";

    @Bind(R.id.view_loading_gallery_itemtag) View view_loading_gallery_itemtag;
    @Bind(R.id.swipe_refresh_gallery_itemtag) SwipeRefreshLayout swipe_refresh_gallery_itemtag;
    @Bind(R.id.list_gallery_itemtag) RecyclerView list_gallery_itemtag;

    UUID targetItemtagId;
    String targetItemtagName;
    double targetItemtagLatitude, targetItemtagLongitude;
    boolean haveSetTitleBackground = false;

    /**
     * Band boundaries, in ascending order. Band i spans searchDistanceCriteria[i-1] to
     * searchDistanceCriteria[i], so valid band indexes run from 1 to length-1. With five entries
     * that gives bands 1 to 4, for example band 2 spans 4 to 10.
     */
    int[] searchDistanceCriteria = new int[]{0, 4, 10, 50, 14000};
    /**
     * Index of the band the last page came from, and how many cards of that band have been
     * requested so far. The count is used as the skip size when that band is continued.
     */
    int currentCriteriaIndex = 1;
    int currentCriteriaCount = 0;
    final int loadSize = 20;
    /**
     * Upper bound on cards to load, taken from the tag popularity of the first card received; -1
     * means it is not known yet and imposes no limit.
     */
    int maxLoadSize = -1;
    /**
     * True when the last page filled loadSize, so the same band may still hold more cards.
     */
    boolean haveMoreItemInCurrentCriteria = false;
    /**
     * isLoading blocks overlapping page requests; doneFirstLoad stays false until a refresh
     * succeeds, and until then scroll-triggered loads retry the refresh instead of paging.
     */
    boolean isLoading = false;
    boolean doneFirstLoad = false;

    StaggeredGridLayoutManager staggeredGridLayoutManager;
    SnapshotRecyclerAdapterGalleryItemTag snapshotRecyclerAdapterGalleryItemTag;

    /**
     * The intent is built on the application context but started from the caller's context, and
     * only the ItemTag extra is set here.
     */
    public static void start(Context context, ItemTag targetItemtag) {
        Intent intent = new Intent(MyApplication.getAppContext(), GalleryItemtagActivity.class);
        intent.putExtra(KEY_TARGET_ITEMTAG, targetItemtag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_itemtag);
        ButterKnife.bind(this);

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_gallery_itemtag.setLayoutManager(staggeredGridLayoutManager);
        snapshotRecyclerAdapterGalleryItemTag = new SnapshotRecyclerAdapterGalleryItemTag(this);
        list_gallery_itemtag.setAdapter(snapshotRecyclerAdapterGalleryItemTag);

        if(getIntent() != null) {
            // A TagCard extra takes priority, and it also supplies the header background at once,
            // so later loads will not replace it.
            if (getIntent().getParcelableExtra(KEY_TARGET_TAG_CARD) != null) {
                TagCard targetTagCard = getIntent().getParcelableExtra(KEY_TARGET_TAG_CARD);
                targetItemtagId = UUID.fromString(targetTagCard.getTagId());
                targetItemtagName = targetTagCard.getName();
                targetItemtagLatitude = targetTagCard.getLatitude();
                targetItemtagLongitude = targetTagCard.getLongitude();

                snapshotRecyclerAdapterGalleryItemTag.getGalleryMainTitleView().setBackgroundPhoto(targetTagCard);
                haveSetTitleBackground = true;
            }
            else {
                ItemTag targetItemTag = getIntent().getParcelableExtra(KEY_TARGET_ITEMTAG);
                targetItemtagId = targetItemTag.getId();
                targetItemtagName = targetItemTag.getName();
                targetItemtagLatitude = targetItemTag.getLatitude();
                targetItemtagLongitude = targetItemTag.getLongitude();
            }
        }
        // Runs after both branches, so the header name comes from whichever extra was used.
        snapshotRecyclerAdapterGalleryItemTag.getGalleryMainTitleView().setItemTagName(targetItemtagName);

        list_gallery_itemtag.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLastVisibleItemAndLoadMore();
            }
        });

        // Pull-to-refresh passes the current code, and refreshSnapshotCardList then increments it,
        // which invalidates any load still in flight.
        swipe_refresh_gallery_itemtag.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSnapshotCardList(currentLoadDataAuthCode);
            }
        });

        // Kept in a field so onDestroy can unsubscribe; delivery happens on the main thread
        // because the adapter is changed here.
        subToChangedSnapshots = EventBus.getChangedSnapshotCardEvents().subscribeOn(Schedulers.newThread())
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
                        // Events stamped at or before the request time of the last applied load
                        // are skipped. The loaded data already reflects them, so replaying them
                        // could undo newer state.
                        if(snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed) {
                            if(snapshotCardTimestamped.getValue().isDeleted()) {
                                snapshotRecyclerAdapterGalleryItemTag.deleteSnapshotCard(snapshotCardTimestamped.getValue());
                            }
                            else {
                                snapshotRecyclerAdapterGalleryItemTag.updateSnapshotCard(snapshotCardTimestamped.getValue());
                            }
                        }
                    }
                });

        refreshSnapshotCardList(currentLoadDataAuthCode);
    }

    /**
     * Decides whether to fetch more when the user nears the end of the list. It is called from
     * scroll events, after a refresh (posted), and after each successful page, which chains pages
     * until the screen is filled or nothing is left.
     */
    private void checkLastVisibleItemAndLoadMore() {
        int[] lastItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // With null, the layout manager returns one position per span; the grid has two spans, so
        // the larger of the two is the furthest visible item.
        int lastItem = Math.max(lastItems[0], lastItems[1]);
        int totalItemCount = snapshotRecyclerAdapterGalleryItemTag.getItemCount();
        // Loading starts six positions before the end. For example, with 20 items and a last
        // visible position of 14, 14 + 6 >= 20 is true, so a load is attempted.
        boolean isLastItemVisible = (lastItem + 6 >= totalItemCount);

        // A failed first refresh leaves doneFirstLoad false, so later scrolling retries the
        // refresh instead of paging.
        if (isLastItemVisible && !isLoading) {
            if(!doneFirstLoad)
                refreshSnapshotCardList(currentLoadDataAuthCode);
            else if (haveMoreItem()) {
                loadNextSnapshotCards(currentLoadDataAuthCode);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_ItemtagList, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed())
            subToChangedSnapshots.unsubscribe();
        // Dropping pending loads keeps their callbacks from touching views after the activity is
        // destroyed.
        subsToLoads.unsubscribe();
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    // ****************** check data ********************
    private boolean haveMoreItem() {
        // More is available if the current band returned a full page or a further band exists.
        // With currentCriteriaIndex 4, the last band, only a full last page keeps this true.
        boolean haveMoreItemToSearch = haveMoreItemInCurrentCriteria || (currentCriteriaIndex + 1 < searchDistanceCriteria.length);
        // The count is checked against the popularity limit; while that limit is still -1, this
        // condition passes.
        boolean notFinish = maxLoadSize < 0 || snapshotRecyclerAdapterGalleryItemTag.getSnapshotCount() < maxLoadSize;
        return haveMoreItemToSearch && notFinish;
    }

    @OnClick(R.id.btn_back_itemtag_gallery)
    public void finishActivity() {
        finish();
    }

    /**
     * Only the first card ever received sets the header background (unless a TagCard already did)
     * and the load limit; later calls change neither.
     */
    private void setInitialData(SnapshotCard snapshotCard) {
        if(!haveSetTitleBackground) {
            snapshotRecyclerAdapterGalleryItemTag.getGalleryMainTitleView().setBackgroundPhoto(snapshotCard);
            haveSetTitleBackground = true;
        }
        if(maxLoadSize < 0) {
            maxLoadSize = snapshotCard.getItemTag().getPopularity();
        }
    }

    /**
     * currentSnapshotRefreshed is the request time of the last applied load and filters event-bus
     * updates. subToChangedSnapshots starts as an empty subscription, not null.
     */
    long currentSnapshotRefreshed = 0L; Subscription subToChangedSnapshots = Subscriptions.empty();
    final CompositeSubscription subsToLoads = new CompositeSubscription();
    /**
     * Token identifying the latest refresh; callbacks compare against it and ignore results from
     * any refresh that has since been replaced.
     */
    int currentLoadDataAuthCode = 0;
    // ****************** load data ********************
    private void refreshSnapshotCardList(int oldLoadDataAuthCode) {
        // Incrementing the caller's value and storing it makes every earlier in-flight request
        // stale, including paging requests that captured the old code.
        final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
        currentLoadDataAuthCode = thisLoadDataAuthCode;
        // Reset so that scroll events during the refresh cannot start paging against the list
        // being replaced.
        doneFirstLoad = false;
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        // A refresh always restarts at band 1, from 0 to 4, with no skip.
        int minDistance = searchDistanceCriteria[0];
        int maxDistance = searchDistanceCriteria[1];
        int skipSize = 0;
        Log.d("갤러리 부르기", "초기 : minD = " + minDistance + ", maxD = " + maxDistance + ", skipSize = " + skipSize + ", loadSize = " + loadSize);

        SnapshotManager snapshotManager = new SnapshotManager();
        subsToLoads.add(snapshotManager.getSnapshotCardsForItemtag(targetItemtagId, minDistance, maxDistance, skipSize, loadSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stale failures are ignored so they cannot hide the spinners or clear
                        // isLoading for the newer request.
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            view_loading_gallery_itemtag.setVisibility(View.GONE);
                            swipe_refresh_gallery_itemtag.setRefreshing(false);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            // The request time, not the response time, is recorded, so an
                            // event-bus change made while the request was in flight still counts
                            // as newer.
                            currentSnapshotRefreshed = requestTime;
                            if(snapshotCards.size() > 0) {
                                setInitialData(snapshotCards.get(0));
                            }
                            currentCriteriaIndex = 1;
                            // The skip for the next page in band 1 is set to loadSize even when
                            // fewer cards came back; in that case haveMoreItemInCurrentCriteria is
                            // false and the next page moves to band 2 with a skip of 0.
                            currentCriteriaCount = loadSize;

                            snapshotRecyclerAdapterGalleryItemTag.setMySnapshotList(snapshotCards);
                            // A short page, from 0 to 19 cards, marks the band as exhausted.
                            haveMoreItemInCurrentCriteria = snapshotCards.size() >= loadSize;

                            // When nothing came back, the loading view stays visible as the empty
                            // state.
                            if (snapshotRecyclerAdapterGalleryItemTag.getSnapshotCount() > 0) {
                                view_loading_gallery_itemtag.setVisibility(View.GONE);
                                snapshotRecyclerAdapterGalleryItemTag.setShowLoading(haveMoreItem());
                            } else {
                                view_loading_gallery_itemtag.setVisibility(View.VISIBLE);
                            }

                            doneFirstLoad = true;
                            isLoading = false;
                            swipe_refresh_gallery_itemtag.setRefreshing(false);
                            // Chains another load when the first page does not fill the screen,
                            // since no scroll event would arrive. Posted, so that it runs once the
                            // list is laid out.
                            list_gallery_itemtag.post(GalleryItemtagActivity.this::checkLastVisibleItemAndLoadMore);

                            Log.d("갤러리", "snapshotCard 처음 불러옴 갯수 : " + snapshotCards.size());
                            for(SnapshotCard snapshotCard : snapshotCards) {
                                Log.d("갤러리", "snapshotCard : " + snapshotCard.getTakenAt() +" " + snapshotCard.getItemTag().getName());
                            }
                            Log.d("갤러리", "snapshotCard 불러옴 끝 ------------------------------------------");
                        }
                    }
                }));
    }

    /**
     * Takes the code captured by the caller and does not increment it, so a refresh started
     * meanwhile makes this page's result be dropped.
     */
    private void loadNextSnapshotCards(final int thisLoadDataAuthCode) {
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        final int maxDistanceIndex;
        final int skipSize;
        // Either the current band continues past what was already requested, or the next band
        // starts from its beginning. For example, from band 1 with a count of 20, a full band
        // gives min 0, max 4, skip 20; an exhausted one gives band 2, min 4, max 10, skip 0.
        if(haveMoreItemInCurrentCriteria) {
            maxDistanceIndex = currentCriteriaIndex;
            skipSize = currentCriteriaCount;
        }
        else if(currentCriteriaIndex + 1 < searchDistanceCriteria.length) {
            maxDistanceIndex = currentCriteriaIndex + 1;
            skipSize = 0;
        }
        else {
            ErrorHandler.showToastDebug("더이상 불러올 데이터가 없는데 왜부름? (에러) report to jdoe");
            return;
        }

        Log.d("갤러리 부르기", "더더 : minD = " + searchDistanceCriteria[maxDistanceIndex - 1] + ", maxD = " + searchDistanceCriteria[maxDistanceIndex] + ", skipSize = " + skipSize + ", loadSize = " + loadSize);

        SnapshotManager snapshotManager = new SnapshotManager();
        subsToLoads.add(snapshotManager.getSnapshotCardsForItemtag(targetItemtagId, searchDistanceCriteria[maxDistanceIndex - 1], searchDistanceCriteria[maxDistanceIndex], skipSize, loadSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page only clears isLoading, so the next scroll retries the same
                        // band and skip.
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            currentSnapshotRefreshed = requestTime;
                            if(snapshotCards.size() > 0) {
                                setInitialData(snapshotCards.get(0));
                            }
                            // The band and count advance only on success, so a failed page is
                            // requested again with the same parameters.
                            currentCriteriaIndex = maxDistanceIndex;
                            // For example, skip 20 plus loadSize 20 gives 40, the skip for the
                            // next page in the same band.
                            currentCriteriaCount = skipSize + loadSize;

                            snapshotRecyclerAdapterGalleryItemTag.addMySnapshotList(snapshotCards);
                            haveMoreItemInCurrentCriteria = snapshotCards.size() >= loadSize;

                            if (snapshotRecyclerAdapterGalleryItemTag.getSnapshotCount() > 0) {
                                view_loading_gallery_itemtag.setVisibility(View.GONE);
                                snapshotRecyclerAdapterGalleryItemTag.setShowLoading(haveMoreItem());
                            }

                            isLoading = false;
                            // Called directly, not posted, so consecutive pages keep loading while
                            // the list end stays within six positions of the last visible item and
                            // haveMoreItem allows it.
                            checkLastVisibleItemAndLoadMore();
                        }
                    }
                }));
    }
}
