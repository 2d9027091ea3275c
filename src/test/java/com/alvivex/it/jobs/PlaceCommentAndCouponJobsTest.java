/*
 * Drives three screens end to end under Robolectric: a place's comment chat, the coupon list a
 * place page hands on, and the signed-in user's own coupons. Each test starts from setUp's state
 * (Host.server(), a fixed location, no user), signs up through Host, seeds data with blocking
 * manager calls, starts the screen, then polls with Host.idleUntil before asserting. The row and
 * useButton helpers find a list row by any text under it, but only among rows laid out as ListView
 * children, which the 360 by 2000 dp screen keeps numerous.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.R;
import com.alvivex.it.actors.CouponManager;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.PlaceManager;
import com.alvivex.it.models.domain.CommentInfo;
import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.models.domain.PlaceInfo;
import com.alvivex.it.models.domain.PlaceSimple;
import com.alvivex.it.uis.activity.GalleryPlacetagActivity;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.MyCouponListActivity;
import com.alvivex.it.uis.activity.PlaceCouponListActivity;
import com.alvivex.it.uis.activity.TagChatActivity;
import com.alvivex.it.utils.Option;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 54-56 of the inventory: a place's comments, its coupons, and my coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PlaceCommentAndCouponJobsTest {
    /**
     * Fixed place object ids that the tests read (getPlaceInfo, postComment) but never create.
     */
    private static final String LATTE_FOREST = "6f1c2a40-0001-4d5e-9a10-000000000001";
    private static final String MACARON_ATELIER = "6f1c2a40-0002-4d5e-9a10-000000000002";
    /**
     * Upper bound in milliseconds for each Host.idleUntil poll; the tests assert its boolean
     * result, so a timeout fails the assertion instead of hanging.
     */
    private static final long WAIT_MS = 10000;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        // Every test begins signed out; placeComments depends on this to reach the login prompt
        // before it signs up.
        MyApplication.setUser(Option.None());
    }

    /** Job 54: read with paging, post (signed out: the login first), copy and delete my comment. */
    @Test
    public void placeComments() {
        // Both starts of TagChatActivity reuse this intent, so the signed-out and signed-in
        // screens open the same place.
        Intent extras = new Intent().putExtra(TagChatActivity.KEY_PLACE_OBJECT_ID, MACARON_ATELIER)
                .putExtra(TagChatActivity.KEY_PLACE_NAME, "마카롱공방");
        Activity signedOut = Host.start(TagChatActivity.class, extras);
        Host.type(signedOut, R.id.edit_tag_chat, "hello");
        Host.click(signedOut, R.id.btn_send_tag_chat);
        // Sending while signed out posts nothing: it toasts the login message and queues
        // LoginActivity, which getNextStartedActivity reads and removes.
        assertEquals(signedOut.getString(R.string.message_you_have_to_login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        Host.signUp("comments@example.com", "password1", "댓글러");
        // Eleven comments are posted and awaited one by one before the screen opens, so its first
        // load must hold exactly 11 with the oldest, old 1, at position 0.
        for (int i = 1; i <= 11; i++) new PlaceManager().postComment(MACARON_ATELIER, "old " + i).toBlocking().first();
        Activity chat = Host.start(TagChatActivity.class, extras);
        ListView list = chat.findViewById(R.id.list_tag_chat);
        assertTrue("older page loaded", Host.idleUntil(() -> list.getAdapter().getCount() == 11, WAIT_MS));
        assertEquals("old 1", ((CommentInfo) list.getAdapter().getItem(0)).getText());

        // Tapping send with the field still empty posts nothing and only shows the
        // please-enter-text toast.
        Host.click(chat, R.id.btn_send_tag_chat);
        assertTrue(Host.idleUntil(() -> "한마디를 입력해 주세요".equals(ShadowToast.getTextOfLatestToast()), WAIT_MS));
        Host.type(chat, R.id.edit_tag_chat, "맛있어요");
        Host.click(chat, R.id.btn_send_tag_chat);
        // A successful post appends one item, taking the count from 11 to 12.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 12, WAIT_MS));
        // Index 11 is the new comment; selecting it lays its row out, and the idle lets that
        // layout run before the view search.
        list.setSelection(11);
        Host.idle(0);

        // The long click goes to the text's parent view, the comment bubble, not to the TextView
        // itself.
        View bubble = (View) Host.findText(chat.getWindow().getDecorView(), "맛있어요").getParent();
        bubble.performLongClick();
        // In the long-press menu item 0 copies the text and item 1 asks to delete it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("맛있어요", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        bubble.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's positive button is an app view found by id, so it is clicked
        // directly rather than through AlertDialog.getButton.
        confirm.findViewById(R.id.btn_positive_dialog).performClick();
        assertTrue(Host.idleUntil(() -> !confirm.isShowing(), WAIT_MS));
        // Deletion is checked twice: the list drops from 12 to 11 here, and the server no longer
        // returns the comment below.
        assertEquals(11, list.getAdapter().getCount());
        List<CommentInfo> onServer = new PlaceManager().getCommentList(MACARON_ATELIER, System.currentTimeMillis(), 20, true).toBlocking().first();
        // The first comment fetched before now must be old 11, the newest one left, so the deleted
        // comment is gone from the server.
        assertEquals("old 11", onServer.get(0).getText());
    }

    /** Job 55: the place's coupons as its page passes them; an expired one can't be used, a usable one is used once. */
    @Test
    public void useCoupon() {
        Host.signUp("coupons@example.com", "password1", "쿠폰러");
        PlaceInfo place = new PlaceManager().getPlaceInfo(LATTE_FOREST).toBlocking().first();
        // The cast only works if getCoupons returns an ArrayList at runtime, which this putExtra
        // overload needs for a parcelable list.
        Intent extras = new Intent().putExtra(PlaceCouponListActivity.KEY_COUPON_LIST, (ArrayList<Coupon>) place.getCoupons())
                .putExtra(PlaceCouponListActivity.KEY_PLACE_SIMPLE, PlaceSimple.createNew(place.getPlace()));
        Activity screen = Host.start(PlaceCouponListActivity.class, extras);
        ListView list = screen.findViewById(R.id.list_place_coupon);
        // An expired coupon's use button shows the expired label instead of offering use.
        assertEquals("만료 됨", useButton(list, "케이크 10% 할인").getText().toString());
        // Using takes two taps in the row, the use button then the confirm button, and the second
        // opens the dialog.
        useButton(list, "아메리카노 1+1").performClick();
        row(list, "아메리카노 1+1").findViewById(R.id.btn_use_confirm_coupon_list_item).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.btn_positive_dialog).performClick();
        assertTrue(Host.idleUntil(() -> !confirm.isShowing(), WAIT_MS));
        // Idling after the dialog closes lets the row rebind before its label is read.
        Host.idle(0);
        assertEquals("사용 됨", useButton(list, "아메리카노 1+1").getText().toString());

        // Going back sets the activity result to the updated coupon list, whose first coupon must
        // now have progress 1.
        Host.click(screen, R.id.btn_back_coupon_list);
        List<Coupon> returned = shadowOf(screen).getResultIntent().getParcelableArrayListExtra(PlaceCouponListActivity.KEY_COUPON_LIST);
        assertEquals(1, returned.get(0).getProgress());
        // The server records the same use: the first of up to 10 coupons before now is the one
        // used, with progress 1.
        Coupon mine = new CouponManager().getMyCouponList(System.currentTimeMillis(), 10, true).toBlocking().first().get(0);
        assertEquals("아메리카노 1+1", mine.getName());
        assertEquals(1, mine.getProgress());
    }

    /** Job 56: my coupons, gained by posting at the place, with the days left; signed out, the screen closes. */
    @Test
    public void myCoupons() {
        Host.signUp("mycoupons@example.com", "password1", "내쿠폰");
        // The name and coordinates are those of the place PlaceProfileJobsTest posts at.
        Host.postSnapshot("라떼", "카페라떼숲", 37.5523, 126.9213);
        Activity screen = Host.start(MyCouponListActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list_coupon);
        // The list loads asynchronously, so the test waits for the row before reading it.
        assertTrue(Host.idleUntil(() -> row(list, "아메리카노 1+1") != null, WAIT_MS));
        // Each expected text is also the assertion message, so a failure names the missing one.
        for (String shown : List.of("카페라떼숲", "서울 마포구 와우산로 94", "29일 남음", "쿠폰 사용하기")) {
            assertNotNull(shown, Host.findText(row(list, "아메리카노 1+1"), shown));
        }
        // The expired coupon shows the elapsed text in place of the days left, and its use button
        // shows the expired label.
        assertNotNull(Host.findText(row(list, "케이크 10% 할인"), "지남"));
        assertEquals("만료 됨", useButton(list, "케이크 10% 할인").getText().toString());
        // The go-to-place button opens the place's page screen.
        row(list, "아메리카노 1+1").findViewById(R.id.btn_go_to_place_coupon_list_item).performClick();
        assertEquals(GalleryPlacetagActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        // Signing out while the screen is open is enough: the screen itself toasts that login is
        // needed and finishes.
        MyApplication.setUser(Option.None());
        assertTrue(Host.idleUntil(() -> "로그인이 필요합니다".equals(ShadowToast.getTextOfLatestToast()), WAIT_MS));
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns the first laid-out child with the text anywhere under it, or null; indices are child
     * positions, not adapter positions, so rows scrolled out of view are never found.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (Host.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    /**
     * Throws NullPointerException when no laid-out row shows the name, since row then returns
     * null.
     */
    private static TextView useButton(ListView list, String couponName) {
        return row(list, couponName).findViewById(R.id.btn_use_coupon_list_item);
    }
}
