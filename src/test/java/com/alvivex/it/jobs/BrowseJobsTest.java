package com.alvivex.it.jobs;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.EditablePhoto;
import com.alvivex.it.models.domain.NewsCard;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.SnapshotUpload;
import com.alvivex.it.uis.activity.IntroActivity;
import com.alvivex.it.uis.activity.MainActivity;
import com.alvivex.it.uis.adapter.NewsCardRecyclerAdapterMainNewsFeed;
import com.google.android.gms.maps.model.LatLng;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 16-19 and 66: launch, the main screen's tabs, news feed, nearby, map, search, live updates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class BrowseJobsTest {
    /** Page size of the lists (news feed, nearby, search). */
    private static final int PAGE = 20;
    private static boolean seeded;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        if (!seeded) {
            Host.signUp("seed-" + UUID.randomUUID() + "@example.com", "secret1", "Seeder");
            post(PAGE + 5, "티라미수", "카페라떼숲", Host.LATITUDE + 0.001, Host.LONGITUDE, "달달");
            signOut();
            seeded = true;
        }
    }

    @Test
    public void launchShowsTheSplashThenTheMainScreen() {
        Activity intro = Host.launch();
        assertTrue(intro instanceof IntroActivity);
        assertTrue(Host.idleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 5000));
        assertTrue(intro.isFinishing());
        Activity main = Host.followNextActivity();
        assertTrue(main instanceof MainActivity);
        assertTrue(Host.visibleTexts(main.getWindow().getDecorView()).containsAll(List.of("최신", "주변", "프로필")));
    }

    @Test
    public void tabsSwitchPagesReTapScrollsToTopAndBackTwiceExits() {
        MainActivity main = Host.start(MainActivity.class, new android.content.Intent());
        RecyclerView feed = main.findViewById(R.id.list_gallery_main);
        assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() > PAGE, 10000));
        TabLayout tabs = main.findViewById(R.id.tab_main);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.view_pager_main);
        tabs.getTabAt(2).select();
        Host.idle(300);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab_create_snapshot).getVisibility());
        tabs.getTabAt(0).select();
        Host.idle(300);
        feed.scrollToPosition(PAGE);
        Host.idle(300);
        assertTrue(firstVisible(feed) > 0);
        tabs.getTabAt(0).select();
        Host.idle(1500);
        assertEquals(0, firstVisible(feed));

        main.onBackPressed();
        Host.idle(0);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.press_back_button_to_finish)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(MyApplication.isMainActivityAlive());
    }

    @Test
    public void newsFeedMixesEventsAndNoticesPagesOnScrollAndRefreshes() throws Exception {
        MainActivity main = Host.start(MainActivity.class, new android.content.Intent());
        RecyclerView feed = main.findViewById(R.id.list_gallery_main);
        NewsCardRecyclerAdapterMainNewsFeed adapter = (NewsCardRecyclerAdapterMainNewsFeed) feed.getAdapter();
        assertTrue(Host.idleUntil(() -> adapter.getSnapshotCount() > 0, 10000));
        assertEquals(PAGE, adapter.getSnapshotCount());
        int event = -1, notices = 0;
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            NewsCard card = adapter.getItem(i);
            if (card.getType() == NewsCard.CARD_TYPE.NOTICE) notices++;
            if (card.getType() == NewsCard.CARD_TYPE.EVENT && card.getEvent().getName().equals("라떼숲 캘리그라피 이벤트")) event = i;
        }
        assertTrue(notices > 0);
        assertTrue(event >= 0 && Host.visibleTexts(feed).contains("티라미수, 달달"));

        feed.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(Host.idleUntil(() -> adapter.getSnapshotCount() > PAGE, 10000));
        assertNotNull(adapter.getItem(adapter.getItemCount() - 1));

        Host.signUp("feed-" + UUID.randomUUID() + "@example.com", "secret1", "Feeder");
        post(1, "갓구운크루아상", "카페라떼숲", Host.LATITUDE, Host.LONGITUDE);
        feed.scrollToPosition(0);
        Host.idle(300);
        pull(main.findViewById(R.id.swipe_refresh_main));
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(feed).contains("갓구운크루아상"), 10000));
        signOut();
    }

    /** A user's pull down on the list from its top, until the spinner has settled. */
    static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], swipe.getWidth() / 2f, 10 + i * 150, 0);
            swipe.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(swipe.isRefreshing());
        // The spinner's settling animation ends as frames are drawn, which no renderer does here;
        // its end is what tells the list to refresh.
        Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        settled.setAccessible(true);
        ((Animation.AnimationListener) settled.get(swipe)).onAnimationEnd(null);
    }

    private static int firstVisible(RecyclerView list) {
        int[] first = ((StaggeredGridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPositions(null);
        return Math.min(first[0], first[1]);
    }

    /** Posts count snapshots of one photo as the signed-in user, in one batch as the app uploads them. */
    static List<SnapshotCard> post(int count, String item, String place, double latitude, double longitude, String... hashtags) {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        EditablePhoto editablePhoto = new EditablePhoto();
        editablePhoto.setOriginalPhoto(photo);
        editablePhoto.startUpload();
        assertTrue(Host.idleUntil(editablePhoto::isUploaded, 10000));
        List<SnapshotUpload> uploads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SnapshotUpload upload = new SnapshotUpload();
            upload.fillPhotoInfo(editablePhoto);
            upload.fillLocationInfo(new LatLng(latitude, longitude), 20, place);
            upload.setItemTag(item);
            for (String hashtag : hashtags) upload.addHashtag(hashtag);
            uploads.add(upload);
        }
        return new SnapshotManager().uploadSnapshotList(uploads).toBlocking().first();
    }

    static void signOut() {
        if (MyApplication.getCurrentUser().isDefined()) MyApplication.getCurrentUser().get().signOutFromLocal();
    }
}
