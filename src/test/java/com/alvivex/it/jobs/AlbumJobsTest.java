/*
 * Exercises albums through the profile, album detail and album map screens. It also calls
 * AlbumManager, SnapshotManager, TagManager and User methods directly, reading each result with
 * SnapshotJobsTest.read. Every test begins signed out at the host's default location with no
 * pending started activities, then signs up a fresh address from email() and posts snapshots
 * through Host. The HostGeocoder shadow is installed for the whole class, so any geocoder call
 * here answers from its table.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.TagManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.CollectionCard;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.AlbumDetailActivity;
import com.alvivex.it.uis.activity.AlbumDetailMapActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.activity.UserProfileActivity;
import com.alvivex.it.uis.fragment.ChocoMapFragmentAlbumDetail;
import com.alvivex.it.utils.ErrorHandler;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import retrofit.RetrofitError;

import static com.alvivex.it.jobs.SnapshotJobsTest.PASSWORD;
import static com.alvivex.it.jobs.SnapshotJobsTest.WAIT;
import static com.alvivex.it.jobs.SnapshotJobsTest.email;
import static com.alvivex.it.jobs.SnapshotJobsTest.item;
import static com.alvivex.it.jobs.SnapshotJobsTest.positive;
import static com.alvivex.it.jobs.SnapshotJobsTest.read;
import static com.alvivex.it.jobs.SnapshotJobsTest.signOut;
import static com.alvivex.it.jobs.SnapshotJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 51-53 and 68 of inventory/jobs.md: albums, and the manager calls no screen makes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class AlbumJobsTest {
    /**
     * Used as the reference time for paged calls, so no item is left out for being too recent.
     */
    static final long NOW = Long.MAX_VALUE;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        signOut();
        // Clearing the started-activity queue means followNextActivity and getNextStartedActivity
        // see only activities opened during the test.
        shadowOf(Host.app()).clearNextStartedActivities();
    }

    @Test
    public void createAlbumOnMyProfileNeedsAName() {
        Host.signUp(email(), PASSWORD, "Me");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        // Tapping the editor on one's own snapshot detail opens the user profile.
        Host.click(SnapshotJobsTest.detail(card), R.id.btn_editor_snapshot_detail);
        Activity profile = Host.followNextActivity();
        assertTrue(profile instanceof UserProfileActivity);
        RecyclerView list = profile.findViewById(R.id.list_user_profile);
        // A RecyclerView binds only rows that are on screen, so the list is scrolled far down on
        // every poll until position 1, the album row, exists.
        assertTrue(Host.idleUntil(() -> {
            list.scrollBy(0, 100000);
            return item(list, 1) != null;
        }, WAIT));
        item(list, 1).findViewById(R.id.part_album_create_new).performClick();
        // With an empty title the toast appears and the dialog stays open for a second try.
        positive();
        assertEquals("앨범 제목을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_album_title)).setText(" Weekend ");
        positive();
        assertTrue(Host.idleUntil(() -> "Weekend".equals(text(item(list, 1), R.id.text_title_album_item)), WAIT));
        assertEquals("Weekend", read(new AlbumManager().getMyAlbumList(0, -1)).get(0).getName());
    }

    @Test
    public void viewAlbumPageByPage() {
        Host.signUp(email(), PASSWORD, "Me");
        List<String> ids = new ArrayList<>();
        // 21 snapshots are posted, Item0 first and so the oldest.
        for (int i = 0; i < 21; i++) ids.add(Host.postSnapshot("Item" + i, "Cafe", Host.LATITUDE, Host.LONGITUDE).getUuid().toString());
        AlbumInfo album = albumOf(ids);
        Activity screen = Host.start(AlbumDetailActivity.class, new Intent().putExtra(AlbumDetailActivity.KEY_ALBUM_INFO, album));
        assertEquals("Everything", text(screen.getWindow().getDecorView(), R.id.text_back_album_detail));
        RecyclerView list = screen.findViewById(R.id.list_collection_album_detail);
        // The adapter holds 22 rows for the 21 snapshots, so it has one row besides the snapshots.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 22, WAIT));

        list.scrollBy(0, 100000);
        // After the scroll the last position, 21, shows Item0, the oldest. The place text is the
        // item and the place joined by @.
        assertTrue(Host.idleUntil(() -> "Item0@Cafe".equals(text(item(list, 21), R.id.text_item_place_snapshot_item)), WAIT));
        // The count is still 22 after scrolling, so reaching the end loaded no extra rows.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void albumOnMapOpensItsSnapshots() {
        Host.signUp(email(), PASSWORD, "Me");
        SnapshotCard near = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        // The far snapshot lies 0.02 degrees north and east of the host location.
        SnapshotCard far = Host.postSnapshot("Noodles", "Diner", Host.LATITUDE + 0.02, Host.LONGITUDE + 0.02);
        AlbumInfo album = albumOf(List.of(near.getUuid().toString(), far.getUuid().toString()));
        Activity screen = Host.start(AlbumDetailActivity.class, new Intent().putExtra(AlbumDetailActivity.KEY_ALBUM_INFO, album));
        Host.click(screen, R.id.btn_show_map_album_detail);
        Activity map = Host.followNextActivity();
        assertTrue(map instanceof AlbumDetailMapActivity);
        assertEquals("Everything", text(map.getWindow().getDecorView(), R.id.text_back_album_detail_map));
        ChocoMapFragmentAlbumDetail fragment = (ChocoMapFragmentAlbumDetail) map.getFragmentManager().findFragmentByTag("mapFragment");
        GoogleMap googleMap = fragment.getMap();
        assertTrue(Host.idleUntil(() -> googleMap.getMarkers().size() == 2, WAIT));

        // Only the far marker lies north of LATITUDE + 0.01, so this clicks it.
        googleMap.clickMarker(googleMap.getMarkers().stream().filter(m -> m.getPosition().latitude > Host.LATITUDE + 0.01).findFirst().get());
        ViewGroup mapView = (ViewGroup) fragment.mTouchView.getChildAt(0);
        // The last child of the map view is clicked, and that click opens the detail screen for
        // the clicked marker.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SnapshotDetailViewActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries the far card, not the near one.
        assertEquals(far, opened.getParcelableExtra(SnapshotDetailViewActivity.KEY_SNAPSHOT_CARD));
    }

    @Test
    public void albumCallsEditRemoveAndDelete() {
        Host.signUp(email(), PASSWORD, "Me");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        AlbumManager albums = new AlbumManager();
        String albumId = read(albums.createAlbum("Old", "")).getUuid().toString();
        AlbumInfo edited = read(albums.editAlbumInfo(albumId, "New", "renamed"));
        assertEquals("New", edited.getName());
        assertEquals("renamed", edited.getDescription());

        // The id returned when adding a snapshot is the collection card's id. Removal below goes
        // by this id, not by the snapshot id.
        String collectionId = read(new SnapshotManager().addSnapshotToAlbum(card.getUuid().toString(), albumId)).toString();
        List<CollectionCard> collected = read(albums.getCollectionCardList(albumId, 20, NOW));
        assertEquals(collectionId, collected.get(0).getUuid());
        assertEquals(card, collected.get(0).getSnapshotCard());
        read(albums.removeSnapshotFromAlbum(albumId, collectionId));
        assertTrue(read(albums.getCollectionCardList(albumId, 20, NOW)).isEmpty());

        // The album created here was the only one, so the list is empty once it is deleted.
        read(albums.deleteAlbum(albumId));
        assertTrue(read(albums.getMyAlbumList(0, -1)).isEmpty());
    }

    @Test
    public void snapshotCallsScrapListsLikesRepliesAndSingleUpload() {
        Host.signUp(email(), PASSWORD, "Owner");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE, "dessert");
        String id = card.getUuid().toString();
        signOut();
        // The owner posts and signs out, so the scrap, like and reply calls below come from a
        // second user.
        User fan = Host.signUp(email(), PASSWORD, "Fan");
        SnapshotManager snapshots = new SnapshotManager();

        read(snapshots.addScrapSnapshot(id));
        assertEquals(List.of(card), read(snapshots.getMyScrapSnapshots(20, NOW)));
        read(snapshots.removeScrapSnapshot(id));
        assertTrue(read(snapshots.getMyScrapSnapshots(20, NOW)).isEmpty());

        read(snapshots.likeSnapshot(id));
        read(snapshots.postReply(id, "Nice"));
        assertEquals(fan.getUserId(), read(snapshots.getLikeInfoList(id, NOW, 20, true)).get(0).getUserId());
        assertEquals("Nice", read(snapshots.getRepliesOfSnapshot(id, NOW, 20, true)).get(0).getText());
        assertEquals(List.of(card), read(snapshots.getSnapshotCardsForUser(card.getUserId().toString(), 20, NOW)));
        // The fan has posted nothing yet, so the fan's own snapshot list is empty.
        assertTrue(read(snapshots.getMySnapshots(20, NOW)).isEmpty());

        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The upload builds a new card for the fan from the owner's card and a blank 30 by 30
        // photo; it keeps the item tag.
        SnapshotCard mine = read(snapshots.uploadSnapshot(card, photo, 1f));
        assertEquals(List.of(mine), read(snapshots.getMySnapshots(20, NOW)));
        assertEquals("Latte", mine.getItemTag().getName());
        // The recent cards come newest first: the fan's upload, then the owner's card.
        assertEquals(List.of(mine, card), read(snapshots.getRecentSnapshotCards(NOW, 2)));
        List<String> recent = read(new TagManager().getRecentlyUsedHashNames(3)).stream().map(HashName::getName).collect(Collectors.toList());
        // The fan's only upload was built from the owner's card, which carried the tag dessert,
        // and that is the only hash name returned.
        assertEquals(List.of("dessert"), recent);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareIntentCarriesPhotoWithLogo() {
        Host.signUp(email(), PASSWORD, "Me");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE, "coffee");
        Intent share = read(SnapshotManager.createIntentForShareSnapshotToOtherApps(card, false));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(card.getShareText(), share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is a file Uri, and its path is decoded back into a bitmap.
        Bitmap shared = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        int background = shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2);
        // The centre pixel is compared with one near the top-right corner: 93% across and 6% down,
        // for example (93, 6) on a 100 by 100 image. They must differ, so something is drawn there
        // over the background.
        assertNotEquals(background, shared.getPixel(shared.getWidth() * 93 / 100, shared.getHeight() * 6 / 100));
    }

    @Test
    public void passwordResetAndVerificationMails() {
        String email = email();
        Host.signUp(email, PASSWORD, "Me");
        signOut();
        // Both mail requests succeed while signed out when given the registered address and the
        // right password.
        read(User.sendMailForInitializePassword(email));
        read(User.sendMailAgainForCertifyUser(email, PASSWORD));
        try {
            read(User.sendMailAgainForCertifyUser(email, "wrong1"));
            fail("a wrong password was taken");
        } catch (RetrofitError error) {
            // A wrong password gives API code 40403, the same code the login screen shows for a
            // refused sign-in.
            assertEquals(40403, ErrorHandler.getAPIErrorCode(error));
        }
    }

    /** An album "Everything" of mine holding the snapshots, as the album lists hand it over. */
    private static AlbumInfo albumOf(List<String> snapshotIds) {
        // Creates the album and adds every snapshot in one call. It then fetches the album back
        // from the album list, so the screens get the AlbumInfo in the form the list returns.
        String albumId = read(new AlbumManager().createAlbum("Everything", "")).getUuid().toString();
        read(new SnapshotManager().addSnapshotListToAlbumList(snapshotIds, Collections.singletonList(albumId)));
        return read(new AlbumManager().getMyAlbumList(0, -1)).stream().filter(a -> a.getUuid().toString().equals(albumId)).findFirst().get();
    }
}
