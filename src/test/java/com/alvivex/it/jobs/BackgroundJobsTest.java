/*
 * Drives four background paths of the app under Robolectric against the server that Host.server()
 * starts: start-up push-token registration and user restoration, a sync through the sync-adapter
 * service found by its intent action, a push message through GCMListenerService that becomes a
 * notification and a notification-list row, and the splash screen's analytics. Each test calls
 * Host.server() first, then acts only through entry points the system would use: started services,
 * intents and the sync binder. It then checks what landed in preferences, the user's database, the
 * notification manager and the tracker. The private sync helper is the only shared piece: it
 * starts one sync as the system uid and blocks until the adapter reports it finished.
 */
package com.alvivex.it.jobs;

import android.accounts.Account;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Process;
import android.widget.ListView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NotificationActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.services.gcm.GCMListenerService;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.uis.activity.NotificationListActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.facebook.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that run without a screen of their own (61, 62, 64 with 58, 67), each started the way
 * the system starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class BackgroundJobsTest {

    /** Job 61: the services onCreate started publish the push token; a new start restores the user. */
    @Test
    public void startUpPublishesThePushTokenAndRestoresTheSavedUser() {
        Host.server();
        // Lets the services started during application start-up actually run; the wait below
        // allows up to 5000 ms for the first-run flag to clear and a non-empty registration id to
        // be saved.
        Host.runStartedServices();
        assertTrue(Host.idleUntil(() -> !Preference.isFirstRun() && !Preference.getGCMRegistationID().isEmpty(), 5000));
        // The saved id must equal what the application's observable hands out, read synchronously
        // through toBlocking().first().
        assertEquals(Preference.getGCMRegistationID(), MyApplication.getGCMRegistrationId().toBlocking().first());

        User signedUp = Host.signUp("startup@alvivex.test", "secret1", "Startup");
        // Calling onCreate a second time acts as a fresh start: the current user must be a new
        // object rebuilt from saved state, not the instance sign-up returned, yet carry the same
        // id and name.
        Host.app().onCreate();
        User restored = MyApplication.getCurrentUser().get();
        assertNotSame(signedUp, restored);
        assertEquals(signedUp.getUserId(), restored.getUserId());
        assertEquals("Startup", restored.getName());
    }

    /** Job 62: the sync the sign-in asked for runs through the bound SyncService and brings new names. */
    @Test
    public void syncBringsTheNamesChangedSinceTheLastSync() throws Exception {
        Host.server();
        User user = Host.signUp("sync@alvivex.test", "secret1", "Sync");
        Account account = user.getAccount();
        // Sign-up must already have requested at least one sync for the account and registered a
        // periodic one; 24 * 60 * 60 = 86400 seconds, one day.
        assertTrue(ShadowContentResolver.getStatus(account, AccountAuthenticator.CONTENT_AUTHORITY).syncRequests > 0);
        assertEquals(24 * 60 * 60, ContentResolver.getPeriodicSyncs(account, AccountAuthenticator.CONTENT_AUTHORITY).get(0).period);

        // Finds the service by the action the sync framework binds with, limited to the app's
        // package, so the test never names the service class; the first match is used.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(Host.app().getPackageName());
        ServiceInfo service = Host.app().getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(service.name);
        // Builds and creates the service through Robolectric and wraps the binder its onBind
        // returns as an ISyncAdapter proxy.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(type, bind).create().get().onBind(bind));
        // A first sync runs before the new snapshot exists; it sets the baseline timestamp and
        // shows the item name is not yet in the local database.
        sync(adapter, account);
        long lastSync = user.getPreference().loadLastSyncTimestamp();
        assertTrue(user.getDatabaseAdapter().getItemNamesMatched("Syncbread").isEmpty());
        // Posted only after the first sync, so only the second sync can bring the item name
        // "Syncbread" and the hashtag "syncfresh".
        Host.postSnapshot("Syncbread", "Syncplace", Host.LATITUDE, Host.LONGITUDE, "syncfresh");
        sync(adapter, account);
        assertEquals("Syncbread", user.getDatabaseAdapter().getItemNamesMatched("Syncbread").get(0).getName());
        assertEquals("syncfresh", user.getDatabaseAdapter().getHashNamesMatched("syncfresh").get(0).getName());
        // The saved last-sync timestamp must have moved past the baseline recorded after the first
        // sync.
        assertTrue(user.getPreference().loadLastSyncTimestamp() > lastSync);
    }

    /** Jobs 64 and 58: a like pushed to the user is shown, opens the snapshot, and is listed, then read. */
    @Test
    public void pushedLikeIsNotifiedAndListed() {
        Host.server();
        User user = Host.signUp("pushed@alvivex.test", "secret1", "Pushed");
        SnapshotCard snapshot = Host.postSnapshot("Pushbread", "Pushplace", Host.LATITUDE, Host.LONGITUDE);
        // Starts the listener with the extras a push message carries: "from" is the app's project
        // number, and sender, recipient and action are JSON strings. The sender id is random, the
        // recipient is the user just signed up, and the action is a like on the snapshot just
        // posted, stamped with the current time.
        Host.app().startService(new Intent().setComponent(new ComponentName(Host.app(), GCMListenerService.class))
                .putExtra("from", MyApplication.GOOGLE_PROJECT_NUMBER)
                .putExtra("sender", "{\"id\":\"" + UUID.randomUUID() + "\",\"name\":\"Mina\",\"photoFileName\":\"\"}")
                .putExtra("recipient", "{\"id\":\"" + user.getUserId() + "\"}")
                .putExtra("action", "{\"type\":\"like\",\"targetId\":\"" + snapshot.getUuid() + "\",\"actedAt\":" + System.currentTimeMillis() + "}"));
        // Runs the started listener service so the message is handled before the checks.
        Host.runStartedServices();

        // Expected both as the notification's text and as a row in the notification list.
        String message = "Mina 님이 당신의 Chocollit을 좋아합니다.";
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification posted is checked.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(message, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Opens the intent saved in the notification's PendingIntent, then waits up to 10 s for
        // the poster's line "by Pushed" on the detail screen.
        Activity detail = Host.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(detail.getWindow().getDecorView()).contains("by Pushed"), 10000));

        // The list is started as a fresh screen; the pushed like must appear in it with the same
        // message.
        Activity list = Host.start(NotificationListActivity.class, new Intent());
        assertTrue(Host.visibleTexts(list.getWindow().getDecorView()).contains(message));
        ListView rows = list.findViewById(R.id.list_notification_list);
        // Clicking the first row must both mark that notification read in the actor's store and
        // start the snapshot detail screen.
        rows.getChildAt(0).findViewById(R.id.part_notification).performClick();
        assertTrue(new NotificationActor(user).getNotificationsAll().get(0).isRead());
        assertEquals(SnapshotDetailViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 67: the splash's events reach the analytics tracker, and Facebook's activation runs. */
    @Test
    public void splashSendsItsAnalytics() {
        Host.server();
        // Read before launch, so the check is relative and unaffected by activations counted
        // earlier in the same process.
        int activations = AppEventsLogger.getActivateAppCount();
        Host.launch();
        // At least one hit sent to the tracker must come from the splash screen with that action
        // label.
        assertTrue(MyApplication.getTracker().getSentHits().stream().anyMatch(hit ->
                "IntroActivity".equals(hit.get("screenName")) && "로그인 여부 확인".equals(hit.get("action"))));
        // Launching must add exactly one AppEventsLogger activation.
        assertEquals(activations + 1, AppEventsLogger.getActivateAppCount());
    }

    /** Runs one sync the way the sync framework does: as the system, through the adapter's binder. */
    private static void sync(ISyncAdapter adapter, Account account) throws Exception {
        // A holder the anonymous callback can write to, since locals captured by it must be
        // effectively final; null means the sync has not finished.
        AtomicReference<SyncResult> finished = new AtomicReference<>();
        // Makes the binder call below appear to come from the system uid, as a sync started by the
        // framework would.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            // Heartbeats need no answer here.
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                // Any SyncResult ends the wait, whether the sync succeeded or not; only its
                // arrival is checked.
                finished.set(result);
            }
        }, AccountAuthenticator.CONTENT_AUTHORITY, account, new Bundle());
        // Fails the test if the adapter has not called onFinished within 10 s.
        assertTrue(Host.idleUntil(() -> finished.get() != null, 10000));
    }
}
