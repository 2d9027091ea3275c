/*
 * Main screen with three swipeable pages (news feed, nearby, profile) in a ViewPager whose tabs
 * use custom MainTab views, plus a floating button for creating a snapshot. onUserChanged stores
 * the login state in user and toggles the button, the notification icon and the profile page;
 * onPageSelected and goToCreateSnapshotActivity read the same field. Two RxJava subscriptions made
 * in onCreate push changed snapshot cards to all three fragments and collect heat-map points, and
 * onDestroy releases them. Back must be pressed twice within three seconds to leave. A login
 * started from the create button resumes snapshot creation when it returns RESULT_OK.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NearbyManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Point;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.view.MainTab;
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

public class MainActivity extends UserBehaviorActivity {
  /**
   * getName gives the fully qualified class name, so log and analytics tags from this class
   * include the package.
   */
  String TAG = getClass().getName();

  @Bind(R.id.coordinator_layout_main)
  CoordinatorLayout    coordinator_layout_main;
  @Bind(R.id.app_bar_main)
  AppBarLayout         app_bar_main;
  @Bind(R.id.btn_notification_main)
  View btn_notification_main;
  @Bind(R.id.tab_main)
  TabLayout            tab_main;
  @Bind(R.id.view_pager_main)
  ViewPager            view_pager_main;
  @Bind(R.id.fab_create_snapshot)
  FloatingActionButton fab_create_snapshot;

  /**
   * Custom tab views created in onCreate; onPageSelected marks exactly one of them as selected.
   */
  MainTab tab_news_feed;
  MainTab tab_nearby;
  MainTab tab_profile;

  /**
   * These start as fresh instances in onCreate. instantiateItem then replaces them with whatever
   * fragment the pager actually attaches, so later calls reach the page on screen.
   */
  private MainNewsFeedFragment mainNewsFeedFragment;
  private MainNearbyFragment   mainNearbyFragment;
  private MainProfileFragment  mainProfileFragment;

  /**
   * Empty when nobody is logged in. Set by onUserChanged and read by the page listener and the
   * create button.
   */
  Option<User> user;

  /**
   * Request code matched in onActivityResult to resume snapshot creation after a login.
   */
  private final int REQUEST_LOGIN_AND_CREATE_SNAPSHOT = 1030;

  private class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    public MainViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Position 0 maps to the news feed and 1 to nearby. Any other position gets the profile
     * fragment, and that is only 2, since getCount is 3.
     */
    @Override
    public Fragment getItem(int position) {
      Fragment fragment;
      switch (position) {
      case 0:
        fragment = mainNewsFeedFragment;
        break;

      case 1:
        fragment = mainNearbyFragment;
        break;

      default:
        fragment = mainProfileFragment;
        break;
      } // end of switch

      return fragment;
    } // end of getItem()

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The fragment manager may hand back a fragment it already holds instead of the one from
      // getItem. Storing the result keeps the fields pointing at the live page, so scrollToTop and
      // updateSnapshot act on what is shown.
      Object item = super.instantiateItem(container, position);
      if (position == 0)
        mainNewsFeedFragment = (MainNewsFeedFragment) item;
      else if (position == 1)
        mainNearbyFragment = (MainNearbyFragment) item;
      else
        mainProfileFragment = (MainProfileFragment) item;
      return item;
    }

    @Override
    public int getCount() {
      return 3;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    // The flag stays true until the final Back press in onBackPressed clears it.
    MyApplication.setMainActivityAlive(true);

    // With three pages, a limit of 2 keeps every page alive whichever one is shown, so all three
    // fragments can take snapshot updates.
    view_pager_main.setOffscreenPageLimit(2);
    mainNewsFeedFragment = new MainNewsFeedFragment();
    mainNearbyFragment = new MainNearbyFragment();
    mainProfileFragment = new MainProfileFragment();
    tab_news_feed = new MainTab(this, MainTab.TAB_NEWS_FEED);
    tab_nearby = new MainTab(this, MainTab.TAB_NEARBY);
    tab_profile = new MainTab(this, MainTab.TAB_PROFILE);
    // The adapter is set only after the three fragments exist, because getItem returns these
    // fields.
    view_pager_main.setAdapter(new MainViewPagerAdapter(getFragmentManager()));

    // setupWithViewPager creates one tab per adapter page, giving tabs 0 to 2; the null checks
    // below skip any tab that getTabAt does not return.
    tab_main.setupWithViewPager(view_pager_main);
    TabLayout.Tab tab0 = tab_main.getTabAt(0), tab1 = tab_main.getTabAt(1), tab2 = tab_main
        .getTabAt(2);

    if (tab0 != null)
      tab0.setCustomView(tab_news_feed);
    if (tab1 != null)
      tab1.setCustomView(tab_nearby);
    if (tab2 != null)
      tab2.setCustomView(tab_profile);

    tab_main.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Skips setCurrentItem when the pager is already on the tapped page.
        if (tab.getPosition() != view_pager_main.getCurrentItem())
          view_pager_main.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the feed or nearby tab scrolls that list to the top; reselecting profile
        // does nothing.
        if (tab.getPosition() == 0) {
          mainNewsFeedFragment.scrollToTop();
        } else if (tab.getPosition() == 1) {
          mainNearbyFragment.scrollToTop();
        }
      }
    });


    view_pager_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        switch (position) {
        case 0:
          tab_news_feed.setTabSelected(true);
          tab_nearby.setTabSelected(false);
          tab_profile.setTabSelected(false);
          fab_create_snapshot.setVisibility(View.VISIBLE);
          break;

        case 1:
          tab_news_feed.setTabSelected(false);
          tab_nearby.setTabSelected(true);
          tab_profile.setTabSelected(false);
          fab_create_snapshot.setVisibility(View.VISIBLE);
          break;

        case 2:
          tab_news_feed.setTabSelected(false);
          tab_nearby.setTabSelected(false);
          tab_profile.setTabSelected(true);
          if (user.isEmpty())
            fab_create_snapshot.setVisibility(View.INVISIBLE);
          break;
        } // end of switch
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // Make event subscriber for changed snapshot cards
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
            // Each timestamped card goes to the feed list, the nearby list and the profile page,
            // on the main thread because of observeOn.
            mainNewsFeedFragment.updateSnapshot(snapshotCardTimestamped);
            mainNearbyFragment.updateSnapshot(snapshotCardTimestamped);
            mainProfileFragment.setChangedSnapshotInfo(snapshotCardTimestamped);
          }
        });

    NearbyManager manager = new NearbyManager();
    // Loads all heat-map points off the main thread, and onNext replaces pointList. onError does
    // nothing, so after a failure pointList keeps its earlier value, which starts as an empty
    // list.
    subToHeatMap = manager.getAllSnapshotForHeatMap()
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<List<Point>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<Point> points) {
          pointList = points;
          Log.d("테스트", "포인트 불러옴 갯수 : " + points.size());
        }
      });
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * When logged in, it shows the create button and notification icon and loads the user into the
   * profile page. When logged out, it clears the profile, sets the notification icon to GONE, and
   * hides the create button only if the profile page is showing, matching onPageSelected.
   */
  @Override
  void onUserChanged(Option<User> user) {
    this.user = user;

    if (user.isDefined()) {
      /** Logged in */
      fab_create_snapshot.setVisibility(View.VISIBLE);
      mainProfileFragment.changeUser(user.get());
      btn_notification_main.setVisibility(View.VISIBLE);
    } else {
      if (view_pager_main.getCurrentItem() == 2)
        fab_create_snapshot.setVisibility(View.INVISIBLE);
      mainProfileFragment.clearUserInfo();
      btn_notification_main.setVisibility(View.GONE);
    } // end of if
  }

  @Override
  public void onUserInfoChanged(User user) {
    // Ignores the argument and re-reads the current user from MyApplication, so both paths run
    // through onUserChanged.
    onUserChanged(MyApplication.getCurrentUser());
  }

  /**
   * Given empty values so they are never null before onCreate assigns the real subscriptions.
   */
  Subscription subToChangedSnapshots = Subscriptions.empty();
  Subscription subToHeatMap = Subscriptions.empty();
  List<Point> pointList = new ArrayList<>();

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both subscriptions are released here, so their observers stop touching the fragments and
    // pointList once the activity is gone.
    if (subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed())
      subToChangedSnapshots.unsubscribe();
    if (subToHeatMap != null && !subToHeatMap.isUnsubscribed())
      subToHeatMap.unsubscribe();
  }

  @OnClick(R.id.btn_search_main)
  public void goToSearchActivity() {
    Intent intent = new Intent(getApplicationContext(), SearchChocollitActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btn_notification_main)
  public void goToNotificationListActivity() {
    Intent intent = new Intent(getApplicationContext(), NotificationListActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.fab_create_snapshot)
  public void goToCreateSnapshotActivity() {
    // A logged-in user gets an analytics event and CreateSnapshotListActivity. Otherwise
    // LoginActivity opens for a result, and onActivityResult calls this method again on RESULT_OK.
    if (user.isDefined()) {
      /** Analytics */
      AnalyticsActor.sendEvent(TAG,
                               AnalyticsActor.Category_NearbyChocollit,
                               AnalyticsActor.Action_CreateSnapshot,
                               "");

      Intent intent = new Intent(getApplicationContext(), CreateSnapshotListActivity.class);
      startActivity(intent);
    } else {
      /** Do login and create snapshot */
      ErrorHandler.showToastDebug("로그인을 먼저 하시라요");

      /** Analytics */
      AnalyticsActor.sendEvent(TAG,
                               AnalyticsActor.Category_MoveScreen,
                               AnalyticsActor.Action_MoveToLogin,
                               AnalyticsActor.Label_FromCreateSnapshotButton);

      Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
      startActivityForResult(intent, REQUEST_LOGIN_AND_CREATE_SNAPSHOT);
    }
  }

  public void goToLoginActivity() {
    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    startActivity(intent);
  }

  /**
   * Passes the flag to all three pages, so swipe-to-refresh turns on or off for all of them
   * together.
   */
  public void setSwipeRefreshEnable(boolean enable) {
    mainNewsFeedFragment.setSwipeRefreshEnable(enable);
    mainNearbyFragment.setSwipeRefreshEnable(enable);
    mainProfileFragment.setSwipeRefreshEnable(enable);
  }

  /**
   * Two-press exit: the first Back sets mCloseFlag and shows a toast, and mCloseHandler clears the
   * flag 3000 ms later. For example, two presses 1 s apart exit, while two presses 4 s apart only
   * show the toast twice.
   */
  boolean mCloseFlag = false;
  Handler mCloseHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      mCloseFlag = false;
    }
  };

  @Override
  public void onBackPressed() {

    if (!mCloseFlag) {
      ErrorHandler.showToast(getString(R.string.press_back_button_to_finish));
      mCloseFlag = true;
      mCloseHandler.sendEmptyMessageDelayed(0, 3000);
    } else {
      // Cleared before super.onBackPressed finishes the activity.
      MyApplication.setMainActivityAlive(false);
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful login that was started from the create button retries creation. Any other
    // result is ignored.
    if (requestCode == REQUEST_LOGIN_AND_CREATE_SNAPSHOT && resultCode == Activity.RESULT_OK) {
      /** Login 성공 후 스냅샷 작성요청 */
      ErrorHandler.showToastDebug("로그인 성공!");
      goToCreateSnapshotActivity();
    }
  }
}
