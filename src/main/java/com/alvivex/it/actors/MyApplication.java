/*
 * Process-wide Application that keeps app state in static fields and streams, so any class can
 * reach it without a Context. onCreate stores the application context, restores the saved user
 * through setUser, starts the recommendation and GCM registration services, registers itself for
 * activity lifecycle callbacks and, outside dev mode, sets up analytics. The current user lives in
 * a BehaviorSubject that always holds a value: getCurrentUser reads it synchronously, and
 * getUserBehavior streams its changes. Location, the GCM token, MainActivity visibility and the
 * device id sit in statics that the setters and lifecycle callbacks update.
 */
package com.alvivex.it.actors;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.models.api.Version;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.services.gcm.GCMRegistrationService;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.services.recommendation.RecommendationService;
import com.alvivex.it.uis.activity.MainActivity;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;
import com.alvivex.it.utils.SoundSearcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MyApplication";
    /**
     * Assigned once in onCreate. Any static helper that uses it, directly or through
     * getAppContext, fails with a NullPointerException if it runs before that.
     */
    private static Context context;

    /**
     * When true, onCreate skips analytics setup, so analytics and tracker stay null.
     */
    public static boolean isDevMode = false;

    public static int MAX_UPLOAD_SNAPSHOT_COUNT = 9;

    public static final String GOOGLE_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    public static final int DESIRED_IMAGE_WIDTH = 720;
    public static final int DESIRED_IMAGE_HEIGHT = 720;
    public static final int IMAGE_MAX_HEIGHT = 2048;
    public static final int IMAGE_MAX_WIDTH = 720;
    public static final int THUMBNAIL_MAX_WIDTH = 270;

    public static final float MIN_PHOTO_RATIO = 1 / 2f;
    public static final float MAX_PHOTO_RATIO = 3f;

    /**
     * Seeded with None so it always has a current value; getCurrentUser depends on that to return
     * without waiting.
     */
    private static BehaviorSubject<Option<User>> userBehavior = BehaviorSubject.create(Option.<User>None());
    /**
     * Created with no initial value, unlike userBehavior.
     */
    private static BehaviorSubject<String> gcmRegistrationId = BehaviorSubject.create();

    /**
     * Written by onActivityStarted and onActivityStopped, and read through
     * isMainActivityVisible().
     */
    static boolean isMainActivityVisible = false;

    /**
     * Fallback returned by getMyLatLngOrDefault while no location has been set.
     */
    private static LatLng defaultLatLng = new LatLng(37.551312, 126.920021);
    static Option<LatLng> myLatLng = Option.None();
    static boolean mainActivityAlive = false;

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    private static String deviceId = null;

    /**
     * In seconds, as ContentResolver.addPeriodicSync expects: 60 * 60 * 24 = 86400, one day.
     */
    private static final int PEORIODIC_SYNC_INTERVAL = 60 * 60 * 24;

    /**
     * One-shot callback that setUser runs on the next defined user and then clears.
     */
    private static Func1<User, Void> doOnLogin = null;

    /**
     * Clamps the ratio into [MIN_PHOTO_RATIO, MAX_PHOTO_RATIO]. For example, 0.3 becomes 0.5, 4
     * becomes 3, and 1.2 is returned unchanged.
     */
    public static float getAdjustedPhotoRatio(float photoRatio) {
        return Math.min(Math.max(photoRatio, MIN_PHOTO_RATIO), MAX_PHOTO_RATIO);
    }

    @Override
    public void onCreate() {
        ErrorHandler.logDebug(TAG, "onCreate");
        super.onCreate();

        // Must come before setUser below, which reads the sync authority string through
        // getAppContext.
        context = getApplicationContext();

        patchEOFException();

        ContentResolver.setMasterSyncAutomatically(true);

        // Passing the stored user through setUser makes the subject emit it. For a signed-in user,
        // it also requests a sync and schedules periodic sync at startup.
        setUser(Preference.loadSavedUser());

        Intent startServiceIntent = new Intent(context, RecommendationService.class);
        startService(startServiceIntent);

        final Intent gcmRegistrationService = new Intent(context, GCMRegistrationService.class);
        startService(gcmRegistrationService);

        // Lets onActivityStarted and onActivityStopped track whether MainActivity is visible.
        registerActivityLifecycleCallbacks(this);


        if (isDevMode == false) {
            setGoogleAnalytics();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex here, before onCreate runs, as the support library requires.
        MultiDex.install(this);
    }

    private void patchEOFException() {
        // Turns off HTTP connection reuse for the whole process through the standard
        // http.keepAlive system property, so each request opens a fresh connection.
        System.setProperty("http.keepAlive", "false");

    }

    private void setGoogleAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and dispatched every 1800 seconds, which is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Function for getting Strings from resource with getAppContext
     * @param resId
     * @return String from resource
     */
    public static String getAppString(int resId) {
        return getAppContext().getString(resId);
    }

    public static String getAppName() {
        return context.getString(R.string.app_name);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceOS() {
        return "android";
    }

    /**
     * Computes the id once and caches it in deviceId. The UUID's high 64 bits are the hash of
     * "android" plus ANDROID_ID. The low half combines the telephony device id hash, shifted left
     * 32 bits, with the SIM serial hash by bitwise OR. Without a TelephonyManager, both strings
     * stay empty and each hashes to 0.
     */
    public static String getDeviceId_2() {
        if (deviceId == null) {
            final TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

            String tmDevice = "", tmSerial = "";
            if (tm != null) {
                // String concatenation turns a null result into the text "null" instead of keeping
                // null.
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
            }
            String androidId = "android" + Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            deviceId = deviceUuid.toString();
        }

        return deviceId;
    }

    public static Observable<String> getGCMRegistrationId() {
        ErrorHandler.logDebug(TAG, "getGcmRegistrationId");
        // No initial value, so subscribers receive nothing until setGcmRegistrationId is first
        // called. After that they get the latest token, once, so a later token re-runs nothing.
        return gcmRegistrationId.asObservable().first();
    }

    public static void setGcmRegistrationId(String token) {
        ErrorHandler.logDebug(TAG, "setGcmRegistrationId");
        gcmRegistrationId.onNext(token);
    }

    /**
     * A subscriber gets the current user at once, then each later change. distinctUntilChanged
     * drops a value equal to the one just emitted.
     */
    public static Observable<Option<User>> getUserBehavior() {
        return userBehavior.asObservable().distinctUntilChanged();
    }

    /**
     * Returns the subject's latest value immediately; since the subject was created with None, it
     * is never empty.
     */
    public static Option<User> getCurrentUser() {
        return userBehavior.toBlocking().first();
    }

    /**
     * Publishes the user to subscribers first, then persists it. For a defined user, it also
     * requests an immediate sync, registers a daily periodic sync on the content authority, and
     * runs any pending doOnLogin once. Passing None only emits and saves; no sync is scheduled or
     * removed here.
     */
    public static void setUser(Option<User> userOpt) {
        /* Login User */
        userBehavior.onNext(userOpt);
        Preference.saveCurrentUser(userOpt);

        if(userOpt.isDefined()){
            userOpt.get().requestSync();
            ContentResolver.addPeriodicSync(
                    userOpt.get().getAccount(),
                    getAppContext().getString(R.string.content_authority),
                    Bundle.EMPTY,
                    PEORIODIC_SYNC_INTERVAL);
            // The callback is cleared after the call, so it fires at most once.
            if(doOnLogin != null){
                doOnLogin.call(userOpt.get());
                doOnLogin = null;
            }
        }
    }

    /**
     * Builds a User for each account of this app's account type. An account whose User constructor
     * throws is logged and skipped, so the list can be shorter than the account array, or empty.
     */
    public static List<User> getAllRegisteredUsers() {
        final AccountManager accountManager = AccountManager.get(getAppContext());
        final Account[] accounts = accountManager.getAccountsByType(AccountAuthenticator.ACCOUNT_TYPE);

        final List<User> users = new ArrayList<>();
        for (Account account : accounts) {
            try {
                users.add(new User(account));
            } catch (Exception e) {
                ErrorHandler.logError(TAG, e);
            }
        }

        return users;
    }

    /**
     * Every registered user is scanned and result is overwritten on each match, so with duplicate
     * emails the last match wins; null is returned when none match. email must not be null,
     * because equals is called on it.
     */
    public static User getRegisteredUser(String email) {
        User result = null;
        for (User user : getAllRegisteredUsers()) {
            if (email.equals(user.getEmail()))
                result = user;
        }
        return result;
    }

    /**
     * Each call loads a new Typeface from assets instead of reusing one.
     */
    public static Typeface getFont_AlluraRegular() {
        return Typeface.createFromAsset(getAppContext().getAssets(), "fonts/Allura-Regular.otf");
    }

    public static Typeface getFont_NanumBarunGothicBold() {
        return Typeface.createFromAsset(getAppContext().getAssets(), "fonts/NanumBarunGothicBold.ttf");
    }

    public static Typeface getFont_NanumPen() {
        return Typeface.createFromAsset(getAppContext().getAssets(), "fonts/NanumPen.otf");
    }

    /**
     * Text that is present and contains Hangul gets the bold default typeface. None, or text
     * without Hangul, gets the Allura font.
     */
    public static Typeface getTypefaceCursive(Option<String> textForCheckKoreanCharacter) {
        if (textForCheckKoreanCharacter.isDefined() && SoundSearcher.hasHangul(textForCheckKoreanCharacter.get())) {
            return Typeface.DEFAULT_BOLD;
        } else {
            return MyApplication.getFont_AlluraRegular();
        }
    }

    public static Option<LatLng> getMyLatLng() {
        return myLatLng;
    }

    public static LatLng getMyLatLngOrDefault() {
        return myLatLng.getOr(defaultLatLng);
    }

    /**
     * A null argument sets the location to None, but it is still passed on to
     * Preference.saveLastLocation.
     */
    public static void setMyLatLng(LatLng myLatLng) {
        MyApplication.myLatLng = Option.fromNullable(myLatLng);
        Preference.saveLastLocation(myLatLng);
    }

    /**
     * Unlike the LatLng overload, myLocation must not be null, because it is dereferenced
     * directly.
     */
    public static void setMyLatLng(Location myLocation) {
        MyApplication.myLatLng = Option.Some(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        Preference.saveLastLocation(myLocation);
    }

    public static void setMainActivityAlive(boolean alive) {
        mainActivityAlive = alive;
    }

    public static boolean isMainActivityAlive() {
        return mainActivityAlive;
    }

    /**
     * Falls back to "0.0.0" if the package info lookup throws.
     */
    public static String getCurrentVersionName() {
        String s = "0.0.0";
        try {
            s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {}
        return s;
    }

    public static Observable<Version> getLatestVersionName() {
        // Uses a client built from None rather than the current user's client.
        final APIClient apiClient = new APIClient(Option.None());

        return apiClient.call.getLatestVersion();
    }

    public static void updateApplication() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        // Required because the activity is started from the application context, which has no task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Only MainActivity affects the flag, and onActivityStopped resets it, so the flag is true
     * from MainActivity's onStart until its onStop.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof MainActivity) {
            isMainActivityVisible = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof MainActivity) {
            isMainActivityVisible = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isMainActivityVisible() {
        return isMainActivityVisible;
    }

    public static Tracker getTracker() {
        return tracker;
    }
}
