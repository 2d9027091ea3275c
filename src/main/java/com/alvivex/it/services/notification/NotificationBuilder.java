/*
 * Builds and posts Android status bar notifications. One kind sends the user to the system
 * location settings; general ones cover push messages and new snapshot cards. Push messages are
 * mapped by action type to an intent for SnapshotDetailViewActivity, subject to a preference
 * switch for each type, while snapshot cards open AlertDialogNearbySnapshotActivity. Both paths
 * end in the private showAndroidNotification(Intent, String), which posts nothing when the intent
 * is null or the global push preference is off.
 */
package com.alvivex.it.services.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.gcm.GCMMessage;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.uis.activity.AlertDialogNearbySnapshotActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.utils.ErrorHandler;

public class NotificationBuilder {
    private static final String TAG = "NotificationActor";
    /**
     * Every general notification uses this ID, so each new one replaces the one before.
     */
    private static final int NOTIFICATION_ID_GENERAL = 111;
    /**
     * Differs from the general ID, so the settings prompt and a general notification can be shown
     * together, while a repeated prompt replaces the earlier one.
     */
    private static final int NOTIFICATION_ID_NO_LOCATION_SERVICE = 222;

    /**
     * Tapping the notification opens the system location source settings screen. It is posted
     * without checking any preference and dismisses itself when tapped.
     */
    public static void notifyLocationServiceUnavailable(Context context) {
        // 1. Create intent
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        String appName = context.getString(R.string.app_name);

        // 2. Create notification builder
        NotificationManager nm = (NotificationManager) MyApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code is a random value from 0 to 99. With FLAG_UPDATE_CURRENT, a matching
        // existing PendingIntent takes on this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(context);
        mCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mCompatBuilder.setTicker(appName);
        mCompatBuilder.setWhen(System.currentTimeMillis());
        mCompatBuilder.setContentTitle(appName);
        mCompatBuilder.setContentText("위치 서비스가 활성화되어 있지 않습니다.");
        mCompatBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        mCompatBuilder.setContentIntent(pendingIntent);
        mCompatBuilder.setAutoCancel(true);

        // 3. Notify
        nm.notify(NOTIFICATION_ID_NO_LOCATION_SERVICE, mCompatBuilder.build());
    }

    public static void notifyGCM(GCMMessage gcmMessage) {
        // Messages without notification text are dropped with no notification.
        if (gcmMessage.getNotificationMessage().isDefined()) {
            showAndroidNotification(gcmMessage);
        }
    }

    /**
     * Does nothing unless the nearby notification preference is on. isNearby only chooses between
     * the two message texts, and the card reaches the dialog activity as an extra.
     */
    public static void showNearbySnapshotNotification(SnapshotCard snapshotCard, boolean isNearby) {
        if (Preference.getSettingsNotificationNearby()) {
            Intent intent = new Intent(MyApplication.getAppContext(), AlertDialogNearbySnapshotActivity.class);
            intent.putExtra(AlertDialogNearbySnapshotActivity.KEY_SNAPSHOT_CARD, snapshotCard);
            String showMessage;
            if (isNearby) {
                showMessage = "주변에 새로운 Chocollit을 확인해 보세요";
            } else {
                showMessage = "새로운 Chocollit을 확인해 보세요";
            }
            showAndroidNotification(intent, showMessage);
        }
    }

    private static void showAndroidNotification(GCMMessage gcmMessage) {

        // 1. Create intent, ticker and content text
        GCMMessage.Action action = gcmMessage.getAction();

        String showMessage = gcmMessage.getNotificationMessage().get();
        ErrorHandler.logDebug(TAG, "show android notification: " +  showMessage);

        // reply-my, reply-with, like and scrap each need their own preference, while calligraphy
        // always builds the intent. Any other type, or a preference that is off, leaves intent
        // null, so nothing is shown.
        Intent intent = null;
        // check action state type
        switch (action.type) {
            case "reply-my":
                if(Preference.getSettingsNotificationReplyMy()){
                    intent = new Intent(MyApplication.getAppContext(), SnapshotDetailViewActivity.class);
                    intent.putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, Notification.createFromGCMMessage(gcmMessage));
                }
                break;
            case "reply-with":
                if(Preference.getSettingsNotificationReplyWith()){
                    intent = new Intent(MyApplication.getAppContext(), SnapshotDetailViewActivity.class);
                    intent.putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, Notification.createFromGCMMessage(gcmMessage));
                }
                break;
            case "like":
                if(Preference.getSettingsNotificationLike()){
                    intent = new Intent(MyApplication.getAppContext(), SnapshotDetailViewActivity.class);
                    intent.putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, Notification.createFromGCMMessage(gcmMessage));
                }
                break;
            case "scrap":
                if(Preference.getSettingsNotificationScrap()){
                    intent = new Intent(MyApplication.getAppContext(), SnapshotDetailViewActivity.class);
                    intent.putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, Notification.createFromGCMMessage(gcmMessage));
                }
                break;
            case "calligraphy":
                intent = new Intent(MyApplication.getAppContext(), SnapshotDetailViewActivity.class);
                intent.putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, Notification.createFromGCMMessage(gcmMessage));
                break;
        }

        showAndroidNotification(intent, showMessage);
    }

    private static void showAndroidNotification(Intent intent, String showMessage) {

        // A null intent means the caller chose not to notify. The global push setting is checked
        // on top of each type's own preference.
        if (intent != null && Preference.getSettingsPushNotification() ) {
            boolean onVibrate = true;
            boolean onSound = true;

            // If the target activity is already in the task, the activities above it are cleared
            // and the existing instance receives the intent instead of a new one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String appName = MyApplication.getAppName();
            // The current time cast to int gives a request code that differs for calls made in
            // different milliseconds. Each notification therefore gets its own PendingIntent
            // instead of overwriting an earlier one's extras.
            int requestID = (int) System.currentTimeMillis();
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getAppContext(), requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(MyApplication.getAppContext());
            mCompatBuilder.setSmallIcon(R.drawable.ic_notification);
            mCompatBuilder.setTicker(appName);
            mCompatBuilder.setWhen(System.currentTimeMillis());
            mCompatBuilder.setContentTitle(appName);
            mCompatBuilder.setContentText(showMessage);

            // Both flags are set to true above, so both the sound and vibration defaults are set
            // here.
            if (onSound && onVibrate)
                mCompatBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
            else if (onSound)
                mCompatBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            else if (onVibrate)
                mCompatBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

            mCompatBuilder.setContentIntent(pendingIntent);
            mCompatBuilder.setAutoCancel(true);

            // 2. Notify Android
            NotificationManager nm = (NotificationManager) MyApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_ID_GENERAL, mCompatBuilder.build());

        }
    }
}
