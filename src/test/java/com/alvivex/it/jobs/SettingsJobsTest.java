/*
 * Robolectric tests that drive the Settings screen and the screens it opens, end to end against
 * the test server from `Host`. Each test signs up or signs in as needed, taps views by id, and
 * then checks three things: what the UI shows, what `AccountManager` or `Preference` holds, and
 * what the server returns when read back. The helpers `fill` and `confirm` always act on the
 * latest `AlertDialog`, so a test must finish with one dialog before another opens. Asynchronous
 * results are awaited with `Host.idleUntil` and its boolean is asserted, so a condition that never
 * comes true fails the test rather than hanging it.
 */
package com.alvivex.it.jobs;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostCamera;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.ProfileManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.services.image.S3Client;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.uis.activity.ChangeProfilePhotoActivity;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.PolicyDetailActivity;
import com.alvivex.it.uis.activity.SettingsActivity;
import com.alvivex.it.uis.activity.SettingsNotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-10 and 12-15: the Settings screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    /**
     * Runs before every test so that sign-up, profile reads and image downloads below have a
     * server to talk to.
     */
    @Before
    public void startServer() {
        Host.server();
    }

    private static SettingsActivity settings() {
        return Host.start(SettingsActivity.class, new Intent());
    }

    /**
     * Casts to `TextView`, so the id must name a text-bearing view or the call throws
     * `ClassCastException`.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * `Checkable` covers both the switch and the check boxes of the notification screen.
     */
    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    /** Types into a field of the latest dialog. */
    private static AlertDialog fill(int field, String text) {
        // Always the most recent dialog, so this only reaches the intended dialog while no newer
        // one has opened; returning it lets a test keep it for `isShowing` checks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(field)).setText(text);
        return dialog;
    }

    /** Taps the positive button of the latest dialog. */
    private static AlertDialog confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialogs here use a custom positive button id rather than the standard `AlertDialog`
        // button, so it is found by view id.
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        // Runs posted main-thread work so validation toasts and dialog dismissal happen before the
        // caller asserts.
        Host.idle(0);
        return dialog;
    }

    private static boolean toastShown(Activity activity, int message) {
        String text = activity.getString(message);
        // `showedToast` matches any toast shown so far in the test, not only the latest, so an
        // identical earlier message would also satisfy it.
        return Host.idleUntil(() -> ShadowToast.showedToast(text), 10000);
    }

    @Test
    public void signOutSwitchesToTheSignedOutPanel() {
        Host.signUp("job7@example.com", "secret7", "Seven");
        SettingsActivity settings = settings();
        Host.click(settings, R.id.btn_logout);

        // Sign-out finishes asynchronously; the panels are checked only after the current user has
        // become empty.
        assertTrue(Host.idleUntil(() -> MyApplication.getCurrentUser().isEmpty(), 10000));
        assertEquals(View.VISIBLE, visibility(settings, R.id.part_other_user_settings));
        assertEquals(View.GONE, visibility(settings, R.id.part_login_user_settings));
        // Sign-out must also remove the app's account from the system `AccountManager`, not just
        // the in-memory user.
        assertEquals(0, AccountManager.get(settings).getAccountsByType(AccountAuthenticator.ACCOUNT_TYPE).length);
    }

    @Test
    public void deactivateRefusesAWrongPasswordThenRemovesTheAccountAndItsDatabase() {
        User user = Host.signUp("job8@example.com", "secret8", "Eight");
        user.getDatabaseAdapter().downSyncHashNames(Collections.singletonList(HashName.createNewOne("dessert", 3, 1)));
        assertEquals(1, user.getDatabaseAdapter().getHashNameRecentlyUsed(3).size());
        SettingsActivity settings = settings();
        Host.click(settings, R.id.btn_delete_account);

        // The first confirm is sent with the password field still empty, which must prompt for the
        // password instead of calling the server.
        AlertDialog dialog = confirm();
        assertTrue(toastShown(settings, R.string.message_enter_your_password_to_deactivate));
        fill(R.id.edit_password_deactivate_account_dialog, "wrong8");
        confirm();
        assertTrue(toastShown(settings, R.string.message_deactivate_fail_because_wrong_password));
        // A wrong password must leave the dialog open and the user signed in, so the user can
        // retry.
        assertTrue(dialog.isShowing());
        assertTrue(MyApplication.getCurrentUser().isDefined());

        fill(R.id.edit_password_deactivate_account_dialog, "secret8");
        confirm();
        assertTrue(toastShown(settings, R.string.message_deactivate_success));
        assertFalse(dialog.isShowing());
        assertTrue(MyApplication.getCurrentUser().isEmpty());
        assertEquals(0, AccountManager.get(settings).getAccountsByType(AccountAuthenticator.ACCOUNT_TYPE).length);
        assertEquals(View.VISIBLE, visibility(settings, R.id.part_other_user_settings));
        // Reads through the `user` reference taken before deactivation, since `MyApplication` no
        // longer has a current user.
        assertTrue(user.getDatabaseAdapter().getHashNameRecentlyUsed(3).isEmpty());
    }

    @Test
    public void changeNameIsShownAndKeptByTheServer() {
        User user = Host.signUp("job9@example.com", "secret9", "Nine");
        SettingsActivity settings = settings();
        Host.click(settings, R.id.text_name_settings);
        // Confirming with the name field empty must only prompt, not change anything.
        confirm();
        assertTrue(toastShown(settings, R.string.message_enter_new_name));

        fill(R.id.edit_change_name_dialog, "Nine Renamed");
        confirm();
        assertTrue(toastShown(settings, R.string.message_change_name_success));
        assertEquals("Nine Renamed", text(settings, R.id.text_name_settings));
        // Reads the profile back from the server with a blocking call, showing that the rename was
        // stored remotely and not only shown locally.
        assertEquals("Nine Renamed", new ProfileManager().getUserProfileAndHotSnapshotsAndAlbums(user.getUserId().toString())
                .toBlocking().first().getProfile().getName());
    }

    @Test
    public void changePasswordRecordsTheTimeSettingsShows() {
        Host.signUp("job10@example.com", "secret10", "Ten");
        Host.idle(2500);
        SettingsActivity settings = settings();
        assertNotEquals("방금 전", text(settings, R.id.text_password_changed_time));
        Host.click(settings, R.id.btn_change_password_settings);
        fill(R.id.edit_old_password, "secret10");
        fill(R.id.edit_new_password, "newer10");
        fill(R.id.edit_new_password2, "newer10");
        confirm();
        assertTrue(toastShown(settings, R.string.message_change_password_success));

        // A fresh Settings screen shows that the change time was stored, not just set on the open
        // screen.
        assertEquals("방금 전", text(settings(), R.id.text_password_changed_time));
    }

    @Test
    public void changePasswordDialogChecksItsFieldsInOrder() {
        Host.signUp("job10b@example.com", "secret10", "Ten B");
        SettingsActivity settings = settings();
        Host.click(settings, R.id.btn_change_password_settings);
        AlertDialog dialog = confirm();
        assertTrue(toastShown(settings, R.string.message_please_enter_old_password));
        fill(R.id.edit_old_password, "secret10");
        confirm();
        assertTrue(toastShown(settings, R.string.message_please_enter_new_password));
        fill(R.id.edit_new_password, "short");
        confirm();
        assertTrue(toastShown(settings, R.string.message_password_is_too_short));
        fill(R.id.edit_new_password, "longer1");
        fill(R.id.edit_new_password2, "longer2");
        confirm();
        assertTrue(toastShown(settings, R.string.message_wrong_new_password_confirm));
        // Old password and confirmation are both changed in the same step, so the only remaining
        // error is the wrong old password, which has to be refused by the server.
        fill(R.id.edit_old_password, "wrong10");
        fill(R.id.edit_new_password2, "longer1");
        confirm();
        assertTrue(toastShown(settings, R.string.message_change_password_fail));
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(shadows = HostCamera.class)
    public void profilePhotoFromTheCameraWithAFilterIsUploadedAndShown() throws Exception {
        User user = Host.signUp("job11@example.com", "secret11", "Eleven");
        // Installs the camera shadow declared in `@Config` so the capture below yields
        // `HostCamera.photoColor` instead of real camera output.
        HostCamera.install();
        Host.click(settings(), R.id.btn_change_photo_settings);
        ChangeProfilePhotoActivity change = (ChangeProfilePhotoActivity) Host.followNextActivity();
        HostCamera.showPreview(change.getWindow().getDecorView());
        Host.click(change, R.id.btn_take_picture);
        View ok = change.findViewById(R.id.btn_ok_create_snapshot_camera);
        // The OK button turns enabled only once the captured picture is ready, so tapping it any
        // earlier would do nothing.
        assertTrue(Host.idleUntil(ok::isEnabled, 10000));
        ((ViewGroup) change.findViewById(R.id.parent_view_select_filter)).getChildAt(1).performClick();
        Host.click(change, R.id.btn_ok_create_snapshot_camera);

        assertTrue(Host.idleUntil(change::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        String photo = user.getPhotoFileName();
        assertTrue(photo.endsWith(".jpg"));
        // Downloads the uploaded file from the same URL the app builds, proving the upload reached
        // the image store.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(S3Client.getUriStringForUserProfile(photo, true)).openStream());
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2), taken = HostCamera.photoColor;
        // Summed red and blue distance between the centre pixel and the captured colour must
        // exceed 20, which a plain re-encode of the unfiltered picture should not reach.
        assertTrue("filtered", Math.abs(Color.red(centre) - Color.red(taken)) + Math.abs(Color.blue(centre) - Color.blue(taken)) > 20);
        ImageView shown = settings().findViewById(R.id.img_profile_settings);
        // Settings must show exactly the uploaded bitmap; `sameAs` compares pixels, so a
        // differently decoded or filtered image fails.
        assertTrue(Host.idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(uploaded), 10000));
    }

    @Test
    public void settingsShowsTheAccountItsLinkedAccountsAndThePasswordTime() {
        // Creates an email/password account and signs out, so the social sign-up below attaches to
        // an existing account with the same email.
        Host.signUp("job12@example.com", "secret12", "Twelve").signOut().toBlocking().first();
        // These system properties supply the social account id and email used by the sign-up flow;
        // the `finally` clears them so other tests do not inherit them.
        System.setProperty("alvivex.facebook.id", "fb-1201");
        System.setProperty("alvivex.facebook.email", "job12@example.com");
        try {
            Host.click(Host.start(LoginActivity.class, new Intent()), R.id.btn_sign_up_with_facebook);
            assertTrue(Host.idleUntil(() -> MyApplication.getCurrentUser().isDefined(), 10000));
        } finally {
            System.clearProperty("alvivex.facebook.id");
            System.clearProperty("alvivex.facebook.email");
        }
        SettingsActivity settings = settings();

        assertEquals("job12@example.com", text(settings, R.id.text_email_settings));
        assertEquals("Twelve", text(settings, R.id.text_name_settings));
        // The account now has two sign-in methods, so both of their icons show while the unlinked
        // one stays gone.
        assertEquals(View.VISIBLE, visibility(settings, R.id.icon_chocollit));
        assertEquals(View.VISIBLE, visibility(settings, R.id.icon_facebook));
        assertEquals(View.GONE, visibility(settings, R.id.icon_google_plus));
        // Only the suffix is checked, because the relative-time label depends on how long ago the
        // sign-up ran.
        assertTrue(text(settings, R.id.text_password_changed_time).endsWith("전"));
    }

    @Test
    public void versionButtonShowsTheLatestVersionOrOpensTheStoreForANewerOne() {
        SettingsActivity settings = settings();
        assertTrue(Host.idleUntil(() -> text(settings, R.id.btn_version_info_settings).equals("1.0.0 최신 버전"), 10000));
        Host.click(settings, R.id.btn_version_info_settings);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // Lowering the installed `versionName` makes a new Settings screen treat "1.0.0" as newer
        // and offer the update.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "0.9.5";
        SettingsActivity older = settings();
        assertTrue(Host.idleUntil(() -> text(older, R.id.btn_version_info_settings).equals("1.0.0 (으)로 업데이트"), 10000));
        Host.click(older, R.id.btn_version_info_settings);

        Intent store = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update tap opens the app's store page through an `ACTION_VIEW` intent, not an in-app
        // screen.
        assertEquals(Uri.parse("market://details?id=com.alvivex.it"), store.getData());
    }

    @Test
    public void notificationPreferencesAreSavedAndReadBack() {
        Host.click(settings(), R.id.btn_settings_notification);
        Activity notifications = Host.followNextActivity();
        // Push notifications start enabled for a fresh install.
        assertTrue(checked(notifications, R.id.switch_push_notification));
        Host.click(notifications, R.id.check_notification_like);
        Host.click(notifications, R.id.switch_push_notification);
        assertEquals(View.GONE, visibility(notifications, R.id.part_settings_notification_detail));

        // A newly started screen must read every value back from storage, including the untouched
        // nearby option, which keeps its default.
        Activity again = Host.start(SettingsNotificationActivity.class, new Intent());
        assertFalse(checked(again, R.id.switch_push_notification));
        assertEquals(View.GONE, visibility(again, R.id.part_settings_notification_detail));
        assertFalse(checked(again, R.id.check_notification_like));
        assertTrue(checked(again, R.id.check_notification_nearby));
        assertFalse(Preference.getSettingsPushNotification());
        assertFalse(Preference.getSettingsNotificationLike());
    }

    @Test
    public void policyPagesAndTheOpenSourceLicenceOpen() {
        SettingsActivity settings = settings();
        Host.click(settings, R.id.btn_show_policy_settings);
        Activity policies = Host.followNextActivity();
        // The three arrays run in parallel: the button at index i must open a page with the title
        // and URL at the same index.
        int[] buttons = {R.id.btn_show_policy_terms_of_service, R.id.btn_show_policy_terms_of_location_service, R.id.btn_show_policy_privacy};
        int[] titles = {R.string.terms_of_service, R.string.terms_of_location_service, R.string.privacy_policy};
        String[] pages = {"/policy/terms", "/policy/terms/location", "/policy/privacy"};
        for (int i = 0; i < buttons.length; i++) {
            Host.click(policies, buttons[i]);
            assertPage(Host.followNextActivity(), titles[i], pages[i]);
        }
        Host.click(settings, R.id.btn_show_open_source_license);
        assertPage(Host.followNextActivity(), R.string.open_source_licence, "file:///android_asset/html/open_source_license.html");
    }

    private static void assertPage(Activity page, int title, String url) {
        assertTrue(page instanceof PolicyDetailActivity);
        assertEquals(page.getString(title), text(page, R.id.title_policy_webview));
        // Checks only the end of the last loaded URL, so the test does not depend on the server
        // host the policy paths sit under.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_policy_webview)).getLastLoadedUrl().endsWith(url));
    }
}
