/*
 * Checks that a delete refused by the server leaves its confirm dialog open, with the dialog's
 * loading view gone. The user posts a snapshot and one reply, then opens two detail screens on the
 * same card. The delete made from the first screen succeeds, so the same delete from the second
 * screen is refused. The reply is deleted first, through a long click and the dialog's list; the
 * snapshot is deleted next, through the popup menu. The helpers detail, menu, positive, read,
 * replyRow and WAIT come from SnapshotJobsTest.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alvivex.it.jobs.SnapshotJobsTest.PASSWORD;
import static com.alvivex.it.jobs.SnapshotJobsTest.WAIT;
import static com.alvivex.it.jobs.SnapshotJobsTest.detail;
import static com.alvivex.it.jobs.SnapshotJobsTest.email;
import static com.alvivex.it.jobs.SnapshotJobsTest.menu;
import static com.alvivex.it.jobs.SnapshotJobsTest.positive;
import static com.alvivex.it.jobs.SnapshotJobsTest.read;
import static com.alvivex.it.jobs.SnapshotJobsTest.replyRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class DeleteConfirmDialogsTest {

    /** A reply or snapshot already deleted from another screen: the server refuses, the dialog says so and stays open. */
    @Test
    public void refusedDeletesKeepTheirDialogOpen() {
        Host.server();
        Host.signUp(email(), PASSWORD, "Me");
        SnapshotCard card = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        // The reply is posted through SnapshotManager before either screen opens, so both screens
        // load it.
        read(new SnapshotManager().postReply(card.getUuid().toString(), "Mine"));
        SnapshotDetailViewActivity first = detail(card), second = detail(card);
        // The reply deletes and the snapshot deletes are both checked against these two toast
        // texts.
        String deletedText = first.getString(R.string.message_delete_snapshot_success), failed = first.getString(R.string.message_delete_snapshot_fail);

        for (SnapshotDetailViewActivity screen : new SnapshotDetailViewActivity[]{first, second}) {
            assertTrue(Host.idleUntil(() -> replyRow(screen, "Mine") != null, WAIT));
            replyRow(screen, "Mine").performLongClick();
            // Item 1 of the long-click list dialog is the delete choice; positive() then confirms
            // it in the dialog that follows.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            positive();
            assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT));
            // The first screen removes the reply and gets the success toast; on the second screen
            // the reply is already gone, so the delete is refused.
            assertEquals(screen == first ? deletedText : failed, ShadowToast.getTextOfLatestToast());
            // Clears the toast so that the next wait sees a new toast and not the one from this
            // round.
            ShadowToast.reset();
        }
        // The latest dialog is the second screen's reply confirm.
        assertRefusedDialogStays();

        menu(first, R.id.btn_delete_popup_menu);
        positive();
        // A successful snapshot delete finishes the first screen.
        assertTrue(Host.idleUntil(first::isFinishing, WAIT));
        ShadowToast.reset();
        menu(second, R.id.btn_delete_popup_menu);
        positive();
        // Waits for the failure text in particular, since other toasts may appear first.
        assertTrue(Host.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertRefusedDialogStays();
        assertFalse(second.isFinishing());
    }

    private static void assertRefusedDialogStays() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // After the refusal the loading view is back to GONE while the dialog stays shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_view_dialog).getVisibility());
    }
}
