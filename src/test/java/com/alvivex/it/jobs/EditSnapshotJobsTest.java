/*
 * Drives the snapshot edit screen under Robolectric, covering tag suggestions, moving the snapshot
 * through the location editor, saving an edit and cancelling one. Each test signs up, posts
 * snapshots through Host, starts EditSnapshotActivity with a card in its intent, then types and
 * clicks on views and polls the screen with Host.idleUntil until the expected texts appear. The
 * shownTexts and clickText helpers walk the view tree recursively and act only on shown views, so
 * they see what is on screen rather than what adapters hold. The saving test reads the stored
 * result back through SnapshotManager and TagManager.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.TagManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.services.sync.SyncAdapter;
import com.alvivex.it.uis.activity.AlertDialogCollectSnapshot;
import com.alvivex.it.uis.activity.EditLocationActivity;
import com.alvivex.it.uis.activity.EditSnapshotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 45, 48 and 50: tags and location while editing a snapshot, saving the edit, cancelling it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class)
public class EditSnapshotJobsTest {
    /**
     * Upper bound handed to every Host.idleUntil poll, which covers asynchronous work such as the
     * address lookup and the suggestion lists.
     */
    private static final long WAIT_MS = 15000;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with Host.server called and the device
        // location fixed at Host's coordinates, which the first address shown on the edit screen
        // is expected to match.
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
    }

    @Test
    public void suggestPlaceItemAndHashTagsAndRelocateOnTheMap() {
        User user = Host.signUp("suggest@example.com", "secret12", "Suggest");
        // The host's part: the system runs the app's sync adapter for the new account.
        new SyncAdapter(Host.app(), true).onPerformSync(user.getAccount(), new Bundle(),
                AccountAuthenticator.CONTENT_AUTHORITY, null, new SyncResult());
        // This first post carries the extra hash tag "노을", so that tag already exists when the
        // second card is edited; the hash suggestions are later scrolled to find it.
        Host.postSnapshot("Latte", "Corner", Host.LATITUDE, Host.LONGITUDE, "노을");
        // Only this second card, posted without hash tags, is opened for editing.
        SnapshotCard card = Host.postSnapshot("Tea", "Corner", Host.LATITUDE, Host.LONGITUDE);
        EditSnapshotActivity activity = Host.start(EditSnapshotActivity.class,
                new Intent().putExtra(EditSnapshotActivity.KEY_SNAPSHOT_CARD, card));
        // The address appears only after an asynchronous lookup, so the test polls for it instead
        // of asserting once.
        assertTrue(Host.idleUntil(() -> shownTexts(activity.findViewById(R.id.text_address_edit_snapshot)).contains("서울특별시 마포구 상수동"), WAIT_MS));

        // Focus is given before setText so that this field is the active one when its text
        // changes.
        EditText place = focus(activity, R.id.edit_place_tag_edit_snapshot);
        place.setText("카페");
        assertTrue(Host.idleUntil(() -> shownTexts(activity.findViewById(R.id.recycler_recommend_place_tag)).contains("카페라떼숲"), WAIT_MS));
        // A suggestion that does not contain the typed text must be absent, which shows the list
        // is filtered rather than merely populated.
        assertFalse(shownTexts(activity.findViewById(R.id.recycler_recommend_place_tag)).contains("마카롱공방"));
        // Picking a suggestion must copy its name into the field, as the next assertion checks.
        clickText(activity.findViewById(R.id.recycler_recommend_place_tag), "카페라떼숲");
        assertEquals("카페라떼숲", place.getText().toString());

        EditText item = focus(activity, R.id.edit_item_tag_edit_snapshot);
        item.setText("마");
        assertTrue(Host.idleUntil(() -> shownTexts(activity.findViewById(R.id.recycler_recommend_item_tag)).contains("마카롱"), WAIT_MS));
        clickText(activity.findViewById(R.id.recycler_recommend_item_tag), "마카롱");
        assertEquals("마카롱", item.getText().toString());

        EditText hash = focus(activity, R.id.edit_text_hash_in_create);
        RecyclerView hashSuggestions = (RecyclerView) activity.findViewById(R.id.recycler_recommend_hash_tag);
        // These tags are listed before anything is typed into the hash field.
        assertTrue(shownTexts(hashSuggestions).containsAll(Arrays.asList("달달", "디저트", "카페")));
        // RecyclerView lays out only the rows in view, so the last entry is not among the shown
        // texts until the list is scrolled to it.
        hashSuggestions.scrollToPosition(hashSuggestions.getAdapter().getItemCount() - 1);
        assertTrue(shownTexts(hashSuggestions).contains("노을"));
        hash.setText("디");
        assertTrue(Host.idleUntil(() -> shownTexts(activity.findViewById(R.id.recycler_recommend_hash_tag)).contains("디저트"), WAIT_MS));
        // After typing, the typed text itself is the second shown text in the list.
        assertEquals("디", shownTexts(activity.findViewById(R.id.recycler_recommend_hash_tag)).get(1));
        clickText(activity.findViewById(R.id.recycler_recommend_hash_tag), "디저트");
        assertTrue(shownTexts(activity.findViewById(R.id.tag_vertical_linear_layout_hash)).contains("디저트"));

        Host.click(activity, R.id.btn_edit_location_edit_snapshot);
        // Robolectric does not launch activities started for a result; the recorded request is
        // fetched so the test can start EditLocationActivity itself.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        EditLocationActivity editLocation = (EditLocationActivity) Host.start(request.intent);
        TextView search = (TextView) editLocation.findViewById(R.id.autocomplete_places);
        search.setText("성수");
        // The pauses before and after the search action give the typed text and the search time to
        // take effect before OK is pressed.
        Host.idle(500);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle(1500);
        Host.click(editLocation, R.id.btn_ok_edit_location);
        assertTrue(editLocation.isFinishing());
        // The editor's result code and intent are handed back by hand, standing in for the
        // system's result delivery.
        shadowOf(activity).receiveResult(request.intent, shadowOf(editLocation).getResultCode(), shadowOf(editLocation).getResultIntent());
        assertTrue(Host.idleUntil(() -> shownTexts(activity.findViewById(R.id.text_address_edit_snapshot)).contains("서울특별시 성동구 성수동"), WAIT_MS));
    }

    @Test
    public void editTagsAndSaveThenOfferAlbums() {
        Host.signUp("edit@example.com", "secret12", "Edit");
        SnapshotCard card = Host.postSnapshot("Latte", "EditPlace", Host.LATITUDE, Host.LONGITUDE, "old");
        EditSnapshotActivity activity = Host.start(EditSnapshotActivity.class,
                new Intent().putExtra(EditSnapshotActivity.KEY_SNAPSHOT_CARD, card));
        // "Flat White" is typed but "FlatWhite" is expected after saving, so the space is dropped
        // on the way from field to store.
        Host.type(activity, R.id.edit_item_tag_edit_snapshot, "Flat White");
        // findViewById returns the first matching view, so this deletes the first hash tag in the
        // layout, here the single tag "old".
        activity.findViewById(R.id.tag_vertical_linear_layout_hash).findViewById(R.id.btn_delete_hashtag).performClick();
        EditText hash = (EditText) activity.findViewById(R.id.edit_text_hash_in_create);
        hash.setText("new");
        // The DONE action turns the typed text into a hash tag; without it, "new" would not be
        // among the saved names.
        hash.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.click(activity, R.id.btn_upload_edit_snapshot);
        // Saving finishes the activity asynchronously; the next activity started on the
        // application must then be the album dialog.
        assertTrue(Host.idleUntil(activity::isFinishing, WAIT_MS));
        assertEquals(AlertDialogCollectSnapshot.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        // toBlocking().first() waits for the first emitted list; its first element is taken as the
        // edited card, the only snapshot this user posted.
        SnapshotCard saved = new SnapshotManager().getMySnapshots(10, Long.MAX_VALUE).toBlocking().first().get(0);
        assertEquals("FlatWhite", saved.getItemTag().getName());
        assertEquals(Arrays.asList("new"), saved.getHashtagNames());
        List<String> recent = new ArrayList<>();
        // Only three recent hash names are requested, and the test requires the just-saved "new"
        // to be among them.
        for (HashName name : new TagManager().getRecentlyUsedHashNames(3).toBlocking().first()) recent.add(name.getName());
        assertTrue(recent.contains("new"));
    }

    @Test
    public void cancelEditingAsksThenCloses() {
        Host.signUp("canceledit@example.com", "secret12", "Cancel");
        SnapshotCard card = Host.postSnapshot("Latte", "CancelPlace", Host.LATITUDE, Host.LONGITUDE);
        Activity activity = Host.start(EditSnapshotActivity.class, new Intent().putExtra(EditSnapshotActivity.KEY_SNAPSHOT_CARD, card));
        Host.click(activity, R.id.btn_back_edit_snapshot);
        // Pressing back must not close the screen at once; it only opens the confirmation dialog
        // checked below.
        assertFalse(activity.isFinishing());
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive_dialog);
        assertEquals(activity.getString(R.string.exit_editing_snapshot),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_title_dialog)).getText().toString());
        dialog.performClick();
        // Runs pending tasks so that the finish triggered by the positive button has taken effect
        // before the check.
        Host.idle(0);
        assertTrue(activity.isFinishing());
    }

    private static EditText focus(Activity activity, int id) {
        EditText field = (EditText) activity.findViewById(id);
        // Focus is requested before the caller sets text, for the field's focus-dependent
        // behaviour.
        field.requestFocus();
        return field;
    }

    /** The texts of the text views under the view that are shown, in layout order. */
    private static List<String> shownTexts(View view) {
        // A short idle lets pending layout and adapter binding finish, so the collected texts
        // reflect the current screen.
        Host.idle(100);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false for a hidden view and for every descendant of one, so returning here
        // skips whole hidden subtrees.
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Clicks every shown TextView whose text equals the given one, not just the first, and idles
     * after each recursive visit so each click's effects run.
     */
    private static void clickText(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
        Host.idle(100);
    }
}
