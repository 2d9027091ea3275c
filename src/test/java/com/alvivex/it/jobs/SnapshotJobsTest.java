/*
 * Robolectric tests of what a user does with a snapshot: liking, replying, copying and deleting
 * replies, sharing, reporting, collecting into albums and deleting. Most tests first create a
 * snapshot as one user, sign out, sign up as a second user and open the detail screen. Each UI
 * action is then checked against what the server returns, read back through the app's own managers
 * with blocking `Observable` calls. The public static helpers below hold the shared setup, dialog
 * and list handling, so other test classes can reuse them.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.uis.activity.AlbumDetailActivity;
import com.alvivex.it.uis.activity.AlertDialogCollectSnapshot;
import com.alvivex.it.uis.activity.AlertDialogCollectedAlbumList;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.activity.UserProfileSnapshotListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34-40 and 49 of inventory/jobs.md: what a user does with a snapshot on its detail screen and list cards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class SnapshotJobsTest {
    /**
     * One password for every account these tests create; only the emails differ.
     */
    public static final String PASSWORD = "secret1";
    /**
     * Timeout passed to every `Host.idleUntil` in this class.
     */
    public static final long WAIT = 8000;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        // Clears any user left signed in by an earlier test, so each test starts signed out.
        signOut();
        // Drops queued started activities, so `followNextActivity` and `getNextStartedActivity`
        // see only intents from this test.
        shadowOf(Host.app()).clearNextStartedActivities();
    }

    @Test
    public void likeAndUnlikeOnDetailThenLikeOnListCard() {
        // The snapshot's owner signs out first, so the liker below is a different user from the
        // owner.
        SnapshotCard card = othersSnapshot();
        Host.signUp(email(), PASSWORD, "Fan");
        SnapshotDetailViewActivity detail = detail(card);
        TextView likes = detail.findViewById(R.id.text_like_snapshot_detail);
        Host.click(detail, R.id.btn_like_snapshot_detail);
        assertTrue(Host.idleUntil(() -> likes.getText().toString().equals("1"), WAIT));
        assertEquals(1, onServer(card).getLikedCount());
        Host.click(detail, R.id.btn_like_snapshot_detail);
        assertTrue(Host.idleUntil(() -> likes.getText().toString().equals("0"), WAIT));
        assertEquals(0, onServer(card).getLikedCount());

        Activity list = Host.start(UserProfileSnapshotListActivity.class, new Intent()
                .putExtra(UserProfileSnapshotListActivity.KEY_TARGET_USER_ID, card.getUserId().toString()));
        RecyclerView cards = list.findViewById(R.id.list_user_profile_snapshot_list);
        // Waits until position 1 of the owner's list has a laid-out view, which is the card liked
        // here.
        assertTrue(Host.idleUntil(() -> item(cards, 1) != null, WAIT));
        item(cards, 1).findViewById(R.id.btn_like_snapshot_item).performClick();
        assertTrue(Host.idleUntil(() -> "1".equals(text(item(cards, 1), R.id.text_like_snapshot_item)), WAIT));
        assertEquals(1, onServer(card).getLikedCount());
    }

    @Test
    public void replyToSnapshot() {
        SnapshotCard card = othersSnapshot();
        Host.signUp(email(), PASSWORD, "Fan");
        SnapshotDetailViewActivity detail = detail(card);
        Host.click(detail, R.id.btn_reply_snapshot_detail);
        // Tapping reply reveals the input panel; sending before it shows would find no field to
        // type into.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.part_create_reply).getVisibility());
        Host.type(detail, R.id.edit_reply, "Looks great");
        Host.click(detail, R.id.btn_send_reply);
        assertTrue(Host.idleUntil(() -> replyRow(detail, "Looks great") != null, WAIT));
        // The reply count is read from the whole window, since the view may sit inside the reply
        // list's header and not in the activity's content view.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.text_reply_snapshot_detail));
        assertEquals(1, onServer(card).getRepliesCount());
    }

    @Test
    public void copyAndDeleteMyReply() {
        SnapshotCard card = othersSnapshot();
        Host.signUp(email(), PASSWORD, "Fan");
        // The reply is posted through the API before the screen opens, so it is the fan's own
        // reply and the detail screen loads it.
        read(new SnapshotManager().postReply(card.getUuid().toString(), "Mine"));
        SnapshotDetailViewActivity detail = detail(card);
        assertTrue(Host.idleUntil(() -> replyRow(detail, "Mine") != null, WAIT));

        replyRow(detail, "Mine").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        replyRow(detail, "Mine").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        positive();
        assertTrue(Host.idleUntil(() -> replyRow(detail, "Mine") == null, WAIT));
        assertEquals(detail.getString(R.string.message_delete_snapshot_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, onServer(card).getRepliesCount());
    }

    @Test
    public void shareSnapshotLink() {
        Host.signUp(email(), PASSWORD, "Owner");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        SnapshotDetailViewActivity detail = detail(card);
        menu(detail, R.id.btn_share_popup_menu);
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The share subject joins the snapshot's two texts as "title @place", here "Latte" and
        // "Cafe".
        assertEquals("Latte @Cafe", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(APIClient.getUrlSnapshotShare(card.getUuid().toString()), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportThenCancelReport() {
        SnapshotCard card = othersSnapshot();
        Host.signUp(email(), PASSWORD, "Fan");
        SnapshotDetailViewActivity detail = detail(card);
        TextView report = detail.findViewById(R.id.text_report_popup_menu);
        menu(detail, R.id.btn_report_popup_menu);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.edit_report_reason)).setText("spam");
        positive();
        assertTrue(Host.idleUntil(() -> !dialog.isShowing(), WAIT));
        assertEquals(detail.getString(R.string.menu_report_cancel), report.getText().toString());
        assertTrue(onServer(card).isReported());

        menu(detail, R.id.btn_report_popup_menu);
        assertTrue(Host.idleUntil(() -> report.getText().toString().equals(detail.getString(R.string.menu_report)), WAIT));
        assertFalse(onServer(card).isReported());
    }

    @Test
    public void collectIntoNewAlbum() {
        SnapshotCard card = othersSnapshot();
        Host.signUp(email(), PASSWORD, "Collector");
        SnapshotDetailViewActivity detail = detail(card);
        Host.click(detail, R.id.btn_collect_snapshot_detail);
        Activity collect = Host.followNextActivity();
        assertTrue(collect instanceof AlertDialogCollectSnapshot);
        RecyclerView albums = collect.findViewById(R.id.list_album_collect_snapshot);
        // Before any album exists the list holds a single row, and tapping it opens the new-album
        // dialog.
        assertTrue(Host.idleUntil(() -> albums.getAdapter().getItemCount() == 1, WAIT));

        click(item(albums, 0), R.id.part_album_album_select);
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_album_title)).setText("Cafes");
        positive();
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(collect.getWindow().getDecorView()).contains("Cafes"), WAIT));
        // After creation the new album is at position 1, and it is the one selected for
        // collecting.
        click(item(albums, 1), R.id.part_album_album_select);
        Host.click(collect, R.id.btn_ok_collect_snapshot);
        assertTrue(Host.idleUntil(collect::isFinishing, WAIT));

        assertEquals("Cafes", read(new SnapshotManager().getMyAlbumListForThisSnapshot(card.getUuid().toString())).getCollected().get(0).getName());
        View albumCount = detail.findViewById(R.id.text_album_count_snapshot_detail);
        // The count label must be visible and match the exact sentence, which is rebuilt once the
        // collect screen finishes.
        assertTrue(Host.idleUntil(() -> albumCount.isShown() && "현재 1개의 앨범에 속해 있습니다".equals(text(detail.getWindow().getDecorView(), R.id.text_album_count_snapshot_detail)), WAIT));
    }

    @Test
    public void seeAlbumsHoldingSnapshotAndOpenOne() {
        Host.signUp(email(), PASSWORD, "Owner");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        AlbumInfo album = read(new AlbumManager().createAlbum("Trips", "summer"));
        read(new SnapshotManager().addSnapshotListToAlbumList(Collections.singletonList(card.getUuid().toString()),
                Collections.singletonList(album.getUuid().toString())));
        // The detail opens with the server's copy of the card, because the locally posted card
        // does not yet reflect the album it was added to.
        SnapshotDetailViewActivity detail = detail(onServer(card));
        Host.click(detail, R.id.btn_show_more_album_snapshot_detail);
        Activity holding = Host.followNextActivity();
        assertTrue(holding instanceof AlertDialogCollectedAlbumList);
        RecyclerView albums = holding.findViewById(R.id.list_collected_album_list);
        assertTrue(Host.idleUntil(() -> "Trips".equals(text(item(albums, 0), R.id.text_title_album_item)), WAIT));

        item(albums, 0).performClick();
        Activity opened = Host.followNextActivity();
        assertTrue(opened instanceof AlbumDetailActivity);
        assertEquals("Trips", text(opened.getWindow().getDecorView(), R.id.text_back_album_detail));
    }

    @Test
    public void deleteMySnapshotDropsItFromLists() {
        Host.signUp(email(), PASSWORD, "Owner");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        Activity list = Host.start(UserProfileSnapshotListActivity.class, new Intent()
                .putExtra(UserProfileSnapshotListActivity.KEY_TARGET_USER_ID, card.getUserId().toString()));
        RecyclerView cards = list.findViewById(R.id.list_user_profile_snapshot_list);
        assertTrue(Host.idleUntil(() -> item(cards, 1) != null, WAIT));
        int shown = cards.getAdapter().getItemCount();

        SnapshotDetailViewActivity detail = detail(card);
        menu(detail, R.id.btn_delete_popup_menu);
        positive();
        assertTrue(Host.idleUntil(detail::isFinishing, WAIT));
        assertEquals(detail.getString(R.string.message_delete_snapshot_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.idleUntil(() -> cards.getAdapter().getItemCount() == shown - 1, WAIT));
        // Asks for the user's own snapshots up to now, up to 20 of them; none may remain.
        assertTrue(read(new SnapshotManager().getMySnapshots(20, System.currentTimeMillis())).isEmpty());
    }

    // ---- the host's part and read-backs ----

    public static String email() {
        // Eight characters of a random UUID give each run a fresh account, so sign-ups never
        // collide with accounts left on the server.
        return UUID.randomUUID().toString().substring(0, 8) + "@test.example";
    }

    public static void signOut() {
        // Signs out locally only when someone is signed in; the idle lets its posted work run.
        if (MyApplication.getCurrentUser().isDefined()) MyApplication.getCurrentUser().get().signOutFromLocal();
        Host.idle(0);
    }

    /** A snapshot posted by a user of its own, who then signs out. */
    public static SnapshotCard othersSnapshot() {
        Host.signUp(email(), PASSWORD, "Owner");
        // The extra "coffee" argument sets something beyond the three-argument form used elsewhere
        // in this class.
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE, "coffee");
        signOut();
        return card;
    }

    public static SnapshotDetailViewActivity detail(SnapshotCard card) {
        // The card travels as an intent extra; the detail screen builds itself from it.
        return Host.start(SnapshotDetailViewActivity.class, new Intent().putExtra(SnapshotDetailViewActivity.KEY_SNAPSHOT_CARD, card));
    }

    public static void menu(Activity detail, int item) {
        // Menu entries exist only after the overflow menu is opened, so the two clicks must come
        // in this order.
        Host.click(detail, R.id.btn_show_more_menu_snapshot_detail);
        Host.click(detail, item);
    }

    /** Presses the positive button of the dialog shown last. */
    public static void positive() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive_dialog).performClick();
        Host.idle(0);
    }

    public static void click(View view, int id) {
        view.findViewById(id).performClick();
        Host.idle(0);
    }

    public static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while the position is not laid out, which lets `idleUntil` lambdas call
        // this before the list has loaded.
        return holder == null ? null : holder.itemView;
    }

    public static String text(View view, int id) {
        // Null-tolerant for the same reason: `item` may return null during polling.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of the detail's reply list that shows the text, or null. */
    public static View replyRow(Activity detail, String text) {
        ListView list = detail.findViewById(R.id.list_snapshot_reply);
        // Scrolls to the last row so the newest replies are laid out; only rows currently attached
        // as children are searched.
        list.setSelection(list.getCount() - 1);
        Host.idle(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.part_reply_info);
            // Rows whose reply part is hidden are skipped, so only a row that is showing the reply
            // counts as a match.
            if (row != null && row.getVisibility() == View.VISIBLE && text.equals(text(row, R.id.text_content_reply))) return row;
        }
        return null;
    }

    public static <T> T read(Observable<T> call) {
        // Blocks for the first emission; an error or empty stream throws and fails the test.
        return call.toBlocking().first();
    }

    /** The snapshot as the server now shows it to the signed-in user. */
    public static SnapshotCard onServer(SnapshotCard card) {
        // Null is passed for the last two arguments, and the card's counts and flags come from the
        // signed-in user's view of the server.
        return read(new SnapshotManager().getSnapshotDetailInfo(card.getUuid().toString(), null, null)).getSnapshot();
    }
}
