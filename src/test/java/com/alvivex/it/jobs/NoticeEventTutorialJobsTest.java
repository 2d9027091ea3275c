/*
 * Exercises a notice's detail screen, the calligraphy event dialog and pop-up, and the tutorial
 * pager under Robolectric with a 360 by 2000 dp screen. setUp starts Host's server, fixes the
 * location and clears the signed-in user, and the notice and event tests then sign up first. Those
 * tests act through clicks and typing, poll the UI with Host.idleUntil, and confirm stored results
 * by reading back through NoticeManager or SnapshotManager. The tutorial test sets pager pages
 * directly and checks the dot colours and the skip button.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NewsManager;
import com.alvivex.it.actors.NoticeManager;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.Notice;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.AlertDialogEventCalliActivity;
import com.alvivex.it.uis.activity.NoticeDetailViewActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.activity.TutorialFirstActivity;
import com.alvivex.it.utils.Option;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 57, 59 and 60 of the inventory: a notice, the calligraphy event, the tutorial pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.alvivex.it.HostGeocoder.class, qualifiers = "w360dp-h2000dp")
public class NoticeEventTutorialJobsTest {
    /**
     * Upper bound handed to each Host.idleUntil poll in this class.
     */
    private static final long WAIT_MS = 10000;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        // Clears any user left over from an earlier test, so the tutorial test runs with no one
        // signed in.
        MyApplication.setUser(Option.None());
    }

    /** Job 57: the news feed's notice read, liked and unliked, replied to, and my reply deleted. */
    @Test
    public void notice() {
        Host.signUp("notice@example.com", "password1", "공지독자");
        // toBlocking().first() waits for the first nearby-news result, and its first notice is the
        // one opened.
        Notice notice = new NewsManager().getNearbyNews(Host.LATITUDE, Host.LONGITUDE, 0, 10).toBlocking().first().getNotices().get(0);
        Activity screen = Host.start(NoticeDetailViewActivity.class, new Intent().putExtra(NoticeDetailViewActivity.KEY_NOTICE, notice));
        View root = screen.getWindow().getDecorView();
        assertTrue(Host.visibleTexts(root).contains("포토플레이스에 오신 것을 환영합니다"));
        TextView likes = screen.findViewById(R.id.text_like_notice_detail), replies = screen.findViewById(R.id.text_reply_notice_detail);

        Host.click(screen, R.id.btn_like_notice_detail);
        // One poll checks both the liker's name and the count, because they can update at
        // different moments; the second click must reverse both.
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(root).contains("공지독자") && likes.getText().toString().equals("1"), WAIT_MS));
        Host.click(screen, R.id.btn_like_notice_detail);
        assertTrue(Host.idleUntil(() -> !Host.visibleTexts(root).contains("공지독자") && likes.getText().toString().equals("0"), WAIT_MS));

        Host.click(screen, R.id.btn_reply_notice_detail);
        Host.type(screen, R.id.edit_reply, "잘 읽었어요");
        Host.click(screen, R.id.btn_send_reply);
        // The reply counter must reach 1 together with the reply text appearing.
        assertTrue(Host.idleUntil(() -> Host.findText(root, "잘 읽었어요") != null && replies.getText().toString().equals("1"), WAIT_MS));

        ((View) Host.findText(root, "잘 읽었어요").getParent().getParent()).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.btn_positive_dialog).performClick();
        // Waits for the confirmation dialog to close before reading the counter, which must be
        // back to 0.
        assertTrue(Host.idleUntil(() -> !confirm.isShowing(), WAIT_MS));
        assertEquals("0", replies.getText().toString());
        // Reads the notice's replies back from the store, so the deletion is checked beyond what
        // the screen shows.
        assertTrue(new NoticeManager().getRepliesOfNotice(notice.getUuid().toString(), System.currentTimeMillis(), -1, true).toBlocking().first().isEmpty());
    }

    /**
     * Job 59: calligraphy text for a snapshot's event, from the snapshot detail (empty text refused,
     * then sent) and from the pop-up activity for a snapshot whose event has ended.
     */
    @Test
    public void calligraphyEvent() {
        Host.signUp("calligraphy@example.com", "password1", "캘리");
        SnapshotCard open = Host.postSnapshot("라떼", "카페라떼숲", 37.5523, 126.9213);
        SnapshotCard ended = Host.postSnapshot("마카롱", "마카롱공방", 37.5507, 126.9186);

        Activity detail = Host.start(SnapshotDetailViewActivity.class, new Intent().putExtra(SnapshotDetailViewActivity.KEY_SNAPSHOT_CARD, open));
        Host.click(detail, R.id.btn_event_calli_snapshot_detail);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing send with the text field still empty must raise the refusal toast while the
        // dialog stays open for the next attempt.
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        assertTrue(Host.idleUntil(() -> "내용을 입력해 주세요".equals(ShadowToast.getTextOfLatestToast()), WAIT_MS));
        ((EditText) dialog.findViewById(R.id.edit_event_calli_dialog)).setText("숲속의 라떼 한 잔");
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        assertTrue(Host.idleUntil(() -> "성공적으로 신청했습니다".equals(ShadowToast.getTextOfLatestToast()), WAIT_MS));
        // After a successful send the dialog must be dismissed.
        assertFalse(dialog.isShowing());
        SnapshotCard sent = new SnapshotManager().getSnapshotDetailInfo(open.getUuid().toString(), 0, 0).toBlocking().first().getSnapshot();
        assertEquals("숲속의 라떼 한 잔", sent.getCalligraphy());
        // The stored snapshot must hold the sent text and report a calligraphy photo.
        assertTrue(sent.haveCalliPhoto());

        Activity popUp = Host.start(AlertDialogEventCalliActivity.class, new Intent().putExtra(AlertDialogEventCalliActivity.KEY_SNAPSHOT_CARD, ended));
        Host.type(popUp, R.id.edit_text_event_calli, "달콤한 마카롱");
        Host.click(popUp, R.id.btn_send_event_calli);
        assertTrue(Host.idleUntil(() -> "이벤트가 종료되었습니다. 죄송합니다.".equals(ShadowToast.getTextOfLatestToast()), WAIT_MS));
        // After the refusal the send button is disabled, so the same text cannot be sent again
        // from this screen.
        assertFalse(popUp.findViewById(R.id.btn_send_event_calli).isEnabled());
    }

    /** Job 60: the tutorial turned page by page: a red dot for pages 0-3, skip on page 4, which closes it. */
    @Test
    public void tutorial() {
        Activity tutorial = Host.start(TutorialFirstActivity.class, new Intent());
        ViewPager pager = tutorial.findViewById(R.id.view_pager_tutorial);
        int[] dots = {R.id.page_dot_tutorial_0, R.id.page_dot_tutorial_1, R.id.page_dot_tutorial_2, R.id.page_dot_tutorial_3};
        // Pages 0 to 3 each have a dot view; the current page's dot must be red, and skip stays
        // hidden on these pages.
        for (int page = 0; page < dots.length; page++) {
            pager.setCurrentItem(page);
            // Runs pending pager work before the page, dot colour and skip button are read.
            Host.idle(0);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(Color.RED, ((ColorDrawable) tutorial.findViewById(dots[page]).getBackground()).getColor());
            assertFalse(tutorial.findViewById(R.id.btn_skip_tutorial).isShown());
        }
        // Page 4 has no entry in the dots array; here the dot strip is hidden and skip is shown,
        // and clicking skip must finish the activity.
        pager.setCurrentItem(4);
        Host.idle(0);
        assertFalse(tutorial.findViewById(R.id.part_page_dot_tutorial).isShown());
        Host.click(tutorial, R.id.btn_skip_tutorial);
        assertTrue(tutorial.isFinishing());
    }
}
