/*
 * Shows and edits the account settings and app information, switching between a logged-in panel
 * and a logged-out panel. After binding views in onCreate, it fetches the latest version name in
 * the background, which sets needToUpdateApp. It also builds a Google API client that is connected
 * only once the current user has a "google" social account. onUserChanged, also reached from
 * onUserInfoChanged, stores the user Option, fills the panel and recomputes the Facebook and
 * Google flags that connectGoogleApiClientIfNeed reads. The name, password and deactivate buttons
 * open dialogs given the current user, and deleteAccount hands its dialog a deactivation function
 * that revokes Google access first when the client is connected.
 */
package com.alvivex.it.uis.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.api.Version;
import com.alvivex.it.models.domain.SocialAccount;
import com.alvivex.it.uis.dialog.ChangeNameDialog;
import com.alvivex.it.uis.dialog.ChangePasswordDialog;
import com.alvivex.it.uis.dialog.DeactivateAccountDialog;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;
import com.alvivex.it.utils.VersionHelper;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingsActivity extends UserBehaviorActivity
    implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener  {
    /**
     * Used for logging and analytics; it is the runtime class name, so a subclass reports its own
     * name.
     */
    String TAG = getClass().getName();

    /**
     * Set only by onUserChanged; changeName, changePassword, logout and deleteAccount call get()
     * on it, so they need a defined user to have been delivered first.
     */
    Option<User> user;
    /**
     * Request code for the resolution intent that onConnectionFailed starts.
     */
    private static final int REQUESTCODE_SIGN_IN_GOOGLE_PLUS = 0;
    /**
     * Request code for LoginActivity; onActivityResult matches it together with RESULT_OK.
     */
    private int REQUEST_LOGIN = 1111;
    @Bind(R.id.part_other_user_settings) View part_other_user_settings;
    @Bind(R.id.part_login_user_settings) View part_login_user_settings;

    @Bind(R.id.text_email_settings) TextView text_email_settings;
    @Bind(R.id.text_name_settings) Button text_name_settings;
    @Bind(R.id.btn_change_photo_settings) View btn_change_photo_settings;
    @Bind(R.id.img_profile_settings) ChocollitCircleImageView img_profile_settings;

    @Bind(R.id.text_password_changed_time) TextView text_password_changed_time;
    @Bind(R.id.btn_change_password_settings) View btn_change_password_settings;
    @Bind(R.id.line_change_password_settings) View line_change_password_settings;
    @Bind(R.id.icon_chocollit) View icon_chocollit;
    @Bind(R.id.icon_facebook) View icon_facebook;
    @Bind(R.id.icon_google_plus) View icon_google_plus;
    @Bind(R.id.btn_version_info_settings) TextView btn_version_info_settings;

    /**
     * Both flags are recomputed on every onUserChanged, and hasGoogleAccount decides whether
     * googleApiClient is connected.
     */
    boolean hasFacebookAccount = false;
    boolean hasGoogleAccount = false;

    private GoogleApiClient googleApiClient;
    /**
     * While false, a suspended or failed Google connection is only logged, not retried or
     * resolved.
     */
    private boolean tryToLoginWithGoogle = false;
    /**
     * Stops a second resolution intent from starting while one is pending; it is set before the
     * intent is sent and cleared if sending fails.
     */
    private boolean googleApiIntentInProgress;
    private ConnectionResult googleApiConnectionResult;

    /**
     * Set by the version check when the latest version is newer, and read by
     * updateApplicationifNeed.
     */
    private boolean needToUpdateApp = false;

    /**
     * Kept so onDestroy can unsubscribe, which stops the version callback from touching views
     * after the activity is gone.
     */
    private Subscription versionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every id in it.
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // The lookup runs on a new thread and onNext is delivered on the main thread, because
        // onNext sets the text of btn_version_info_settings.
        versionSubscription = MyApplication
                .getLatestVersionName()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Version>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged; the button keeps its layout text and
                        // needToUpdateApp stays false.
                        ErrorHandler.logError(TAG, e);
                    }

                    @Override
                    public void onNext(Version version) {
                        String currentVersionName = MyApplication.getCurrentVersionName();
                        String lateastVersionName = version.version;
                        // The text is set whatever the comparison gives; only the update flag
                        // depends on it.
                        btn_version_info_settings.setText(VersionHelper.getVersionInfoText(currentVersionName, lateastVersionName));
                        // Argument order matters: an update is flagged only when the latest name
                        // is larger than the current one, so equal versions leave the flag false.
                        if (VersionHelper.isLargerThan(lateastVersionName, currentVersionName)) {
                            needToUpdateApp = true;
                        }
                    }
                });

        // Built but not connected here; connecting waits for connectGoogleApiClientIfNeed to see a
        // Google account.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    @OnClick(R.id.btn_back_settings) public void finishActivity() {
        finish();
    }

    @Override protected void onStart() {
        super.onStart();
        // Reconnects after onStop disconnected the client, but does nothing until onUserChanged
        // has found a Google account.
        connectGoogleApiClientIfNeed();

        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Settings, AnalyticsActor.Action_startActivity, "");
    }

    @Override protected void onStop() {
        super.onStop();
        // The isConnected check skips a client that never connected, for example for a user
        // without a Google account.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override protected void onDestroy() {
        // The null check covers onDestroy running before the subscription was created.
        if (versionSubscription != null) {
            versionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_login_settings) public void login() {
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_MoveScreen, AnalyticsActor.Action_MoveToLogin, AnalyticsActor.Label_FromSettings);

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // Started for a result under REQUEST_LOGIN so onActivityResult can tell this return apart
        // from others.
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @OnClick(R.id.text_name_settings) public void changeName() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog gets this activity, the AlertDialog that hosts it, and the current user;
        // user.get() needs a defined user.
        ChangeNameDialog changeNameDialog = new ChangeNameDialog(this, dialog, user.get());
        dialog.setView(changeNameDialog);
        dialog.show();
    }

    /**
     * Only the button text changes; the stored user is left as it is.
     */
    public void setName(String name) {
        text_name_settings.setText(name);
    }

    @OnClick(R.id.btn_change_photo_settings) public void changeProfilePhoto() {
        Intent intent = new Intent(this, ChangeProfilePhotoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_change_password_settings) public void changePassword() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(this, dialog, user.get());
        dialog.setView(changePasswordDialog);
        dialog.show();
    }

    @OnClick(R.id.btn_logout) public void logout() {
        // Sign-out runs on a new thread and reports on the main thread; success only sends an
        // analytics event, and this method does not switch the panels itself.
        user.get().signOut().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Settings, AnalyticsActor.Action_Logout, "");
                        },
                        error -> {
                            ErrorHandler.logError(TAG, error);
                        });
    }

    @OnClick(R.id.btn_delete_account) public void deleteAccount() {
        // when signed in with Google, revoke access first, then deactivate the account
        Func1<String, Observable<String>> deactivateAction = password -> {
            if (googleApiClient.isConnected()) {
                return Observable
                        .<Status>create(subscriber -> {
                            // The clear and the awaited revoke run only when the Observable is
                            // subscribed, so await blocks whichever thread it is subscribed on;
                            // any exception becomes onError and deactivation does not start.
                            try {
                                Plus.AccountApi.clearDefaultAccount(googleApiClient);
                                Status result = Plus.AccountApi.revokeAccessAndDisconnect(googleApiClient).await();
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        })
                        .flatMap((status) -> user.get().deactivateAccount(password));
            } else {
                // With no connected client, as for a user without a Google account, the password
                // goes straight to the user's own deactivation.
                return user.get().deactivateAccount(password);
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        DeactivateAccountDialog deactivateAccountDialog = new DeactivateAccountDialog(this, dialog, user.get(), deactivateAction);
        dialog.setView(deactivateAccountDialog);
        dialog.show();
    }

    @OnClick(R.id.btn_settings_notification) public void settingsNotification() {
        Intent intent = new Intent(getApplicationContext(), SettingsNotificationActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_show_policy_settings) public void showPolicy() {
        Intent intent = new Intent(getApplicationContext(), SettingsPolicyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_show_open_source_license) public void showOpenSourceLicense() {
        Intent intent = new Intent(getApplicationContext(), PolicyDetailActivity.class);
        intent.putExtra(PolicyDetailActivity.KEY_POLICY_TYPE, PolicyDetailActivity.PolicyType.OpenSourceLicense);
        startActivity(intent);
    }

    @OnClick(R.id.btn_version_info_settings) public void updateApplicationifNeed() {
        // Taps do nothing until the version check has found a newer version.
        if (needToUpdateApp) {
            MyApplication.updateApplication();
        }
    }

    @Override
    void onUserChanged(Option<User> user) {
        // Stored before any view work, so the click handlers always act on the latest user
        // delivered.
        this.user = user;
        if (user.isDefined()) {
            part_other_user_settings.setVisibility(View.GONE);
            part_login_user_settings.setVisibility(View.VISIBLE);

            text_email_settings.setText(user.get().getEmail());
            text_name_settings.setText(user.get().getName());
            user.get().getPhotoRequest(R.drawable.img_circle_chocollit_210).into(img_profile_settings);

            Log.d("계정", "user.get().hasPassword() : " + user.get().hasPassword());
            // Password views show only for users with a password; text_password_changed_time is
            // set only in this branch, so otherwise it keeps its earlier text.
            if (user.get().hasPassword()) {
                icon_chocollit.setVisibility(View.VISIBLE);
                btn_change_password_settings.setVisibility(View.VISIBLE);
                line_change_password_settings.setVisibility(View.VISIBLE);
                text_password_changed_time.setText(DateTimeHelper.getPassedTimeGapOfPasswordChanged(user.get().getPasswordChangedAt()));
            } else {
                icon_chocollit.setVisibility(View.GONE);
                btn_change_password_settings.setVisibility(View.GONE);
                line_change_password_settings.setVisibility(View.GONE);
            }

            // Hidden first, shown again inside the loop for a google account, then set once more
            // from hasGoogleAccount below.
            icon_google_plus.setVisibility(View.GONE);

            // Types are matched exactly, as "facebook" and "google", and any other type is
            // ignored. The flags are reset here and then set to true for each matching account.
            hasFacebookAccount = false;
            hasGoogleAccount = false;
            for (SocialAccount socialAccount : user.get().getSocialAccounts()) {
                if (socialAccount.type.equals("facebook")) {
                    hasFacebookAccount = true;
                }
                if (socialAccount.type.equals("google")) {
                    icon_google_plus.setVisibility(View.VISIBLE);
                    hasGoogleAccount = true;
                }
            }
            Log.d("계정", "hasFacebookAccount : " + hasFacebookAccount);
            if (hasFacebookAccount)
                icon_facebook.setVisibility(View.VISIBLE);
            else
                icon_facebook.setVisibility(View.GONE);

            Log.d("계정", "hasGoogleAccount : " + hasGoogleAccount);
            // Visibility from the flag overrides whatever the loop set earlier.
            if (hasGoogleAccount)
                icon_google_plus.setVisibility(View.VISIBLE);
            else
                icon_google_plus.setVisibility(View.GONE);

            // Connects now that hasGoogleAccount may have become true, such as after a login while
            // the activity is started.
            connectGoogleApiClientIfNeed();
        } else {
            part_other_user_settings.setVisibility(View.VISIBLE);
            part_login_user_settings.setVisibility(View.GONE);

            // Clearing the flags keeps connectGoogleApiClientIfNeed from connecting for a
            // logged-out user; a client that is already connected stays so until onStop.
            hasFacebookAccount = false;
            hasGoogleAccount = false;
        }
    }

    @Override
    public void onUserInfoChanged(User user) {
        // The passed user is ignored and the current user is re-read from MyApplication, so the
        // panel is redrawn exactly as on a user change.
        onUserChanged(MyApplication.getCurrentUser());
    }

    private void connectGoogleApiClientIfNeed() {
        // The isConnecting check prevents a second connect call while an attempt is still running.
        if (hasGoogleAccount && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        ErrorHandler.logDebug(TAG, "google api connected: " + connectionHint);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is retried only during a Google sign-in attempt.
        if (tryToLoginWithGoogle) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ErrorHandler.logDebug(TAG, "google api on connection failed: " + result);
        if (tryToLoginWithGoogle) {
            // A failure that has a resolution starts the system's resolution screen once; one
            // without a resolution is only logged.
            if (!googleApiIntentInProgress && result.hasResolution()) {
                try {
                    googleApiIntentInProgress = true;
                    startIntentSenderForResult(result.getResolution().getIntentSender(),
                            REQUESTCODE_SIGN_IN_GOOGLE_PLUS, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent could not be sent, the flag is cleared and a plain
                    // reconnect is tried instead.
                    googleApiIntentInProgress = false;
                    googleApiClient.connect();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // super is called first, so the base class still receives every result, including the
        // Google resolution result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
        }
    }
}
