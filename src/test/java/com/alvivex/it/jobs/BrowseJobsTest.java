/*
 * Exercises browsing through views as a user would touch them: launch, the main screen's tabs and
 * back handling, the news feed's paging and refresh, the nearby tab and its map, search, and how a
 * change made in one screen reaches others. setUp starts the server and fixes the device position,
 * and while the static seeded flag is unset it signs up a seeding user, posts PAGE + 5 snapshots a
 * little north of the device and signs out, so the lists hold more than one page. The
 * package-visible helpers tap and pull push frames and an animation callback that Robolectric does
 * not run by itself; post uploads snapshots as the signed-in user, and signOut clears the current
 * user when there is one.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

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
import com.alvivex.it.uis.activity.SearchChocollitActivity;
import com.alvivex.it.uis.adapter.NewsCardRecyclerAdapterMainNewsFeed;
import com.alvivex.it.uis.fragment.ChocoMapFragmentNearby;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
    /**
     * Static, so once set it stays set for later tests of this class and the seed posts are not
     * made again.
     */
    private static boolean seeded;

    @Before
    public void setUp() {
        Host.server();
        // Set before every test, so each screen that asks for the device position gets the same
        // fixed one.
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        if (!seeded) {
            Host.signUp("seed-" + UUID.randomUUID() + "@example.com", "secret1", "Seeder");
            // PAGE + 5 = 25 snapshots, enough for a full first page of 20 and a second page; 0.001
            // degree of latitude is about 111 m, the distance the nearby tab must show.
            post(PAGE + 5, "티라미수", "카페라떼숲", Host.LATITUDE + 0.001, Host.LONGITUDE, "달달");
            // Leaves the tests that follow without a signed-in user unless they sign one up
            // themselves.
            signOut();
            seeded = true;
        }
    }

    @Test
    public void launchShowsTheSplashThenTheMainScreen() {
        Activity intro = Host.launch();
        assertTrue(intro instanceof IntroActivity);
        // Waits up to 5 s for the splash to start its next activity; by then the splash must
        // already be finishing.
        assertTrue(Host.idleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 5000));
        assertTrue(intro.isFinishing());
        Activity main = Host.followNextActivity();
        assertTrue(main instanceof MainActivity);
        // The three tab titles must all be on screen.
        assertTrue(Host.visibleTexts(main.getWindow().getDecorView()).containsAll(List.of("최신", "주변", "프로필")));
    }

    @Test
    public void tabsSwitchPagesReTapScrollsToTopAndBackTwiceExits() {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        RecyclerView feed = main.findViewById(R.id.list_gallery_main);
        // Waits until the feed's adapter holds more than 20 items before touching the tabs.
        assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() > PAGE, 10000));
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        tap(main, 2);
        assertEquals(2, pager.getCurrentItem());
        // On tab 2 the create-snapshot button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab_create_snapshot).getVisibility());
        tap(main, 0);
        // Scrolls to position 20 and idles 300 ms so layout has run and firstVisible reports the
        // scrolled position.
        feed.scrollToPosition(PAGE);
        Host.idle(300);
        assertTrue(firstVisible(feed) > 0);
        // A second tap on the tab already selected must bring its list back to position 0.
        tap(main, 0);
        assertEquals(0, firstVisible(feed));

        // The first back only shows the press-again toast. After 3001 ms the next back must not
        // finish the screen, since that window is over; a third back right after it must finish
        // the screen.
        main.onBackPressed();
        Host.idle(0);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.press_back_button_to_finish)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Finishing the main screen must also clear the application's main-activity-alive flag.
        assertFalse(MyApplication.isMainActivityAlive());
    }

    @Test
    public void newsFeedMixesEventsAndNoticesPagesOnScrollAndRefreshes() throws Exception {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        RecyclerView feed = main.findViewById(R.id.list_gallery_main);
        NewsCardRecyclerAdapterMainNewsFeed adapter = (NewsCardRecyclerAdapterMainNewsFeed) feed.getAdapter();
        // Once the first page is in, exactly 20 snapshots must be loaded; other items in the
        // adapter are non-snapshot cards.
        assertTrue(Host.idleUntil(() -> adapter.getSnapshotCount() > 0, 10000));
        assertEquals(PAGE, adapter.getSnapshotCount());
        int event = -1, notices = 0;
        // Counts notice cards and records the index of the named event card; the last position is
        // left out of the scan.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            NewsCard card = adapter.getItem(i);
            if (card.getType() == NewsCard.CARD_TYPE.NOTICE) notices++;
            if (card.getType() == NewsCard.CARD_TYPE.EVENT && card.getEvent().getName().equals("라떼숲 캘리그라피 이벤트")) event = i;
        }
        assertTrue(notices > 0 && event >= 0);
        // A snapshot card shows its item name and hashtag joined by ", ".
        assertTrue(Host.visibleTexts(feed).contains("티라미수, 달달"));

        // Scrolling to the last item must load the next page, taking the snapshot count above 20.
        feed.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(Host.idleUntil(() -> adapter.getSnapshotCount() > PAGE, 10000));
        assertNotNull(adapter.getItem(adapter.getItemCount() - 1));

        // A new user posts one fresh snapshot after the feed has loaded, so only a refresh can
        // bring it.
        Host.signUp("feed-" + UUID.randomUUID() + "@example.com", "secret1", "Feeder");
        post(1, "갓구운크루아상", "카페라떼숲", Host.LATITUDE, Host.LONGITUDE);
        // The pull gesture starts at the top of the list, so the feed is scrolled back and laid
        // out first.
        feed.scrollToPosition(0);
        Host.idle(300);
        pull(main.findViewById(R.id.swipe_refresh_main));
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(feed).contains("갓구운크루아상"), 10000));
        signOut();
    }

    @Test
    public void leavingTheMainScreenBeforeThePositionOrTheRefreshedFeedArrives() throws Exception {
        // An answer that reaches a screen already gone would crash the app through this handler.
        List<Throwable> crashes = new ArrayList<>();
        // Kept so the finally block can put it back; the handler set below must not outlast this
        // test.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // First case: the screen is destroyed before any position is known, the position
            // arrives only afterwards, and 1 s of idling lets any late answer land on the
            // destroyed screen.
            ActivityController<MainActivity> waitingForPosition = Robolectric.buildActivity(MainActivity.class).setup();
            waitingForPosition.pause().stop().destroy();
            Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
            Host.idle(1000);

            // Second case: a refresh is started with a pull and the screen is destroyed at once,
            // while the refreshed feed is still on its way.
            ActivityController<MainActivity> refreshing = Robolectric.buildActivity(MainActivity.class).setup();
            RecyclerView feed = refreshing.get().findViewById(R.id.list_gallery_main);
            assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() > PAGE, 10000));
            pull(refreshing.get().findViewById(R.id.swipe_refresh_main));
            refreshing.pause().stop().destroy();
            Host.idle(1000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Every exception uncaught on this thread during both cases was recorded; the list must be
        // empty.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void nearbyTabShowsTheAddressAndTheSnapshotsAroundTheDevice() {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        tap(main, 1);
        TextView address = main.findViewById(R.id.text_address_main_nearby);
        RecyclerView list = main.findViewById(R.id.list_gallery_nearby);
        // The label has the form "@place · distance"; 111m matches the seed's 0.001-degree offset
        // from the device.
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(list).contains("@카페라떼숲 · 111m"), 10000));
        // The address shown for the device position, resolved through the HostGeocoder shadow.
        assertEquals("마포구 상수동", address.getText().toString());
        assertTrue(Host.visibleTexts(list).contains("티라미수"));
    }

    @Test
    public void nearbyMapSearchesAnAreaAndAPlaceByNameAndMovesTheNearbyList() {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        tap(main, 1);
        TextView address = main.findViewById(R.id.text_address_main_nearby);
        assertTrue(Host.idleUntil(() -> address.getText().toString().equals("마포구 상수동"), 10000));
        Host.click(main, R.id.btn_change_position_main_nearby);
        // The change-position button starts the map for a result; the test opens that intent
        // itself and later hands the result back to the main screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity map = Host.start(request.intent);
        GoogleMap googleMap = ((ChocoMapFragmentNearby) map.getFragmentManager().findFragmentByTag("mapFragment")).getMap();
        // At least 20 markers must appear around the device, matching the seeded snapshots.
        assertTrue(Host.idleUntil(() -> googleMap.getMarkers().size() >= PAGE, 10000));

        // Moves the camera to 35.1, 129.0, where none of the seeded snapshots lie; searching there
        // must show the empty-area toast and leave no markers.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(35.1, 129.0), 15)));
        Host.click(map, R.id.btn_search_this_area);
        assertTrue(Host.idleUntil(() -> "이 지역엔 등록된 디저트가 없습니다".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(googleMap.getMarkers().isEmpty());

        AutoCompleteTextView place = map.findViewById(R.id.autocomplete_places);
        // The field is focused before typing, then the test waits until the place suggestions
        // adapter has rows.
        place.requestFocus();
        place.setText("연남동");
        assertTrue(Host.idleUntil(() -> place.getAdapter().getCount() > 0, 10000));
        // The search action must move the camera onto the place found; the latitude is compared
        // exactly with 37.5620.
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> googleMap.getCameraPosition().target.latitude == 37.5620, 10000));
        Host.click(map, R.id.btn_search_this_area);
        // Confirming must finish the map; its result code and intent are delivered to the main
        // screen by hand through receiveResult.
        Host.click(map, R.id.btn_ok_edit_location);
        assertTrue(map.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(Host.idleUntil(() -> address.getText().toString().equals("마포구 연남동"), 10000));
    }

    @Test
    public void searchFindsSnapshotsByKeywordsAndInitialSoundsAndSaysWhenNothingIsFound() {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        Host.click(main, R.id.btn_search_main);
        Activity search = Host.followNextActivity();
        RecyclerView list = search.findViewById(R.id.list_search_chocollit);
        EditText keywords = search.findViewById(R.id.edit_search_chocollit);
        // Two space-separated keywords: the first written only in initial consonant sounds, the
        // second a hashtag of the seed. The search must match the seeded snapshots and show each
        // keyword as its own chip.
        keywords.setText("ㅌㄹㅁㅅ 달달");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() >= PAGE, 10000));
        assertTrue(Host.visibleTexts(search.getWindow().getDecorView()).containsAll(List.of("ㅌㄹㅁㅅ", "달달", "티라미수@카페라떼숲")));

        ViewGroup chips = search.findViewById(R.id.part_search_keywords);
        while (chips.getChildCount() > 0) chips.getChildAt(0).findViewById(R.id.btn_delete_search_keyword).performClick();
        Host.idle(0);
        // With no chips left the no-keywords hint must be visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.text_no_keywords).getVisibility());
        keywords.setText("없는디저트");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noResult = search.findViewById(R.id.text_message_no_result);
        assertTrue(Host.idleUntil(() -> noResult.getVisibility() == View.VISIBLE, 10000));
        // An unknown keyword must show the no-result message and leave the adapter empty.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSnapshotChangedInItsDetailIsUpdatedOnTheOtherScreensShowingIt() {
        Host.signUp("changer-" + UUID.randomUUID() + "@example.com", "secret1", "Changer");
        post(1, "말차롤케이크", "카페라떼숲", Host.LATITUDE, Host.LONGITUDE);
        Activity search = Host.start(SearchChocollitActivity.class, new Intent());
        EditText keywords = search.findViewById(R.id.edit_search_chocollit);
        keywords.setText("말차롤케이크");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.list_search_chocollit);
        assertTrue(Host.idleUntil(() -> found.getChildCount() > 0, 10000));
        // A freshly posted snapshot has no replies, so its row's reply-count label is GONE.
        assertEquals(View.GONE, found.getChildAt(0).findViewById(R.id.text_reply_snapshot_item).getVisibility());
        found.getChildAt(0).findViewById(R.id.part_snapshot_item).performClick();
        Activity detail = Host.followNextActivity();
        // The reply is sent from the detail screen; the search row, which belongs to another
        // activity, must then show a count of "1".
        Host.click(detail, R.id.btn_reply_snapshot_detail);
        Host.type(detail, R.id.edit_reply, "맛있어 보여요");
        Host.click(detail, R.id.btn_send_reply);
        assertTrue(Host.idleUntil(() -> "1".equals(((TextView) found.getChildAt(0).findViewById(R.id.text_reply_snapshot_item)).getText().toString()), 10000));

        // A main screen opened after that change (as after turning the phone) follows the next one.
        MainActivity main = Host.start(MainActivity.class, new Intent());
        // The new main screen must first show the snapshot before the delete below is checked
        // against it.
        RecyclerView feed = main.findViewById(R.id.list_gallery_main);
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(feed).contains("말차롤케이크"), 10000));
        // Deleting from the detail screen and confirming the dialog must remove the snapshot from
        // both the search list and the feed.
        Host.click(detail, R.id.btn_show_more_menu_snapshot_detail);
        Host.click(detail, R.id.btn_delete_popup_menu);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive_dialog).performClick();
        assertTrue(Host.idleUntil(() -> found.getAdapter().getItemCount() == 0 && !Host.visibleTexts(feed).contains("말차롤케이크"), 10000));
        // Signs out so later tests start with no signed-in user.
        signOut();
    }

    /** A user's tap on a tab of the main screen, then the frames that scroll to its page. */
    static void tap(Activity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(tab).select();
        // Draws the whole window into an offscreen bitmap 50 times with 20 ms of idling between,
        // about 1 s in all, so the pager's scroll, driven by drawing, reaches the selected page.
        View root = main.getWindow().getDecorView();
        // The window must already be laid out: a bitmap of zero width or height cannot be created.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            root.draw(new Canvas(frame));
            Host.idle(20);
        }
    }

    /** A user's pull down on the list from its top, until the spinner has settled. */
    static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        long time = SystemClock.uptimeMillis();
        // The gesture: down at y = 10, moves to 160 and 310, up at 460, at times +0, +20, +40 and
        // +60 ms, all at the horizontal middle of the view.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], swipe.getWidth() / 2f, 10 + i * 150, 0);
            swipe.dispatchTouchEvent(event);
            event.recycle();
        }
        // Once released, the layout must already be in its refreshing state.
        assertTrue(swipe.isRefreshing());
        // The spinner's settling animation ends as frames are drawn, which no renderer does here;
        // its end is what tells the list to refresh.
        Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        // The private field's name must match the one the support library declares, or
        // getDeclaredField throws.
        settled.setAccessible(true);
        ((Animation.AnimationListener) settled.get(swipe)).onAnimationEnd(null);
    }

    private static int firstVisible(RecyclerView list) {
        // The layout manager returns one first-visible position per span; taking the smaller of
        // the first two assumes at least two spans.
        int[] first = ((StaggeredGridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPositions(null);
        return Math.min(first[0], first[1]);
    }

    /** Posts count snapshots of one photo as the signed-in user, in one batch as the app uploads them. */
    static List<SnapshotCard> post(int count, String item, String place, double latitude, double longitude, String... hashtags) {
        // One 60 x 40 photo is uploaded once, with up to 10 s allowed; every SnapshotUpload below
        // copies its photo info, so all count posts share that image.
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
        // Uploads the whole list in one call and blocks for the first emission, the list of
        // created cards.
        return new SnapshotManager().uploadSnapshotList(uploads).toBlocking().first();
    }

    static void signOut() {
        // Signs out only when a user is defined, so it can be called with nobody signed in.
        if (MyApplication.getCurrentUser().isDefined()) MyApplication.getCurrentUser().get().signOutFromLocal();
    }
}
