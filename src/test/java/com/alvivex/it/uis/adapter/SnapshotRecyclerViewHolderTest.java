/*
 * Checks the like, collect and reply buttons of a card in another user's snapshot list while no
 * one is signed in. The list comes from UserProfileSnapshotListActivity, and the helpers item,
 * onServer, othersSnapshot and WAIT come from SnapshotJobsTest. Activity starts recorded while the
 * list opens are cleared first, so that each getNextStartedActivity returns the start caused by
 * the click just made.
 */
package com.alvivex.it.uis.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.activity.UserProfileSnapshotListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.alvivex.it.jobs.SnapshotJobsTest.WAIT;
import static com.alvivex.it.jobs.SnapshotJobsTest.item;
import static com.alvivex.it.jobs.SnapshotJobsTest.onServer;
import static com.alvivex.it.jobs.SnapshotJobsTest.othersSnapshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class SnapshotRecyclerViewHolderTest {

    /** Signed out, a list card's like and collect open the login screen and send nothing; reply opens the detail with its replies. */
    @Test
    public void signedOutCardButtonsAskForLogin() {
        // Only the server is started, with no sign-up, so the app has no signed-in user.
        Host.server();
        SnapshotCard card = othersSnapshot();
        RecyclerView cards = Host.start(UserProfileSnapshotListActivity.class, new Intent()
                .putExtra(UserProfileSnapshotListActivity.KEY_TARGET_USER_ID, card.getUserId().toString()))
                .findViewById(R.id.list_user_profile_snapshot_list);
        // Waits, at most WAIT, until the list has bound position 1, the card this test clicks.
        assertTrue(Host.idleUntil(() -> item(cards, 1) != null, WAIT));
        View item = item(cards, 1);
        shadowOf(Host.app()).clearNextStartedActivities();

        // Each click must show the login toast and start LoginActivity; getNextStartedActivity
        // consumes one recorded start per click.
        for (int button : new int[]{R.id.btn_like_snapshot_item, R.id.btn_collect_snapshot_item}) {
            item.findViewById(button).performClick();
            Host.idle(0);
            assertEquals(Host.app().getString(R.string.message_you_have_to_login), ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        }
        // The extra idle gives any request that was sent time to reach the server before the liked
        // count is checked to be 0.
        Host.idle(500);
        assertEquals(0, onServer(card).getLikedCount());

        item.findViewById(R.id.btn_reply_snapshot_item).performClick();
        Intent detail = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SnapshotDetailViewActivity.class.getName(), detail.getComponent().getClassName());
        // The extra's default is false, so the check fails if the detail screen is opened without
        // the reply flag.
        assertTrue(detail.getBooleanExtra(SnapshotDetailViewActivity.KEY_SHOW_REPLY_LIST, false));
    }
}
