/*
 * Shows a two-column staggered grid of news cards near the device's position, with pull-to-refresh
 * and paging as the user scrolls. onCreateView binds views, wires the scroll and refresh listeners
 * and starts a location lookup; success or failure of that lookup both end in refreshNearbyNews,
 * which replaces the list with the first page. Scrolling near the end calls loadNextNearbyNews,
 * which fetches from an offset equal to the snapshots already shown. Both loads share the
 * isLoading, finishFirstLoad and haveMoreItem flags and check currentLoadDataAuthCode, so results
 * from a superseded request are dropped. Results are delivered on the main thread.
 */
package com.alvivex.it.uis.activity;

import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NewsManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.News;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.adapter.NewsCardRecyclerAdapterMainNewsFeed;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;

public class MainNewsFeedFragment extends Fragment {
  /**
   * Filled by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView; shown only
   * while the location lookup runs.
   */
  @Bind(R.id.view_loading_get_my_position) View view_loading_get_my_position;
  @Bind(R.id.swipe_refresh_main) SwipeRefreshLayout swipe_refresh_main;
  @Bind(R.id.list_gallery_main) android.support.v7.widget.RecyclerView list_gallery_main;

  MainActivity mainActivity;
  StaggeredGridLayoutManager staggeredGridLayoutManager;
  NewsCardRecyclerAdapterMainNewsFeed newsCardRecyclerAdapterMainNewsFeed;

  /** Member variable **/
  String TAG = getClass().getName();
  /**
   * Page size sent to the server; a page with fewer snapshots than this turns paging off through
   * haveMoreItem.
   */
  final int loadSize = 20;
  /**
   * Set while a page request is in flight, so repeated scroll events do not start a second
   * request.
   */
  boolean isLoading = false;
  /**
   * False from the start of a refresh until its first page arrives; paging stays blocked until
   * then.
   */
  boolean finishFirstLoad = false;
  /**
   * True while the last accepted page was full, that is, had at least loadSize snapshots.
   */
  boolean haveMoreItem = true;
  Option<User> user;
  /**
   * Request time of the newest accepted page; updateSnapshot ignores changes stamped at or before
   * it.
   */
  long currentSnapshotRefreshed = 0;

  /**
   * Highest multiple of sendTrackerInterval already reported to analytics; reset to 0 on each
   * refresh so the new list reports again.
   */
  int sendTrackerLoadSize = 0;
  int sendTrackerInterval = 20;

  /**
   * Generation counter: each refresh increments it and its callbacks act only while it is
   * unchanged. Paging reuses the current value, so a refresh also voids any next page still in
   * flight.
   */
  int currentLoadDataAuthCode = 0;

  Subscription getCurrentLocationSubs;
  /**
   * Each load overwrites this, so it holds only the most recent load's subscription for
   * onDestroyView to cancel.
   */
  Subscription getNearbyNewsSubs;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.activity_main_news_feed, container, false);
    ButterKnife.bind(this, root);
    // The cast requires the host activity to be MainActivity; any other host throws
    // ClassCastException here.
    mainActivity = (MainActivity) getActivity();

    // Setup View - Gallery
    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    list_gallery_main.setLayoutManager(staggeredGridLayoutManager);
    newsCardRecyclerAdapterMainNewsFeed = new NewsCardRecyclerAdapterMainNewsFeed(mainActivity);
    list_gallery_main.setAdapter(newsCardRecyclerAdapterMainNewsFeed);
    list_gallery_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Runs on every scroll delta; the flags checked inside keep this from issuing duplicate
        // requests.
        checkLastVisibleItemAndLoadMore();
      }
    });

    swipe_refresh_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Passing the current code makes this refresh the newest generation, so callbacks of
        // earlier loads are ignored.
        refreshNearbyNews(currentLoadDataAuthCode);
      }
    });

    getMyPositionAndLoadNearbyNews();

    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);

    // Cancelling stops the Rx callbacks from touching views that unbind has just nulled.
    if(getCurrentLocationSubs != null && !getCurrentLocationSubs.isUnsubscribed()) getCurrentLocationSubs.unsubscribe();
    if(getNearbyNewsSubs != null && !getNearbyNewsSubs.isUnsubscribed()) getNearbyNewsSubs.unsubscribe();
  }

  private void checkLastVisibleItemAndLoadMore() {
    int[] positions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
    // Takes the larger of the two span positions, so whichever column reaches further down counts.
    int lastPos = Math.max(positions[0], positions[1]);
    int totalItemCount = newsCardRecyclerAdapterMainNewsFeed.getItemCount();

    // Example: with 40 items, lastPos 33 gives 39 < 40, not yet at the end, while lastPos 34 gives
    // 40 and counts as at the end. With no visible items lastPos is -1, and 5 < 0 fails, so an
    // empty list counts as at the end.
    boolean isLastItemVisible = lastPos + 6 < totalItemCount ? false : true;  // 마지막 6개 이내가 보이면 끝에 닿은 것으로 본다
    // 더보기 조건
    // 1. 더 이상 읽을게 있는지 없는지 체크
    // 2. 첫로드를 성공한 상태인지 체크
    if(isLastItemVisible && !isLoading && finishFirstLoad && haveMoreItem)  //리스트 마지막 + 로딩완료 + 첫뉴스 로딩된 상황 + 더 로딩할게 있는 경우
      loadNextNearbyNews(currentLoadDataAuthCode);
  }

  /**
   * Shows the position-loading view and asks MyLocation for the current location (argument 5) on a
   * new thread. Either outcome hides the view and starts a refresh; only success stores a new
   * position first.
   */
  private void getMyPositionAndLoadNearbyNews() {
    // 나의 위치를 찾는 중 화면 출력
    view_loading_get_my_position.setVisibility(View.VISIBLE);

    getCurrentLocationSubs = MyLocation.getCurrentLocation(5).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Location>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                // 위치를 못 찾으면 저장된 위치나 기본 위치로 불러온다
                ErrorHandler.logError(TAG, e, "getCurrentLocation");
                view_loading_get_my_position.setVisibility(View.GONE);

                // The refresh still runs; it reads MyApplication.getMyLatLngOrDefault, not a value
                // from this lookup.
                refreshNearbyNews(currentLoadDataAuthCode);
              }

              @Override
              public void onNext(Location currentLocation) {
                // 현재 단말기 위치 확인
                view_loading_get_my_position.setVisibility(View.GONE);
                // Stored before refreshing, because refreshNearbyNews reads the position from
                // MyApplication rather than taking it as an argument.
                MyApplication.setMyLatLng(currentLocation);
                refreshNearbyNews(currentLoadDataAuthCode);
              }
            });
  }

  /**
   * Applies one changed snapshot card to the adapter, removing it when deleted and updating it
   * otherwise. Does nothing before onCreateView creates the adapter, or when the change is not
   * newer than currentSnapshotRefreshed; a change stamped 1000 after a page requested at 1500 is
   * skipped.
   */
  public void updateSnapshot(final Timestamped<SnapshotCard> snapshotCardTimestamped) {
    // 마지막 새로고침 이후에 바뀐 스냅샷만 반영
    if(newsCardRecyclerAdapterMainNewsFeed != null && snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed) {
      if(snapshotCardTimestamped.getValue().isDeleted()) {
        newsCardRecyclerAdapterMainNewsFeed.deleteSnapshotCard(snapshotCardTimestamped.getValue());
      } else
        newsCardRecyclerAdapterMainNewsFeed.updateSnapshotCard(snapshotCardTimestamped.getValue());
    }
  }

  /**
   * Starts a new generation, resets paging state and requests the first page (offset 0, loadSize
   * items) at the stored or default position. On success the adapter list is replaced, the footer
   * loader is shown only if more may follow, and a follow-up check may chain a next-page load.
   */
  private void refreshNearbyNews(final int oldLoadDataAuthCode) {
    final int thisLoadDataAuthCode = oldLoadDataAuthCode + 1;
    currentLoadDataAuthCode = thisLoadDataAuthCode;
    finishFirstLoad = false;
    isLoading = true;
    // Taken before the request, so snapshot changes made while it runs stay newer than
    // currentSnapshotRefreshed.
    final long requestTime = System.currentTimeMillis();

    sendTrackerLoadSize = 0;

    getNearbyNewsSubs = new NewsManager().getNearbyNews(MyApplication.getMyLatLngOrDefault().latitude
            , MyApplication.getMyLatLngOrDefault().longitude
            , 0, loadSize)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<News>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // Only the newest generation clears the spinner and isLoading; a stale failure
                // leaves a newer request's state alone.
                if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                  swipe_refresh_main.setRefreshing(false);
                  isLoading = false;
                  ErrorHandler.logError(TAG, e);
                }
              }

              @Override
              public void onNext(News news) {
                if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                  currentSnapshotRefreshed = requestTime;

                  Log.d("뉴스부르기", "스냅샷 : " + news.getSnapshots().size() + ", 이벤트 : " + news.getEvents().size() + ", 공지 : " + news.getNotices().size());
                  // Example: 20 snapshots with loadSize 20 keeps paging on; 19 ends it.
                  haveMoreItem = news.getSnapshots().size() >= loadSize;

                  newsCardRecyclerAdapterMainNewsFeed.setNewsCardList(news);
                  newsCardRecyclerAdapterMainNewsFeed.setShowLoading(haveMoreItem);

                  swipe_refresh_main.setRefreshing(false);
                  isLoading = false;
                  finishFirstLoad = true;

                  // GA Logging, 20 회 단위로 끊어서 전송
                  int snapshotCount = newsCardRecyclerAdapterMainNewsFeed.getSnapshotCount();
                  // After the reset to 0, a first page of 20 snapshots gives 1 > 0 and sends 20; a
                  // page of 19 gives 0 > 0 and sends nothing.
                  if (snapshotCount / sendTrackerInterval > sendTrackerLoadSize / sendTrackerInterval) {
                    sendTrackerLoadSize = snapshotCount / sendTrackerInterval * sendTrackerInterval;  // 로그 중복 방지용
                    AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_NearbyChocollit, AnalyticsActor.Action_LoadData,
                            Integer.toString(sendTrackerLoadSize));
                  }

                  // The new cards may not fill the screen; if the end is still near, the next page
                  // loads at once without a scroll.
                  checkLastVisibleItemAndLoadMore();
                }
              }
            });
  }

  /**
   * Fetches the page after the snapshots already in the adapter and appends it. It keeps the
   * caller's generation code, so a refresh started meanwhile makes this result stale. Unlike a
   * refresh it leaves the swipe spinner and finishFirstLoad untouched.
   */
  private void loadNextNearbyNews(final int thisLoadDataAuthCode) {
    isLoading = true;
    final long requestTime = System.currentTimeMillis();

    getNearbyNewsSubs = new NewsManager().getNearbyNews(MyApplication.getMyLatLngOrDefault().latitude
            , MyApplication.getMyLatLngOrDefault().longitude
            , newsCardRecyclerAdapterMainNewsFeed.getSnapshotCount()
            , loadSize)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<News>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                  ErrorHandler.logError(TAG, e);
                  // haveMoreItem stays true after a failed page, so the next scroll near the end
                  // retries.
                  isLoading = false;
                }
              }

              @Override
              public void onNext(News news) {
                if(currentLoadDataAuthCode == thisLoadDataAuthCode) {
                  currentSnapshotRefreshed = requestTime;

                  Log.d("뉴스부르기", "스냅샷 : " + news.getSnapshots().size() + ", 이벤트 : " + news.getEvents().size() + ", 공지 : " + news.getNotices().size());

                  // 서버에서 내려온 데이터 loadSize 미만이면 더 이상 데이터 없음
                  // 서버에서 내려온 데이터가 loadSize 미만이면 더보기 기능 종료한다.
                  haveMoreItem = news.getSnapshots().size() >= loadSize;

                  newsCardRecyclerAdapterMainNewsFeed.addNewsCardList(news);
                  newsCardRecyclerAdapterMainNewsFeed.setShowLoading(haveMoreItem);
                  isLoading = false;

                  // GA Logging, 20 회 단위로 끊어서 전송
                  int snapshotCount = newsCardRecyclerAdapterMainNewsFeed.getSnapshotCount();
                  // Example: with sendTrackerLoadSize 20 and 45 snapshots, 2 > 1, so 40 is
                  // recorded and sent; at 55 snapshots 2 > 2 fails and nothing is sent.
                  if (snapshotCount / sendTrackerInterval > sendTrackerLoadSize / sendTrackerInterval) {
                    sendTrackerLoadSize = snapshotCount / sendTrackerInterval * sendTrackerInterval;  // 로그 중복 방지용
                    AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_NearbyChocollit, AnalyticsActor.Action_LoadData,
                            Integer.toString(sendTrackerLoadSize));
                  }

                  checkLastVisibleItemAndLoadMore();
                }
              }
            });
  }

  public void setSwipeRefreshEnable(boolean isEnabled) {
    // The null check covers calls before onCreateView binds the view or after onDestroyView
    // unbinds it.
    if(swipe_refresh_main != null)
      swipe_refresh_main.setEnabled(isEnabled);
  }

  public void scrollToTop() {
    list_gallery_main.smoothScrollToPosition(0);
  }
}
