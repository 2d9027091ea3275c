/*
 * Searches snapshot cards by a list of keywords around a fixed location and shows them in a
 * two-column staggered grid with paging. Keywords come from the editor or an intent extra and are
 * split on spaces into the shared keyword list. They are drawn as chips, and each change restarts
 * the search through refreshSnapshotCardList. That first page covers the first distance band;
 * reaching the end of the list calls loadNextSnapshotCards, which pages within the band and then
 * widens it step by step. A load code bumped on every refresh makes late results from older
 * requests be ignored, and a bus of changed cards patches the shown list in place.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterSearchChocollit;
import com.alvivex.it.uis.view.TagTextViewSearch;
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

/**
 * Paging state lives in the fields below and is only touched on the main thread, because every
 * subscription here observes on AndroidSchedulers.mainThread() and the listeners are UI callbacks.
 */
public class SearchChocollitActivity extends UserBehaviorActivity {
    /**
     * Intent extra key; its string value is split into keywords and searched right after setup in
     * onCreate.
     */
    public static String KEY_FIRST_KEYWORD = "KEY_FIRST_KEYWORD";

    @Bind(R.id.edit_search_chocollit)
    EditText edit_search_chocollit;
    @Bind(R.id.part_search_keywords)
    LinearLayout part_search_keywords;
    @Bind(R.id.text_no_keywords)
    TextView text_no_keywords;
    @Bind(R.id.view_loading_search_chocollit)
    View view_loading_search_chocollit;
    @Bind(R.id.text_message_no_result)
    TextView text_message_no_result;
    @Bind(R.id.swipe_refresh_search_chocollit)
    SwipeRefreshLayout swipe_refresh_search_chocollit;
    @Bind(R.id.list_search_chocollit)
    RecyclerView list_search_chocollit;

    String TAG = this.getClass().getName();
    /**
     * Set once in onCreate and used as the center of every search query.
     */
    LatLng targetLatLng = null;
    List<String> searchKeywordList = new ArrayList<>();

    /**
     * Band bounds passed to the search as min and max distance. Band i runs from entry i-1 to
     * entry i, so index 1 is 0 to 4 and the last index, 4, is 50 to 14000.
     */
    int[] searchDistanceCriteria = new int[]{0, 4, 10, 50, 14000};
    /**
     * Index of the band whose pages are currently shown; each refresh resets it to 1.
     */
    int currentCriteriaIndex = 1;
    /**
     * Number of items requested so far in the current band, used as the skip for the next page. It
     * grows by loadSize per page, whatever the page actually returned.
     */
    int currentCriteriaCount = 0;
    final int loadSize = 20;
    /**
     * True when the last page was full (at least loadSize items), meaning the same band may hold
     * more.
     */
    boolean haveMoreItemInCurrentCriteria = false;
    /**
     * Keeps a second scroll-triggered load from starting while one is in flight.
     */
    boolean isLoading = false;
    /**
     * False until a refresh delivers its first page; while it is false, reaching the end retries a
     * refresh instead of paging.
     */
    boolean doneFirstLoad = false;
    SnapshotRecyclerAdapterSearchChocollit snapshotRecyclerAdapterSearchChocollit;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Request time of the latest applied page; changed-card events stamped at or before it are
     * ignored.
     */
    long currentSnapshotRefreshed = 0;
    Subscription subToChangedSnapshots = Subscriptions.empty();
    Subscription subSearchSnapshots = Subscriptions.empty();
    /**
     * Incremented by each refresh; a callback applies its results only if the code it captured
     * still matches.
     */
    int currentLoadDataAuthCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_chocollit);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // 현재 위치를 가져오는 루틴
        if (MyApplication.getMyLatLng().isDefined()) {
            // Location preference order: the current location if known, else the last saved
            // location, else the application default with a debug toast.
            targetLatLng = MyApplication.getMyLatLng().get();
        } else if (Preference.getLastLocation() != null) {
            targetLatLng = Preference.getLastLocation();
        } else {
            targetLatLng = MyApplication.getMyLatLngOrDefault();
            ErrorHandler.showToastDebug("초기 위치값이 없습니다.");
        }

        // Hidden until refreshSnapshotCardList starts a search.
        view_loading_search_chocollit.setVisibility(View.GONE);

        // 스냅샷 결과를 그려줄 recycler 뷰 설정
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two spans, which is why checkLastVisibleItemAndLoadMore reads exactly two entries from
        // findLastVisibleItemPositions.
        list_search_chocollit.setLayoutManager(staggeredGridLayoutManager);
        snapshotRecyclerAdapterSearchChocollit = new SnapshotRecyclerAdapterSearchChocollit(SearchChocollitActivity.this);
        list_search_chocollit.setAdapter(snapshotRecyclerAdapterSearchChocollit);
        list_search_chocollit.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll delta; the isLoading guard inside keeps this from firing
                // overlapping requests.
                checkLastVisibleItemAndLoadMore();
            }
        });

        // refresh 설정
        swipe_refresh_search_chocollit.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing the current code makes the refresh bump it, which invalidates any page
                // still in flight.
                refreshSnapshotCardList(currentLoadDataAuthCode);
            }
        });

        // 스냅샷 변화 들을서비스
        subToChangedSnapshots = EventBus.getChangedSnapshotCardEvents()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Timestamped<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this subscription, so no later changes are applied after
                        // it.
                        ErrorHandler.logError(TAG, e);
                    }

                    @Override
                    public void onNext(Timestamped<SnapshotCard> snapshotCardTimestamped) {
                        // Only events newer than the request time of the last applied page are
                        // applied; an event stamped 1000 is skipped when currentSnapshotRefreshed
                        // is 1200.
                        if (snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed) { // 최신 스냅샷 리프레쉬 이벤트만 반영
                            if (snapshotCardTimestamped.getValue().isDeleted()) { // 삭제되었다면 삭제 하고
                                snapshotRecyclerAdapterSearchChocollit.deleteSnapshotCard(snapshotCardTimestamped.getValue());
                            } else { // 변경되었다면 해당 스냅샷을 업데이트 하고
                                snapshotRecyclerAdapterSearchChocollit.updateSnapshotCard(snapshotCardTimestamped.getValue());
                            }
                        }
                    }
                });

        // 검색 엔터를 눌렀을 경우
        edit_search_chocollit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed, including one on empty text, because this
                // method always returns true.
                if (edit_search_chocollit.getText().toString().trim().isEmpty()) {
                    ErrorHandler.showToastDebug("검색어를 입력하세요");
                } else {
                    String keyword = edit_search_chocollit.getText().toString().trim();
                    // Only the whole trimmed text is checked here. For multi-word input such as "a
                    // b" this check passes, and addMultipleKeyword then drops any single word
                    // already present.
                    if (searchKeywordList.contains(keyword)) { // 이미 추가한 검색어 라면..
                        ErrorHandler.showToastDebug("이미 추가한 검색어 입니다.");
                    } else { // 새로운 검색어 추가
                        addMultipleKeyword(keyword);
                        edit_search_chocollit.setText(""); // 내벽 리셋
                        hideKeyboard(); // 키보드 끄기
                        // Rebuilds the chips and restarts the search with the enlarged list.
                        refreshKeywordsAndSearchChocollit();
                    }
                }
                return true;
            }
        });

        // Seeds the search from the launching intent; a value with spaces becomes several
        // keywords.
        if (getIntent().getStringExtra(KEY_FIRST_KEYWORD) != null) {
            addMultipleKeyword(getIntent().getStringExtra(KEY_FIRST_KEYWORD));
            refreshKeywordsAndSearchChocollit();
        }
    }

    // 제일 마지막 아이템이 다 나오면 더보기
    private void checkLastVisibleItemAndLoadMore() {
        boolean isLastItemVisible = true;
        // Passing null lets the layout manager allocate the array, with one last position per
        // span.
        int[] lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // With two spans, the last visible item is the larger of the two positions; for example,
        // {18, 20} gives 20.
        int lastItemPosition = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
        int totalItemCount = snapshotRecyclerAdapterSearchChocollit.getItemCount();

        // The last item counts as visible once the largest position reaches the adapter's last
        // index. With 21 items, position 20 counts and 19 does not.
        if (lastItemPosition < totalItemCount - 1) {
            isLastItemVisible = false;
        } else {
            isLastItemVisible = true;
        }


        // 스크롤 다 내려갔을때
        if (searchKeywordList.size() > 0 && isLastItemVisible && !isLoading) {
            // If the first page never arrived, for example because the refresh failed, reaching
            // the end retries the refresh rather than paging.
            if (!doneFirstLoad) {
                refreshSnapshotCardList(currentLoadDataAuthCode);
            } else {
                // Paging stops once the last band is reached and its last page came back short.
                if (haveMoreItem()) {
                    loadNextSnapshotCards(currentLoadDataAuthCode); // 더 로딩 한다면
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends one analytics event each time the screen starts, including returns from the
        // background.
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SearchChocollit, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both observers are inner classes that hold this activity, so their subscriptions are
        // ended here.
        if (subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed()) {
            subToChangedSnapshots.unsubscribe();
        }
        // No null check is needed: the field starts as Subscriptions.empty() and is only ever
        // reassigned to real subscriptions.
        subSearchSnapshots.unsubscribe();
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    /**
     * 멀티 키워드 등록
     */
    private void addMultipleKeyword(String keywords) {
        // Trimming first means input made only of spaces never enters the loop.
        String s = keywords.trim();
        String subKeyword;
        // Splits on single spaces and trims after each cut, so runs of spaces yield no empty
        // words. For example, "a  b c" gives "a", then "b", then "c", each added only if not
        // already listed.
        while (!s.isEmpty()) {
            if (s.contains(" ")) {
                subKeyword = s.substring(0, s.indexOf(" "));
                // The remainder starts at the space itself, so the trim is what drops it.
                s = s.substring(s.indexOf(" "), s.length()).trim();
                if (!searchKeywordList.contains(subKeyword))
                    searchKeywordList.add(subKeyword);
            } else {
                if (!searchKeywordList.contains(s))
                    searchKeywordList.add(s);
                // Ends the loop after the final word.
                s = "";
            }
        }
    }

    @OnClick(R.id.btn_back_search_chocollit)
    public void finishActivity() {
        finish();
    }

    public void removeSearchKeyword(String keyword) {
        // Removes the first equal entry; the list holds no duplicates because addMultipleKeyword
        // skips them.
        searchKeywordList.remove(keyword);
        // If this empties the list, the refresh shows the no-keywords text and clears the grid.
        refreshKeywordsAndSearchChocollit();
    }

    private void refreshKeywordsAndSearchChocollit() {
        // Chips are rebuilt from scratch, so their order matches searchKeywordList.
        part_search_keywords.removeAllViews();
        for (String searchKeyword : searchKeywordList) {
            TagTextViewSearch tagTextViewSearch = new TagTextViewSearch(SearchChocollitActivity.this, searchKeyword);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts the 2dp horizontal margin to pixels; at density 3.0, each side gets 6px.
            float d = SearchChocollitActivity.this.getResources().getDisplayMetrics().density;
            layoutParams.setMargins((int) (2*d), 0, (int) (2*d), 0);
            tagTextViewSearch.setLayoutParams(layoutParams);
            part_search_keywords.addView(tagTextViewSearch);
        }
        // Every keyword change restarts the search from the first band.
        refreshSnapshotCardList(currentLoadDataAuthCode);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_search_chocollit.getWindowToken(), 0);
    }

    private boolean haveMoreItem() {
        // More exists if the last page was full or a wider band remains. At index 4 of the five
        // bounds, with a short last page, this is false.
        return haveMoreItemInCurrentCriteria ? true : currentCriteriaIndex + 1 < searchDistanceCriteria.length;
    }

    private String getKeywordStrings() {
        // Builds text such as "a, b, " for log lines only.
        String result = "";
        for (String string : searchKeywordList) {
            result += (string + ", " );
        }
        return result;
    }

    private void refreshSnapshotCardList(int oldLoadDataAuthCode) {
        Log.d("검색", "refreshSnapshotCardList");
        // Claiming a new code here makes the callbacks of all earlier requests, refreshes and
        // next-page loads alike, ignore their results.
        final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
        currentLoadDataAuthCode = thisLoadDataAuthCode;
        text_message_no_result.setVisibility(View.GONE);

        if (searchKeywordList.size() > 0) {
            Log.d("검색", "refreshSnapshotCardList currentLoadDataAuthCode : " + currentLoadDataAuthCode + ", keywords : " + getKeywordStrings());
            // Clearing doneFirstLoad and setting isLoading stop scroll events from paging against
            // the old list while this first page is fetched.
            doneFirstLoad = false;
            isLoading = true;
            final long requestTime = System.currentTimeMillis();
            // The first page always covers band 1, from entry 0 to entry 1, with no skip.
            int minDistance = searchDistanceCriteria[0];
            int maxDistance = searchDistanceCriteria[1];
            int skipSize = 0;

            text_no_keywords.setVisibility(View.GONE);
            // The list is cleared and the full-screen loading view is shown; the adapter's own
            // loading row stays off until a page arrives.
            snapshotRecyclerAdapterSearchChocollit.clearSnapshotList();
            view_loading_search_chocollit.setVisibility(View.VISIBLE);
            snapshotRecyclerAdapterSearchChocollit.setShowLoading(false);
            Log.d("검색결과 부르기", "초기" + " : minD = " + minDistance + ", maxD = " + maxDistance + ", skipSize = " + skipSize + ", loadSize = " + loadSize);
            // Ends the previous search subscription before starting this one, so its callbacks
            // stop arriving.
            subSearchSnapshots.unsubscribe();
            subSearchSnapshots = new SnapshotManager().searchSnapshotCards(searchKeywordList, targetLatLng.latitude, targetLatLng.longitude,
                    minDistance, maxDistance, skipSize, loadSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<SnapshotCard>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A stale error is ignored so it cannot hide the spinner of a newer
                            // request. doneFirstLoad stays false, so reaching the end of the list
                            // later retries the refresh.
                            if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                                ErrorHandler.logError(TAG, e);
                                view_loading_search_chocollit.setVisibility(View.GONE);
                                swipe_refresh_search_chocollit.setRefreshing(false);
                                // loading 상태 끄기
                                isLoading = false;
                            }
                        }

                        @Override
                        public void onNext(List<SnapshotCard> snapshotCards) {
                            Log.d("검색", "refreshSnapshotCardList, currentLoadDataAuthCode : " + currentLoadDataAuthCode + ", thisLoadDataAuthCode : " + thisLoadDataAuthCode);
                            if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                                // Page state is set for band 1, and the next page will skip
                                // loadSize items, which is 20.
                                currentSnapshotRefreshed = requestTime;
                                currentCriteriaIndex = 1;
                                currentCriteriaCount = loadSize;
                                snapshotRecyclerAdapterSearchChocollit.setMySnapshotList(snapshotCards);
                                // A full page of 20 means band 1 may hold more; fewer means the
                                // next load widens the band.
                                haveMoreItemInCurrentCriteria = snapshotCards.size() >= loadSize;

                                // With an empty first page, the full-screen loading view stays as
                                // it is; the adapter's loading row is turned on only when there
                                // are cards.
                                if (snapshotRecyclerAdapterSearchChocollit.getSnapshotCount() > 0) {
                                    view_loading_search_chocollit.setVisibility(View.GONE);
                                    snapshotRecyclerAdapterSearchChocollit.setShowLoading(haveMoreItem());
                                }

                                doneFirstLoad = true;
                                isLoading = false;
                                swipe_refresh_search_chocollit.setRefreshing(false);

                                AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SearchChocollit, AnalyticsActor.Action_SearchTags, Integer.toString(searchKeywordList.size()));
                                Log.d("검색", "snapshotCard 처음 불러옴 갯수 : " + snapshotCards.size());
                                for (SnapshotCard snapshotCard : snapshotCards) {
                                    Log.d("검색", "snapshotCard : " + snapshotCard.getTakenAt() + " " + snapshotCard.getItemTag().getName());
                                }
                                Log.d("검색", "snapshotCard 불러옴 끝 ------------------------------------------");
                                // 제일 마지막 아이템이 다 나오면 더보기
                                checkLastVisibleItemAndLoadMore();
                            }
                        }
                    });
        } else {
            // With no keywords, all paging state is reset and the no-keywords text replaces the
            // grid.
            doneFirstLoad = false;
            isLoading = false;
            haveMoreItemInCurrentCriteria = false;
            text_no_keywords.setVisibility(View.VISIBLE);
            view_loading_search_chocollit.setVisibility(View.GONE);
            swipe_refresh_search_chocollit.setRefreshing(false);
            snapshotRecyclerAdapterSearchChocollit.clearSnapshotList();
            snapshotRecyclerAdapterSearchChocollit.setShowLoading(false);
        }
    }

    private void loadNextSnapshotCards(int oldLoadDataAuthCode) {
        isLoading = true;
        final long requestTime = System.currentTimeMillis();
        // Unlike a refresh, this reuses the current code, so a refresh started in the meantime
        // makes this page's results be dropped.
        final int thisLoadDataAuthCode = oldLoadDataAuthCode;
        Log.d("검색","loadNextSnapshotCards thisLoadDataAuthCode : " + thisLoadDataAuthCode + ", keywords : " + getKeywordStrings());

        int maxDistanceIndex;
        int skipSize;
        // 같은 기분에서 더 가지고 오기
        if (haveMoreItemInCurrentCriteria) {
            maxDistanceIndex = currentCriteriaIndex;
            skipSize = currentCriteriaCount;
        } else {
            // 거리 기준 넓혀서 처음부터 가지고 오기
            if ((currentCriteriaIndex + 1) < searchDistanceCriteria.length) {
                maxDistanceIndex = currentCriteriaIndex + 1;
                skipSize = 0;
            } else {
                // Reached only when no band is left; the scroll path checks haveMoreItem first, so
                // it does not arrive here.
                ErrorHandler.showToastDebug("더이상 불러올 데이터가 없는데 왜부름? (에러) report to jiho");
                return;
            }
        }

        Log.d("검색 부르기", "더더" + " : minD = " + searchDistanceCriteria[maxDistanceIndex-1] + ", maxD = " + searchDistanceCriteria[maxDistanceIndex] + ", skipSize = " + skipSize + ", loadSize = " + loadSize);
        // Final copies let the observer record which band and skip this page used.
        final int finalMaxDistanceIndex = maxDistanceIndex;
        final int finalSkipSize = skipSize;
        SnapshotManager snapshotManager = new SnapshotManager();
        // Cancels any earlier search subscription before this page's request.
        subSearchSnapshots.unsubscribe();
        subSearchSnapshots = snapshotManager.searchSnapshotCards(searchKeywordList, targetLatLng.latitude, targetLatLng.longitude,
                searchDistanceCriteria[maxDistanceIndex-1], searchDistanceCriteria[maxDistanceIndex], skipSize, loadSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SnapshotCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a current error, only isLoading is cleared. The band and skip are
                        // unchanged, so the next end-of-list scroll asks for the same page again.
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onNext(List<SnapshotCard> snapshotCards) {
                        Log.d("검색", "loadNextSnapshotCards currentLoadDataAuthCode : " + currentLoadDataAuthCode + ", thisLoadDataAuthCode : " + thisLoadDataAuthCode);
                        if (currentLoadDataAuthCode == thisLoadDataAuthCode) {
                            currentSnapshotRefreshed = requestTime;
                            currentCriteriaIndex = finalMaxDistanceIndex;
                            // The next skip grows by loadSize even if this page came back short;
                            // for example, skip 20 becomes 40.
                            currentCriteriaCount = finalSkipSize + loadSize;
                            // Appended, not replaced, since this page extends the list started by
                            // the refresh.
                            snapshotRecyclerAdapterSearchChocollit.addMySnapshotList(snapshotCards);
                            haveMoreItemInCurrentCriteria = snapshotCards.size() >= loadSize;

                            if (snapshotRecyclerAdapterSearchChocollit.getSnapshotCount() > 0) {
                                view_loading_search_chocollit.setVisibility(View.GONE);
                                snapshotRecyclerAdapterSearchChocollit.setShowLoading(haveMoreItem());
                            }

                            // The no-result text appears only once every band has been tried and
                            // nothing was found.
                            if (snapshotRecyclerAdapterSearchChocollit.getSnapshotCount() == 0 && !haveMoreItem()) {
                                view_loading_search_chocollit.setVisibility(View.GONE);
                                text_message_no_result.setVisibility(View.VISIBLE);
                            }

                            isLoading = false;
                            Log.d("검색", "snapshotCard 더 불러옴 갯수 : " + snapshotCards.size());
                            for (SnapshotCard snapshotCard : snapshotCards) {
                                Log.d("검색", "snapshotCard : " + snapshotCard.getTakenAt() + " " + snapshotCard.getItemTag().getName());
                            }
                            Log.d("검색", "snapshotCard 더 불러옴 끝 ------------------------------------------");

                            // 제일 마지막 아이템이 다 나오면 더보기
                            checkLastVisibleItemAndLoadMore();
                        }
                    }
                });
    }

}
