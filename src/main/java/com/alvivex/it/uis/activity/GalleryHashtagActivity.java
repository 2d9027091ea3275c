/*
 * Shows a two-column grid of snapshot cards for one hashtag, loaded page by page from
 * SnapshotManager in widening distance bands. onCreate reads the target tag from the intent, wires
 * the list, the swipe refresh and a change-event subscription, then starts the first load.
 * refreshSnapshotCardList loads the first page and replaces the list; scrolling near the end calls
 * loadNextSnapshotCards to append pages until haveMoreItem says the bands or the tag's popularity
 * cap are used up. The fields isLoading, doneFirstLoad, the criteria index and count, and
 * currentLoadDataAuthCode are shared by these callbacks and decide which request is made and which
 * response is accepted.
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
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.TagCard;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterGalleryHashTag;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;
import java.util.UUID;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;
import rx.subscriptions.Subscriptions;

public class GalleryHashtagActivity extends UserBehaviorActivity {
    String TAG = getClass().getName();

    public static String KEY_TARGET_HASHTAG = "KEY_TARGET_HASHTAG";
    public static String KEY_TARGET_TAG_CARD = "KEY_TARGET_TAG_CARD";

    @Bind(R.id.view_loading_gallery_hashtag)
    View view_loading_gallery_hashtag;
    @Bind(R.id.swipe_refresh_gallery_hashtag)
    SwipeRefreshLayout swipe_refresh_gallery_hashtag;
    @Bind(R.id.list_gallery_hashtag)
    RecyclerView list_gallery_hashtag;

    StaggeredGridLayoutManager staggeredGridLayoutManager;
    SnapshotRecyclerAdapterGalleryHashTag snapshotRecyclerAdapterGalleryHashTag;

    boolean haveSetTitleBackground = false;
    /**
     * The tag id is the key sent to SnapshotManager; the name is used for the title and to find
     * the tag's popularity inside returned cards.
     */
    UUID targetHashtagId; // 타겟 해시태그 id
    String targetHashtagName; // 타겟 해시태그 이름

    //검색하는 거리 기준들... 가까운 순서대로 넣으면 돼
    int[] searchDistanceCriteria = new int[]{ 0, 4, 10, 50, 14000 };
    int currentCriteriaIndex = 1; // 현재까지 검색한 기준 최대 인덱스
    int currentCriteriaCount = 0; // 현재 기준까지 몇개를 건너 뛰고 가져왔습니까?
    final int loadSize = 20; // 한번 로드할 때 로드할 개수
    int maxLoadSize = -1; // 최대 로드할 개수, (-1이면 최대 개수 지정 안함)
    boolean haveMoreItemInCurrentCriteria = false;

    boolean isLoading = false; // (현재 로딩중에는 추가 로드를 방지함)
    boolean doneFirstLoad = false; // 최초로 리스트를 로드했는지. 첫 로딩때는 refresh로 다 날리고 그 다음부터 add로 추가

    // 마지막으로 리스트를 요청한 시각. 이 시각 이전에 발생한 스냅샷 변경 이벤트는 반영하지 않는다.
    long currentSnapshotRefreshed = 0;

    /**
     * Both start as empty subscriptions so unsubscribe can be called on them before any real
     * request exists.
     */
    Subscription subToChangedSnapshots = Subscriptions.empty();
    Subscription subToLoadSnapshots = Subscriptions.empty();

    /**
     * Raised by one on every refresh; a response is applied only if the code it captured still
     * equals this field, so results of an older request are dropped.
     */
    int currentLoadDataAuthCode = 0;

    /**
     * Only KEY_TARGET_HASHTAG is set here, so activities started this way take the else branch in
     * onCreate.
     */
    public static void start(Context context, HashTag hashTag) {
        Intent intent = new Intent(MyApplication.getAppContext(), GalleryHashtagActivity.class);
        intent.putExtra(KEY_TARGET_HASHTAG, hashTag);
        context.startActivity(intent);
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    /**
     * The order matters: the views must be bound before the adapter, listeners and title are set,
     * and the first load runs last, once every listener is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_hashtag);
        ButterKnife.bind(this);

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_gallery_hashtag.setLayoutManager(staggeredGridLayoutManager);
        snapshotRecyclerAdapterGalleryHashTag = new SnapshotRecyclerAdapterGalleryHashTag(this);
        list_gallery_hashtag.setAdapter(snapshotRecyclerAdapterGalleryHashTag);

        if (getIntent() != null) {
            // A TagCard extra takes precedence over a HashTag extra, and its thumbnail is shown at
            // once, so the first loaded card will not replace the title background.
            if (getIntent().getParcelableExtra(KEY_TARGET_TAG_CARD) != null) { //해시태그가 이미 있는 경우
                TagCard targetTagCard = getIntent().getParcelableExtra(KEY_TARGET_TAG_CARD);
                targetHashtagId = UUID.fromString(targetTagCard.getTagId());
                targetHashtagName = targetTagCard.getName();

                // 미리 찾은 썸네일 일단 띄움
                snapshotRecyclerAdapterGalleryHashTag.getGalleryMainTitleView().setBackgroundPhoto(targetTagCard);
                haveSetTitleBackground = true;
            }
            else {
                HashTag targetHashTag = getIntent().getParcelableExtra(KEY_TARGET_HASHTAG);
                targetHashtagId = targetHashTag.getId();
                targetHashtagName = targetHashTag.getName();
            }
        }
        snapshotRecyclerAdapterGalleryHashTag.getGalleryMainTitleView().setHashTagName(targetHashtagName);


        // 스크롤 이벤트 -> 다음 snapshotCardList 로드
        list_gallery_hashtag.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLastVisibleItemAndLoadMore();
            }

        });


        // 새로고침시 리스트 초기화+서버에서 다시 받아옴
        swipe_refresh_gallery_hashtag.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh starts over from the first band and page and raises the auth code,
                // so an in-flight page load is ignored.
                refreshSnapshotCardList(currentLoadDataAuthCode);
            }
        });


        // Applies edits and deletions of single cards made elsewhere in the app without reloading
        // the list.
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
                        // Events stamped at or before the last request time are skipped, since the
                        // loaded data already reflects them.
                        if (snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed) {
                            if (snapshotCardTimestamped.getValue().isDeleted()) {
                                snapshotRecyclerAdapterGalleryHashTag.deleteSnapshotCard(snapshotCardTimestamped.getValue());
                            } else {
                                snapshotRecyclerAdapterGalleryHashTag.updateSnapshotCard(snapshotCardTimestamped.getValue());
                            }
                        }
                    }
                });

        // 최초로 리스트 불러옴
        refreshSnapshotCardList(currentLoadDataAuthCode);

    }

    /**
     * Triggers a load when the last visible position is within six of the adapter's item count.
     * Example: 20 items and a last visible position of 14 give 14 + 6 = 20 >= 20, so loading
     * starts.
     */
    private void checkLastVisibleItemAndLoadMore() {
        // 맨 마지막 스냅샷 카드가 보이는지 체크
        int[] lastItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // Two entries are read because the layout manager was created with two spans.
        int lastItem = Math.max(lastItems[0], lastItems[1]);
        int totalItemCount = snapshotRecyclerAdapterGalleryHashTag.getItemCount();
        boolean isLastItemVisible = (lastItem + 6) >= totalItemCount;

        // 검색하는 내용 다 떨어질때까지 무한스크롤
        if (isLastItemVisible && !isLoading) {
            // Before the first page has arrived, a repeat of the full refresh is made instead of a
            // next-page load.
            if (!doneFirstLoad) {
                refreshSnapshotCardList(currentLoadDataAuthCode);
            } else if (haveMoreItem()) {
                loadNextSnapshotCards(currentLoadDataAuthCode);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_HashtagList, AnalyticsActor.Action_startActivity, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are ended so that no callback touches the views after the activity is
        // destroyed.
        if (subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed()) subToChangedSnapshots.unsubscribe();
        subToLoadSnapshots.unsubscribe();
    }


    /**
     * True while the current band may still hold more cards or a further band remains, and the
     * list has not reached the cap. Example: with maxLoadSize 35 and 40 cards shown, it returns
     * false even if bands remain; with maxLoadSize -1 the cap is never checked.
     */
    private boolean haveMoreItem() {
        boolean haveMoreItemToSearch = haveMoreItemInCurrentCriteria || currentCriteriaIndex + 1 < searchDistanceCriteria.length;
        boolean notFinish = true;
        // The cap is the target tag's popularity, so loading stops once the list holds as many
        // cards as the tag is counted to have.
        if (maxLoadSize >= 0 && snapshotRecyclerAdapterGalleryHashTag.getSnapshotCount() >= maxLoadSize) notFinish = false;
        return haveMoreItemToSearch && notFinish;
    }

    @OnClick(R.id.btn_back_hashtag_gallery)
    public void finishActivity() {
        finish();
    }

    // 전달받은 SnapshotCard로 GalleryMainTitleView의 값 설정하고, maxLoadSize 지정해줌. (최초 로딩시에만 수행)
    private void setInitialData(SnapshotCard snapshotCard) {
        // Runs after every page with data, but each part acts only once: the background while
        // unset, the cap while still negative.
        if (!haveSetTitleBackground) {
            snapshotRecyclerAdapterGalleryHashTag.getGalleryMainTitleView().setBackgroundPhoto(snapshotCard); // 최초로 불러온 태그로 배경화면 설정
            haveSetTitleBackground = true;
        }

        if (maxLoadSize < 0) { // 최초에만 이 스냅샷 카드의 대상 해시태그 인기도 받아서 최대 로드 개수 설정해둠
            for (HashTag hashTag : snapshotCard.getHashTags()) {
                // If no hashtag on the card has the target name, maxLoadSize stays -1 and the next
                // page's first card is tried again.
                if (hashTag.getName().equals(targetHashtagName)) maxLoadSize = hashTag.getPopularity();
            }
        }
    }

    // 첫 로딩 담당, 내부에서 loadNextSnapshotCards 호출함
    private void refreshSnapshotCardList(int oldLoadDataAuthCode) {
        // The new code is stored before the request, so any earlier request's callbacks fail the
        // equality check from here on.
        final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
        currentLoadDataAuthCode = thisLoadDataAuthCode;
        doneFirstLoad = false; // 이걸 false로 해야 다음 insert가 add가 아닌 refresh로 수행됨
        isLoading = true;
        final long requestTime = System.currentTimeMillis();

        // A refresh always asks for the first band, 0 to 4, with nothing skipped.
        int minDistance = searchDistanceCriteria[0];
        int maxDistance = searchDistanceCriteria[1];
        int skipSize = 0;
        Log.d("갤러리 부르기", "초기 : minD = " + minDistance + ", maxD = " + maxDistance + ", skipSize = " + skipSize + ", loadSize = " + loadSize);
        SnapshotManager snapshotManager = new SnapshotManager();
        // The previous request is cancelled first, so only one load subscription is live at a
        // time.
        subToLoadSnapshots.unsubscribe();
        subToLoadSnapshots = snapshotManager.getSnapshotCardsForHashtag(targetHashtagId, minDistance, maxDistance, skipSize, loadSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) { // 네트워크 에러 등 발생 시
                        // A failed refresh from an outdated request leaves the UI alone; the
                        // current one hides both loading indicators and allows loading again.
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            view_loading_gallery_hashtag.setVisibility(View.GONE);
                            swipe_refresh_gallery_hashtag.setRefreshing(false);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            // From this point, change events older than this request are ignored
                            // because the fresh list already contains their effect.
                            currentSnapshotRefreshed = requestTime;

                            if (snapshotCards.size() > 0) setInitialData(snapshotCards.get(0));

                            // 현재 검색한 정보들 갱신
                            currentCriteriaIndex = 1;
                            // The next page in this band skips the loadSize cards just fetched.
                            currentCriteriaCount = loadSize;

                            // setMySnapshotList replaces the whole list, unlike addMySnapshotList
                            // in the page loader.
                            snapshotRecyclerAdapterGalleryHashTag.setMySnapshotList(snapshotCards);
                            // A full page means the band may hold more; a short page moves the
                            // next request on to the next band.
                            haveMoreItemInCurrentCriteria = snapshotCards.size() >= loadSize;
                            if (snapshotRecyclerAdapterGalleryHashTag.getSnapshotCount() > 0) {
                                view_loading_gallery_hashtag.setVisibility(View.GONE);
                                snapshotRecyclerAdapterGalleryHashTag.setShowLoading(haveMoreItem());
                            } else {
                                // With no cards, the full-screen loading view stays visible;
                                // loading continues through the posted check below if further
                                // bands remain.
                                view_loading_gallery_hashtag.setVisibility(View.VISIBLE);
                            }
                            doneFirstLoad = true;
                            isLoading = false;
                            swipe_refresh_gallery_hashtag.setRefreshing(false);
                            // Check again after loading, once the list is laid out. If the list
                            // still does not fill the screen, no scroll event will come to ask for
                            // more.
                            list_gallery_hashtag.post(GalleryHashtagActivity.this::checkLastVisibleItemAndLoadMore);

                            Log.d("갤러리", "snapshotCard 처음 불러옴 갯수 : " + snapshotCards.size());
                            for (SnapshotCard snapshotCard : snapshotCards) {
                                // Reads the first hashtag of each card, so a card without hashtags
                                // would throw here.
                                Log.d("갤러리", "snapshotCard : " + snapshotCard.getTakenAt() + " " + snapshotCard.getHashTags().get(0).getName());
                            }
                            Log.d("갤러리", "snapshotCard 불러옴 끝 ------------------------------------------");
                        }
                    }
                });

    }

    // 더보기 로딩 담당, 반드시 매 턴마다 currentCriteria를 갱신해야 함
    private void loadNextSnapshotCards(int thisLoadDataAuthCode) {
        isLoading = true;
        final long requestTime = System.currentTimeMillis();
        int maxDistanceIndex;
        int skipSize;
         if (haveMoreItemInCurrentCriteria) { // 현재 기준에서 아직 안 가져온 것들이 있네? (기준 변경 X)
             maxDistanceIndex = currentCriteriaIndex;
             skipSize = currentCriteriaCount;
         } else { // 현재 기준에서 더이상 가져올 것이 없네? (새 기준으로 변경하고 첫 요청 O)
             // With no further band there is nothing to ask for, so it returns without a request;
             // haveMoreItem normally prevents reaching this.
             if (currentCriteriaIndex + 1 >= searchDistanceCriteria.length) {
                 ErrorHandler.showToastDebug("더이상 불러올 데이터가 없는데 왜부른? (에러) report to taylor");
                 return;
             }
             maxDistanceIndex = currentCriteriaIndex + 1;
             skipSize = 0;
         }
         // These copies are final so the callbacks below can use the values chosen in this call.
         int finalMaxDistanceIndex = maxDistanceIndex;
         Log.d("갤러리 부르기", "더더 : minD = " + searchDistanceCriteria[maxDistanceIndex - 1] + ", maxD = " + searchDistanceCriteria[maxDistanceIndex] + ", skipSize = " + skipSize + ", loadSize = " + loadSize);
         int finalSkipSize = skipSize;
         SnapshotManager snapshotManager = new SnapshotManager();
        subToLoadSnapshots.unsubscribe();
        subToLoadSnapshots = snapshotManager.getSnapshotCardsForHashtag(targetHashtagId, searchDistanceCriteria[maxDistanceIndex - 1], searchDistanceCriteria[maxDistanceIndex], skipSize, loadSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only isLoading is reset on error, so the same page is asked for again on
                        // the next scroll check.
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        // The code passed in is the one current when the page was requested, so a
                        // refresh started meanwhile makes this response be ignored.
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            currentSnapshotRefreshed = requestTime;

                            if (snapshotCards.size() > 0) setInitialData(snapshotCards.get(0));

                            // 현재 검색한 정보들 갱신
                            currentCriteriaIndex = finalMaxDistanceIndex;
                            // The skip grows by loadSize per page, e.g. 0, 20, 40, and restarts at
                            // 0 when the band changes.
                            currentCriteriaCount = finalSkipSize + loadSize;

                            // Pages are appended, so cards already shown keep their positions.
                            snapshotRecyclerAdapterGalleryHashTag.addMySnapshotList(snapshotCards);
                            haveMoreItemInCurrentCriteria = snapshotCards.size() >= loadSize;
                            if (snapshotRecyclerAdapterGalleryHashTag.getSnapshotCount() > 0) {
                                view_loading_gallery_hashtag.setVisibility(View.GONE);
                                snapshotRecyclerAdapterGalleryHashTag.setShowLoading(haveMoreItem());
                            }

                            isLoading = false;
                            // Checking again straight away chains further page loads while the
                            // list is still too short to reach six items from the end.
                            checkLastVisibleItemAndLoadMore();

                        }
                    }
                });
    }





}
