/*
 * Checks the place and hash tag suggestions that the edit screen shows while text is typed into
 * its tag fields, running under Robolectric with native graphics and the HostGeocoder shadow.
 * setUp starts the host server, fixes the location, signs up a new user and runs one sync for that
 * account before any screen opens. Each test posts snapshots through Host and opens the edit
 * screen on one card with edit. typeAndSuggest then types into a field, lets the looper run, and
 * gathers through collect the texts of the shown TextViews under the suggestion list, in layout
 * order.
 */
package com.alvivex.it.uis.adapter;

import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.services.sync.SyncAdapter;
import com.alvivex.it.uis.activity.EditSnapshotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The place and hash tag suggestions of the upload screens, seen on the edit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class)
public class RecommendedTagMatchingTest {

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        // The nanoTime suffix gives each setUp an e-mail address that no earlier test signed up
        // with.
        User user = Host.signUp("matching" + System.nanoTime() + "@example.com", "secret12", "Matching");
        // Calls the sync pass directly on the test thread for the new account, with a null
        // provider client, so the sync has finished before the edit screen opens.
        new SyncAdapter(Host.app(), true).onPerformSync(user.getAccount(), new Bundle(),
                AccountAuthenticator.CONTENT_AUTHORITY, null, new SyncResult());
    }

    private static EditSnapshotActivity edit(SnapshotCard card) {
        EditSnapshotActivity activity = Host.start(EditSnapshotActivity.class, new Intent().putExtra(EditSnapshotActivity.KEY_SNAPSHOT_CARD, card));
        // Lets the new screen run before its fields are touched, so the card's tags are loaded
        // when typing starts.
        Host.idle(1000);
        return activity;
    }

    private static List<String> typeAndSuggest(EditSnapshotActivity activity, int field, String text, int suggestions) {
        EditText edit = (EditText) activity.findViewById(field);
        // The field gets focus before its text changes, as it would when a user types into it.
        edit.requestFocus();
        edit.setText(text);
        // Lets the suggestion list react to the new text before its views are read.
        Host.idle(300);
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(suggestions), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children, so a hidden suggestion list
        // yields an empty list.
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // The recursion is depth-first and visits children in index order, so the header text
        // comes out ahead of the rows.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void placeNamesContainingTheKeywordComeExactNameFirstAndNoneHidesTheList() {
        // A second snapshot whose place is "Corner", 0.003 degrees of latitude north of the user
        // (about 330 m), so two places near the user contain the keyword.
        Host.postSnapshot("Tea", "Corner", Host.LATITUDE + 0.003, Host.LONGITUDE);
        EditSnapshotActivity activity = edit(Host.postSnapshot("Cake", "TeaCorner", Host.LATITUDE, Host.LONGITUDE));
        // "Corner" equals the keyword and comes first; "TeaCorner" only contains it and follows.
        // The header text leads whenever the list is shown.
        assertEquals(Arrays.asList("추천 태그", "Corner", "TeaCorner"),
                typeAndSuggest(activity, R.id.edit_place_tag_edit_snapshot, "Corner", R.id.recycler_recommend_place_tag));
        // No place contains "Nowhere", so the list is hidden and collect returns nothing.
        assertEquals(Arrays.asList(), typeAndSuggest(activity, R.id.edit_place_tag_edit_snapshot, "Nowhere", R.id.recycler_recommend_place_tag));
    }

    @Test
    public void hashNamesContainingTheKeywordFollowItMostPopularFirstLeavingOutAddedOnes() {
        EditSnapshotActivity activity = edit(Host.postSnapshot("Cake", "HashPlace", Host.LATITUDE, Host.LONGITUDE, "카페"));
        int field = R.id.edit_text_hash_in_create, suggestions = R.id.recycler_recommend_hash_tag;
        // The typed keyword follows the header, then the tags that contain it; the test expects
        // 디저트 before 데이트, in the order of popularity that the test name describes.
        assertEquals(Arrays.asList("추천 태그", "트", "디저트", "데이트"), typeAndSuggest(activity, field, "트", suggestions));
        // When the keyword equals an existing tag it is listed once, not twice.
        assertEquals(Arrays.asList("추천 태그", "디저트"), typeAndSuggest(activity, field, "디저트", suggestions));
        // 카페 is already on the card, so it is left out; with nothing else to show, the list hides.
        assertEquals(Arrays.asList(), typeAndSuggest(activity, field, "카페", suggestions));

        ((EditText) activity.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle(0);
        // Pressing Done with 카페 still in the field tries to add a tag the card already has, and
        // the add is refused with the same-tag toast.
        assertEquals(activity.getString(R.string.message_already_have_same_tag), ShadowToast.getTextOfLatestToast());
        typeAndSuggest(activity, field, "달 달", suggestions);
        ((EditText) activity.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        List<String> chips = new ArrayList<>();
        collect(activity.findViewById(R.id.tag_vertical_linear_layout_hash), chips);
        // Passing chips.toString() as the message shows the gathered chips if the check fails; the
        // typed "달 달" is stored as "달달", with its space removed.
        assertTrue(chips.toString(), chips.containsAll(Arrays.asList("카페", "달달")));
        assertFalse(chips.contains("달 달"));
    }
}
