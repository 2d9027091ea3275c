/*
 * Drives the detail screen of another user's snapshot while signed out. Like, reply and collect
 * each show the login toast and start the login screen for a result. The test signs a new user in
 * and delivers RESULT_OK back, after which the screen goes on with the action: the like is counted
 * on screen and on the server, the reply box opens and the collect dialog starts. Reporting from
 * the menu only shows the toast and starts nothing.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.alvivex.it.jobs.SnapshotJobsTest.PASSWORD;
import static com.alvivex.it.jobs.SnapshotJobsTest.WAIT;
import static com.alvivex.it.jobs.SnapshotJobsTest.detail;
import static com.alvivex.it.jobs.SnapshotJobsTest.email;
import static com.alvivex.it.jobs.SnapshotJobsTest.menu;
import static com.alvivex.it.jobs.SnapshotJobsTest.onServer;
import static com.alvivex.it.jobs.SnapshotJobsTest.othersSnapshot;
import static com.alvivex.it.jobs.SnapshotJobsTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class SnapshotDetailViewActivityTest {

    /** Signed out, like, reply and collect open the login screen; once signed in there, each goes on. Report only asks. */
    @Test
    public void signedOutActionsAskForLoginAndGoOnAfterIt() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        SnapshotCard card = othersSnapshot();
        SnapshotDetailViewActivity detail = detail(card);
        ShadowActivity screen = shadowOf(detail);
        String login = detail.getString(R.string.message_you_have_to_login);
        TextView likes = detail.findViewById(R.id.text_like_snapshot_detail);

        Host.click(detail, R.id.btn_like_snapshot_detail);
        assertEquals(login, ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Signing in happens before the result is delivered, as the login screen would have done
        // before finishing.
        Host.signUp(email(), PASSWORD, "Fan");
        screen.receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The like is sent only after the result arrives, so the count is polled instead of read
        // at once.
        assertTrue(Host.idleUntil(() -> likes.getText().toString().equals("1"), WAIT));
        // The server's copy of the card shows the like reached the server and not just the view.
        assertEquals(1, onServer(card).getLikedCount());

        // Each action starts from signed out again, so it too must pass through login.
        signOut();
        Host.click(detail, R.id.btn_reply_snapshot_detail);
        // Only the started intent is needed here, so the toast is not checked again.
        asked = screen.getNextStartedActivityForResult();
        Host.signUp(email(), PASSWORD, "Replier");
        screen.receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The reply part becomes visible once the result comes back.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.part_create_reply).getVisibility());

        signOut();
        Host.click(detail, R.id.btn_collect_snapshot_detail);
        asked = screen.getNextStartedActivityForResult();
        Host.signUp(email(), PASSWORD, "Collector");
        // Clearing leaves only what the result starts, so the next read is the collect dialog.
        shadowOf(Host.app()).clearNextStartedActivities();
        screen.receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent collect = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(AlertDialogCollectSnapshot.class.getName(), collect.getComponent().getClassName());

        signOut();
        // Resetting drops earlier toasts, so the check below can only see one raised by report.
        ShadowToast.reset();
        menu(detail, R.id.btn_report_popup_menu);
        assertEquals(login, ShadowToast.getTextOfLatestToast());
        // Nothing was started, so report does not open login.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
