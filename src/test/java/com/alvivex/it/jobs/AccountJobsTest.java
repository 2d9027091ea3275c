/*
 * Drives the login and settings screens through Host helpers against the host server. After each
 * sign-up or sign-in path it checks the current user, the device accounts of the app's type, the
 * toasts and the dialogs. Facebook and Google+ identities reach the app through system properties
 * that a test sets and the @After method clears, so the identity set in one test is gone before
 * the next. Waits on server answers go through Host.idleUntil with a timeout, while local checks
 * idle once or not at all.
 */
package com.alvivex.it.jobs;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-6 and 65: signing up and in by e-mail, Facebook and Google+, and the central 401 and connection handling. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Only the identity properties are listed here. The test that changes alvivex.api.url restores
     * that value itself.
     */
    private static final String[] SIGN_IN_SETTINGS = {"alvivex.facebook.id", "alvivex.facebook.name", "alvivex.facebook.email",
            "alvivex.plus.account", "alvivex.plus.id", "alvivex.plus.name"};

    @Before
    public void startServer() {
        Host.server();
    }

    @After
    public void clearSignInSettings() {
        // Runs after every test, including failed ones, so a half-finished social sign-in leaves
        // no identity behind.
        for (String setting : SIGN_IN_SETTINGS) System.clearProperty(setting);
    }

    @Test
    public void signUpWithEmailAddsTheAccountAndSignsIn() {
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.click(login, R.id.btn_sign_up_with_email);
        Host.type(login, R.id.edit_email_sign_up_page, "job3@example.com");
        Host.type(login, R.id.edit_password_sign_up_page, "secret1");
        Host.type(login, R.id.edit_password_confirm_sign_up_page, "secret1");
        Host.click(login, R.id.btn_ok_sign_up_page);

        // The login activity finishing is what marks the sign-up as done; the wait gives up after
        // 10 seconds.
        assertTrue(Host.idleUntil(login::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        User user = MyApplication.getCurrentUser().get();
        assertEquals("job3@example.com", user.getEmail());
        // No name was typed, so the expected name is the part of the address before the @.
        assertEquals("job3", user.getName());
        assertTrue(user.hasPassword());
        // Signing up must also register exactly one device account of the app's type.
        assertEquals(1, AccountManager.get(login).getAccountsByType(AccountAuthenticator.ACCOUNT_TYPE).length);
    }

    @Test
    public void signUpPageChecksEachFieldBeforeItLetsTheUserGoOn() {
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.click(login, R.id.btn_sign_up_with_email);
        View ok = login.findViewById(R.id.btn_ok_sign_up_page);
        // Before anything is typed the OK button is disabled.
        assertFalse(ok.isEnabled());

        // Each field gets its own bad value: an address with no e-mail form, a five-character
        // password, and a confirmation that differs from the password.
        Host.type(login, R.id.edit_email_sign_up_page, "not-an-email");
        Host.type(login, R.id.edit_password_sign_up_page, "short");
        Host.type(login, R.id.edit_password_confirm_sign_up_page, "other1");
        assertEquals(View.VISIBLE, login.findViewById(R.id.message_email_sign_up_page).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.message_password_sign_up_page).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.message_password_confirm_sign_up_page).getVisibility());
        assertFalse(ok.isEnabled());

        // The confirmation is not retyped. It now equals the new password "other1", so its message
        // must hide in response to the password field changing.
        Host.type(login, R.id.edit_email_sign_up_page, "checks@example.com");
        Host.type(login, R.id.edit_password_sign_up_page, "other1");
        assertEquals(View.GONE, login.findViewById(R.id.message_email_sign_up_page).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.message_password_sign_up_page).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.message_password_confirm_sign_up_page).getVisibility());
        assertTrue(ok.isEnabled());
    }

    @Test
    public void signInWithEmailRefusesAWrongPasswordAndTakesTheRightOne() {
        // The account is created and then signed out at once by blocking on the sign-out. The
        // login page then faces an existing account with no current user.
        Host.signUp("job4@example.com", "secret4", "Four").signOut().toBlocking().first();
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.click(login, R.id.btn_go_to_login_page);
        Host.type(login, R.id.edit_email_login_page, "job4@example.com");
        Host.type(login, R.id.edit_password_login_page, "wrong4");
        Host.click(login, R.id.btn_ok_login_page);
        // The expected toast is the string resource followed by the server's error code 40403.
        String refused = login.getString(R.string.message_login_fail_wrong_password_or_server_error) + " 에러코드 : 40403";
        assertTrue(Host.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(MyApplication.getCurrentUser().isEmpty());

        // The same login page is reused. Typing replaces the wrong password, and a second tap
        // retries.
        Host.type(login, R.id.edit_password_login_page, "secret4");
        Host.click(login, R.id.btn_ok_login_page);
        assertTrue(Host.idleUntil(() -> MyApplication.getCurrentUser().isDefined(), 10000));
        assertEquals("Four", MyApplication.getCurrentUser().get().getName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookIdentityWithEmailSignsUp() {
        // With an e-mail in the Facebook identity, the sign-up button completes with no further
        // questions.
        System.setProperty("alvivex.facebook.id", "fb-501");
        System.setProperty("alvivex.facebook.name", "Face Five");
        System.setProperty("alvivex.facebook.email", "job5@example.com");
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.click(login, R.id.btn_sign_up_with_facebook);

        assertTrue(Host.idleUntil(() -> MyApplication.getCurrentUser().isDefined(), 10000));
        User user = MyApplication.getCurrentUser().get();
        assertEquals("job5@example.com", user.getEmail());
        assertEquals("Face Five", user.getName());
        // A Facebook sign-up records Facebook as the first social account and sets no password.
        assertEquals(User.SOCIAL_ACCOUNT_TYPE_FACEBOOK, user.getSocialAccounts().get(0).type);
        assertFalse(user.hasPassword());
    }

    @Test
    public void facebookIdentityWithoutEmailAsksForOneAndChecksIt() {
        System.setProperty("alvivex.facebook.id", "fb-502");
        System.setProperty("alvivex.facebook.name", "No Mail");
        Activity login = Host.start(LoginActivity.class, new Intent());
        // This identity has no e-mail property, so the login-side Facebook button opens a dialog
        // that asks for one.
        Host.click(login, R.id.btn_facebook_login);
        assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Submitting empty shows a toast. Host.idle(0) runs the pending main-looper work so the
        // toast exists before it is read.
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        Host.idle(0);
        assertEquals("email을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.edit_email_of_facebook)).setText("no-mail");
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        Host.idle(0);
        assertEquals("email형식이 아닙니다.", ShadowToast.getTextOfLatestToast());
        // Invalid input keeps the dialog open, so the user can correct it in place.
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.edit_email_of_facebook)).setText("job5b@example.com");
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        // A valid address closes the dialog at once, before the server answers. The wait below
        // covers the sign-up itself.
        assertFalse(dialog.isShowing());
        assertTrue(Host.idleUntil(() -> MyApplication.getCurrentUser().isDefined(), 10000));
        assertEquals("job5b@example.com", MyApplication.getCurrentUser().get().getEmail());
        assertEquals("No Mail", MyApplication.getCurrentUser().get().getName());
    }

    @Test
    public void googlePlusSignsUpAfterTheAccountChooser() {
        System.setProperty("alvivex.plus.account", "job6@example.com");
        System.setProperty("alvivex.plus.id", "plus-601");
        System.setProperty("alvivex.plus.name", "Plus Six");
        // All three Google+ properties are set before the chooser is answered.
        LoginActivity login = chooseGoogleAccount();

        assertTrue(Host.idleUntil(() -> MyApplication.getCurrentUser().isDefined(), 10000));
        User user = MyApplication.getCurrentUser().get();
        assertEquals("job6@example.com", user.getEmail());
        assertEquals("Plus Six", user.getName());
        assertEquals(User.SOCIAL_ACCOUNT_TYPE_GOOGLE, user.getSocialAccounts().get(0).type);
        assertTrue(login.isFinishing());
    }

    @Test
    public void googlePlusWithoutAPersonFails() {
        // No Google+ properties are set here. The same chooser flow ends in the failure toast,
        // with no user, and the login page stays open.
        LoginActivity login = chooseGoogleAccount();

        String failed = login.getString(R.string.message_login_fail_google_plus);
        assertTrue(Host.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(MyApplication.getCurrentUser().isEmpty());
        assertFalse(login.isFinishing());
    }

    /** Taps the Google+ button and answers the account chooser it opens with RESULT_OK. */
    private static LoginActivity chooseGoogleAccount() {
        // The main looper runs for 200 ms after the page starts and before the tap.
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        Host.idle(200);
        Host.click(login, R.id.btn_sign_up_with_google_plus);
        // The tap must have started an intent-sender request with code 0. That same code is
        // answered with RESULT_OK and no data.
        assertEquals(0, shadowOf(login).getLastIntentSenderRequest().requestCode);
        shadowOf(login).callOnActivityResult(0, Activity.RESULT_OK, null);
        return login;
    }

    @Test
    public void unauthorisedAnswerSignsOutLocallyAndUnreachableServerIsReported() throws Exception {
        // The returned user is kept for its e-mail address, which the later login attempt reuses.
        User user = Host.signUp("job65@example.com", "secret65", "Sixty");
        // The same account signs this device out on the server, as from elsewhere: the token the app holds is dropped.
        new APIClient(MyApplication.getCurrentUser()).callSecure.signOut(MyApplication.getDeviceId_2()).toBlocking().first();
        // The next call the app makes with the dropped token is the name change below.
        SettingsActivity settings = Host.start(SettingsActivity.class, new Intent());
        Host.click(settings, R.id.text_name_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.edit_change_name_dialog)).setText("Renamed");
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        // The name change fails, and the shared unauthorised handling signs out locally. The
        // checks that follow cover each effect: no current user, the authentication toast, the
        // signed-out part of the settings screen, and no device account left.
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(settings.getString(R.string.message_change_name_fail)), 10000));
        assertTrue(MyApplication.getCurrentUser().isEmpty());
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.apiclient__error__failed_to_authenticate_user)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.part_other_user_settings).getVisibility());
        assertEquals(0, AccountManager.get(settings).getAccountsByType(AccountAuthenticator.ACCOUNT_TYPE).length);

        // The API address is saved so the finally block can put it back for later tests.
        String api = System.getProperty("alvivex.api.url");
        // A free port is bound and closed again at once, so nothing listens there. The login then
        // fails to connect instead of getting an HTTP error.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("alvivex.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api");
        }
        try {
            Activity login = Host.start(LoginActivity.class, new Intent());
            Host.click(login, R.id.btn_go_to_login_page);
            Host.type(login, R.id.edit_email_login_page, user.getEmail());
            Host.type(login, R.id.edit_password_login_page, "secret65");
            Host.click(login, R.id.btn_ok_login_page);
            String unreachable = login.getString(R.string.apiclient__error__failed_to_connect_to_server);
            assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(unreachable), 10000));
        } finally {
            // Restored even when an assertion above fails.
            System.setProperty("alvivex.api.url", api);
        }
    }
}
