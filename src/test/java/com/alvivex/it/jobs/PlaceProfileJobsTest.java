/*
 * Walks a place's page and the screens around it (events, menu, map, tag galleries, profiles, a
 * snapshot's detail) the way a user reaches them: start a snapshot's detail, tap a chip or button,
 * and follow the started activity with Host.followNextActivity. The first setUp that finds author
 * null signs up an author and posts the cheesecake, eclair and twenty macaron snapshots, keeping
 * them in static fields for later tests; every setUp then signs out. assertShows polls a window's
 * visible texts until all expected strings appear, and find searches the view tree depth first for
 * a view of a given class. Addresses come from the geocoder, which the class config replaces with
 * HostGeocoder.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NotificationActor;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.gcm.GCMMessage;
import com.alvivex.it.uis.activity.GalleryHashtagActivity;
import com.alvivex.it.uis.activity.GalleryItemtagActivity;
import com.alvivex.it.uis.activity.GalleryPlacetagActivity;
import com.alvivex.it.uis.activity.ImageViewerActivity;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.MainActivity;
import com.alvivex.it.uis.activity.PlaceEventListActivity;
import com.alvivex.it.uis.activity.PlaceLocationActivity;
import com.alvivex.it.uis.activity.PlaceMenuListActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.activity.UserProfileActivity;
import com.alvivex.it.uis.activity.UserProfileSnapshotListActivity;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterUserProfile;
import com.alvivex.it.uis.fragment.ChocoMapFragment;
import com.alvivex.it.uis.view.TagTextViewHash;
import com.alvivex.it.uis.view.TagTextViewItem;
import com.alvivex.it.uis.view.TagTextViewPlace;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-33: a place's page and its extras, tag galleries, profiles, a snapshot's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class, qualifiers = "w360dp-h1200dp")
public class PlaceProfileJobsTest {
    /**
     * The place's coordinates, used both to post there and to check the map marker within 1e-6
     * degrees.
     */
    private static final double LATTE_LATITUDE = 37.5523, LATTE_LONGITUDE = 126.9213;
    /**
     * The first card each post returns, reused to open details and place pages.
     */
    private static SnapshotCard cheesecake, eclair;
    /**
     * Non-null marks the shared snapshots as created; its user id is also the sender of the test
     * push message.
     */
    private static User author;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        if (author == null) {
            // A random email gives each creation its own account.
            author = Host.signUp("author-" + UUID.randomUUID() + "@example.com", "secret1", "Author");
            // The extra arguments tag the cheesecake; the hashtag gallery test opens its first
            // hashtag chip and expects #홍대.
            cheesecake = BrowseJobsTest.post(1, "치즈케이크", "카페라떼숲", LATTE_LATITUDE, LATTE_LONGITUDE, "홍대", "주말").get(0);
            eclair = BrowseJobsTest.post(1, "에클레어", "연남디저트", 37.5610, 126.9250).get(0);
            // The twenty macarons plus the cheesecake and eclair make the 22 snapshots the profile
            // tests count.
            BrowseJobsTest.post(20, "마카롱", "마카롱공방", 37.5507, 126.9186);
            BrowseJobsTest.signOut();
        }
        // Runs before every test, so each starts signed out whatever the previous test left
        // behind.
        BrowseJobsTest.signOut();
    }

    @Test
    public void placePageShowsTheVenueDetailsAndItsSnapshots() {
        Activity place = openPlacePage(cheesecake);
        // The last text is the snapshot card title, item name joined to place name by @, as the
        // place page lists it.
        assertShows(place, "@카페라떼숲", "서울 마포구", "서울 마포구 와우산로 94", "02-333-0001",
                "10:00 - 22:00", "숲속 같은 라떼 카페", "2층 창가 자리가 좋아요", "치즈케이크@카페라떼숲");
    }

    @Test
    public void placePageOpensTheHomepageAWebSearchAndAmenityPopups() {
        Activity place = openPlacePage(cheesecake);
        // Without an app that views http links, the homepage tap only toasts that the address is
        // wrong; once installBrowser registers one, the same tap starts a view intent with the
        // homepage URL.
        Host.click(place, R.id.text_homepage_place_title);
        assertEquals("주소가 잘못됐습니다", ShadowToast.getTextOfLatestToast());

        installBrowser();
        Host.click(place, R.id.text_homepage_place_title);
        assertEquals("http://www.lattesoop.example", shadowOf(Host.app()).getNextStartedActivity().getDataString());
        Host.click(place, R.id.btn_show_naver_place_title);
        // The web search query joins district and place name with plus signs.
        assertEquals("https://m.search.naver.com/search.naver?query=서울+마포구+카페라떼숲", shadowOf(Host.app()).getNextStartedActivity().getDataString());

        // Parking and toilet share this one popup view; tapping it hides it.
        View popup = place.findViewById(R.id.part_popup_gallery_placetag);
        Host.click(place, R.id.btn_show_parking_place_title);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertShows(place, "건물 뒤 2대");
        Host.click(place, R.id.part_popup_gallery_placetag);
        assertEquals(View.GONE, popup.getVisibility());
        Host.click(place, R.id.btn_show_toilet_place_title);
        assertShows(place, "화장실이 상점 내부에 있으며, 남녀화장실이 구분되어 있습니다");
        // Back closes the open popup and keeps the activity, instead of finishing it.
        place.onBackPressed();
        assertEquals(View.GONE, popup.getVisibility());
        assertFalse(place.isFinishing());
    }

    @Test
    public void placeLocationShowsThePlaceOnTheMap() {
        Activity place = openPlacePage(cheesecake);
        Host.click(place, R.id.btn_show_position_place_title);
        Activity map = Host.followNextActivity();
        assertTrue(map instanceof PlaceLocationActivity);
        assertShows(map, "카페라떼숲");
        // The map fragment is looked up by its tag, and the map holds exactly one marker at the
        // place's coordinates.
        List<Marker> markers = ((ChocoMapFragment) map.getFragmentManager().findFragmentByTag("mapFragment")).getMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals(LATTE_LATITUDE, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(LATTE_LONGITUDE, markers.get(0).getPosition().longitude, 1e-6);
    }

    @Test
    public void placeEventsListTheOpenEvents() {
        Activity place = openPlacePage(cheesecake);
        Host.click(place, R.id.btn_show_events_place_title);
        Activity events = Host.followNextActivity();
        assertTrue(events instanceof PlaceEventListActivity);
        // The events screen shows both the event title and the place name.
        assertShows(events, "라떼숲 캘리그라피 이벤트");
        assertShows(events, "카페라떼숲");
    }

    @Test
    public void placeMenuListsTheMenuOrSaysThereIsNone() {
        Activity place = openPlacePage(cheesecake);
        Host.click(place, R.id.btn_show_menu_place_title);
        Activity menu = Host.followNextActivity();
        assertTrue(menu instanceof PlaceMenuListActivity);
        assertShows(menu, "아메리카노", "4500", "산미가 있는 원두", "숲라떼");

        // The eclair's place has no menu, so the same button leaves the page in place and shows
        // the no-menu message on it.
        Activity yeonnam = openPlacePage(eclair);
        Host.click(yeonnam, R.id.btn_show_menu_place_title);
        assertShows(yeonnam, "아직 메뉴가 등록되지 않았습니다");
    }

    @Test
    public void hashtagGalleryShowsTheSnapshotsOfTheTag() {
        Activity detail = openDetail(cheesecake);
        // find returns the first hashtag chip in depth-first order.
        find(detail.getWindow().getDecorView(), TagTextViewHash.class).performClick();
        Activity gallery = Host.followNextActivity();
        assertTrue(gallery instanceof GalleryHashtagActivity);
        assertShows(gallery, "#홍대", "치즈케이크@카페라떼숲");
    }

    /** The item's snapshots lie over 4 km from its centre: the first page is empty and the gallery goes on to the next band. */
    @Test
    public void itemTagGalleryShowsTheSnapshotsOfTheItem() {
        // A second user posts the same item at another place far away, so the item gallery must
        // show both places.
        Host.signUp("jamsil-" + UUID.randomUUID() + "@example.com", "secret1", "Jamsil");
        BrowseJobsTest.post(1, "에클레어", "잠실디저트", 37.5110, 127.0980);
        BrowseJobsTest.signOut();
        Activity detail = openDetail(eclair);
        find(detail.getWindow().getDecorView(), TagTextViewItem.class).performClick();
        // The intent is taken off the queue and restarted through Host.startWithLateFirstFrame
        // instead of being followed directly.
        Intent gallery = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(GalleryItemtagActivity.class.getName(), gallery.getComponent().getClassName());
        assertShows(Host.startWithLateFirstFrame(GalleryItemtagActivity.class, gallery), "에클레어@연남디저트", "에클레어@잠실디저트");
    }

    @Test
    public void profileTabAsksToLogInThenShowsMySnapshotsAndAlbums() throws Exception {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        // Tab index 2 is the profile tab; signed out it shows the login prompt and a login button.
        BrowseJobsTest.tap(main, 2);
        assertShows(main, "로그인하고 나만의 스냅샷과 앨범을 모아 보세요");
        Host.click(main, R.id.btn_login_main_profile_header);
        assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        String email = "me-" + UUID.randomUUID() + "@example.com";
        Host.signUp(email, "secret1", "Minji");
        BrowseJobsTest.post(1, "크림브륄레", "카페라떼숲", LATTE_LATITUDE, LATTE_LONGITUDE);
        // An album is created through AlbumManager, and the pull to refresh makes the tab reload
        // name, email, album and the one post.
        new AlbumManager().createAlbum("디저트 지도", "가 본 곳").toBlocking().first();
        BrowseJobsTest.pull(main.findViewById(R.id.swipe_refresh_main_profile));
        assertShows(main, "Minji", email, "디저트 지도");
        assertShows(main, "1");
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndSnapshots() {
        Host.signUp("viewer-" + UUID.randomUUID() + "@example.com", "secret1", "Viewer");
        Activity profile = openAuthorProfile();
        // The viewer sees the author's 22 snapshots; the follow button only toasts that the update
        // is being prepared.
        assertShows(profile, "Author님의 초콜리트", "Author", "+ 팔로우", "22");
        Host.click(profile, R.id.btn_follow_user);
        assertEquals("업데이트 준비 중 입니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allSnapshotsOfAUserArePagedByTime() {
        Activity profile = openAuthorProfile();
        Host.click(profile, R.id.btn_show_all_snapshot_of_user);
        Activity all = Host.followNextActivity();
        assertTrue(all instanceof UserProfileSnapshotListActivity);
        RecyclerView list = all.findViewById(R.id.list_user_profile_snapshot_list);
        // Macaron, posted last, shows on the first page; scrolling to the last item loads the
        // older pages until the cheesecake, posted first, appears.
        assertShows(all, "마카롱@마카롱공방");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertShows(all, "치즈케이크@카페라떼숲");
        // The adapter reports all 22 snapshots once every page has loaded.
        assertEquals(22, ((SnapshotRecyclerAdapterUserProfile) list.getAdapter()).getSnapshotCount());
    }

    @Test
    public void snapshotDetailShowsThePhotoTagsAddressAndReplies() {
        Host.signUp("replier-" + UUID.randomUUID() + "@example.com", "secret1", "Replier");
        // Another user's reply is posted and that user signed out, so the detail is viewed signed
        // out with one reply present.
        new SnapshotManager().postReply(eclair.getUuid().toString(), "바삭해요").toBlocking().first();
        BrowseJobsTest.signOut();
        Activity detail = Host.startWithLateFirstFrame(SnapshotDetailViewActivity.class, detailExtras(eclair));
        for (Class<? extends View> chip : List.of(TagTextViewItem.class, TagTextViewPlace.class))
            assertTrue(find(detail.getWindow().getDecorView(), chip).getGlobalVisibleRect(new Rect()));
        assertShows(detail, "바삭해요");
        assertShows(detail, "by Author", "서울특별시 마포구 연남동", "Replier", "0", "1");
    }

    @Test
    public void snapshotOpenedFromANotificationIsLoadedAndTheNotificationMarkedRead() {
        User me = Host.signUp("notified-" + UUID.randomUUID() + "@example.com", "secret1", "Notified");
        Bundle push = new Bundle();
        // The sender, recipient and action fields are JSON strings in the bundle, as
        // GCMMessage.newInstance reads them.
        push.putString("sender", "{\"userId\":\"" + author.getUserId() + "\",\"name\":\"Author\"}");
        push.putString("recipient", "{\"userId\":\"" + me.getUserId() + "\"}");
        push.putString("action", "{\"type\":\"reply-my\",\"targetId\":\"" + cheesecake.getUuid() + "\",\"text\":\"맛있어요\",\"actedAt\":" + System.currentTimeMillis() + "}");
        Notification notification = Notification.createFromGCMMessage(GCMMessage.newInstance(push).get());
        new NotificationActor(me).save(notification);
        // With the main activity marked not alive, back from the detail starts MainActivity
        // instead of just closing.
        MyApplication.setMainActivityAlive(false);

        Activity detail = Host.start(SnapshotDetailViewActivity.class, new Intent().putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, notification));
        assertShows(detail, "by Author");
        // Opening the detail marks the saved notification read; get(0) is the only one saved for
        // this user.
        assertTrue(new NotificationActor(me).getNotificationsAll().get(0).isRead());
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        // A notification of a snapshot that is gone closes the screen instead of leaving it empty.
        push.putString("action", "{\"type\":\"reply-my\",\"targetId\":\"" + UUID.randomUUID() + "\",\"text\":\"맛있어요\",\"actedAt\":" + System.currentTimeMillis() + "}");
        // Only the action is replaced, so sender and recipient stay valid and only the target
        // snapshot is missing.
        Notification gone = Notification.createFromGCMMessage(GCMMessage.newInstance(push).get());
        Activity empty = Host.start(SnapshotDetailViewActivity.class, new Intent().putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, gone));
        assertTrue(Host.idleUntil(empty::isFinishing, 5000));
    }

    @Test
    public void tappingThePhotoShowsItFullSize() {
        Activity detail = openDetail(cheesecake);
        View photo = detail.findViewById(R.id.img_snapshot_detail);
        long time = SystemClock.uptimeMillis();
        // The tap is sent as raw down and up events at one point and time, rather than
        // performClick, reaching the photo's touch handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) photo.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50, 50, 0));
        Activity viewer = Host.followNextActivity();
        assertTrue(viewer instanceof ImageViewerActivity);
        ImageView zoomable = viewer.findViewById(R.id.zoom_image_view);
        // The full-size image loads asynchronously, so the test waits for a drawable.
        assertTrue(Host.idleUntil(() -> zoomable.getDrawable() != null, 10000));
    }

    @Test
    public void calligraphyOverlayIsHiddenAndShownFromTheMenu() {
        Host.signUp("calligrapher-" + UUID.randomUUID() + "@example.com", "secret1", "Calligrapher");
        String latte = BrowseJobsTest.post(1, "라떼", "카페라떼숲", LATTE_LATITUDE, LATTE_LONGITUDE).get(0).getUuid().toString();
        new SnapshotManager().sendCalliEvent(latte, "달콤한 하루").toBlocking().first();
        // The card is fetched again after the calligraphy event so it carries the calligraphy the
        // overlay shows.
        SnapshotCard withCalligraphy = new SnapshotManager().getSnapshotDetailInfo(latte, null, 50).toBlocking().first().getSnapshot();
        Activity detail = openDetail(withCalligraphy);
        View overlay = detail.findViewById(R.id.img_snapshot_calli_detail);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Host.click(detail, R.id.btn_show_more_menu_snapshot_detail);
        // The same menu item toggles: the first tap hides the overlay, and the menu then offers to
        // show calligraphy, which the second tap does.
        Host.click(detail, R.id.btn_hide_calli_popup_menu);
        assertEquals(View.GONE, overlay.getVisibility());
        Host.click(detail, R.id.btn_show_more_menu_snapshot_detail);
        assertShows(detail, "캘리그라피 보기");
        Host.click(detail, R.id.btn_hide_calli_popup_menu);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    /** A snapshot's detail, opened with the extras its callers (cards in lists) pass. */
    private static Activity openDetail(SnapshotCard card) {
        return Host.start(SnapshotDetailViewActivity.class, detailExtras(card));
    }

    private static Intent detailExtras(SnapshotCard card) {
        // The reply list stays closed when the detail opens.
        return new Intent().putExtra(SnapshotDetailViewActivity.KEY_SNAPSHOT_CARD, card).putExtra(SnapshotDetailViewActivity.KEY_SHOW_REPLY_LIST, false);
    }

    /** The place page as a user reaches it: the place chip on a snapshot's detail. */
    private static Activity openPlacePage(SnapshotCard card) {
        Activity detail = openDetail(card);
        // The place chip is the first TagTextViewPlace in depth-first order.
        find(detail.getWindow().getDecorView(), TagTextViewPlace.class).performClick();
        Activity place = Host.followNextActivity();
        assertTrue(place instanceof GalleryPlacetagActivity);
        TextView address = place.findViewById(R.id.text_detail_address_place_title);
        // The place page fills its address asynchronously; a non-empty address marks it as loaded.
        assertTrue(Host.idleUntil(() -> address.length() > 0, 10000));
        return place;
    }

    /** The author's profile as a user reaches it: the author's name on a snapshot's detail. */
    private static Activity openAuthorProfile() {
        Activity detail = openDetail(cheesecake);
        // The author's name button on the detail leads to the profile.
        Host.click(detail, R.id.btn_editor_snapshot_detail);
        Activity profile = Host.followNextActivity();
        assertTrue(profile instanceof UserProfileActivity);
        assertShows(profile, "Author");
        return profile;
    }

    /** A device with a web browser. */
    private static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        // The fake browser activity gets a view filter for http and https in the default category,
        // so view intents for web links resolve.
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(browser);
        try {
            shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity may throw a checked exception, rethrown unchecked so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the screen shows all the texts. */
    private static void assertShows(Activity activity, String... expected) {
        boolean shown = Host.idleUntil(() -> texts(activity).containsAll(List.of(expected)), 10000);
        // On failure the message lists every text that was visible, not only the missing ones.
        assertTrue("shown: " + texts(activity), shown);
    }

    private static List<String> texts(Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the search is pre-order and returns
        // the first match, or null when none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
