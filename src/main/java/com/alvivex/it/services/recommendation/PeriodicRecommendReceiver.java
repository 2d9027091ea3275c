/*
 * Handles three broadcasts: a low-battery broadcast records the battery flag as false and cancels
 * the hourly alarm, a battery-okay broadcast records it as true and re-arms the alarm, and the
 * alarm's own action runs the periodic check. The check compares the current time with the last
 * nearby-snapshot check time stored in Preference. Within a window around 10:30, 12:30 or 19:00,
 * or around 14:00 when the last check is old enough, it gets the current location and asks
 * SnapshotManager for a new snapshot card. The stored time changes only when a card arrives.
 * restartPeriodicTask and stopPeriodicTask build equal intents with request code 0, so both refer
 * to the same alarm.
 */
package com.alvivex.it.services.recommendation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.services.notification.NotificationBuilder;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.ErrorHandler;

import java.util.Calendar;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PeriodicRecommendReceiver extends BroadcastReceiver
{
    public static final String INTENT_ACTION = "com.alvivex.it.PERIODIC_TASK";

    private final String TAG;

    public PeriodicRecommendReceiver() {
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // A broadcast with no action is ignored rather than compared.
        if (action == null || action.isEmpty()) {
            return;
        }
        
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            Preference.saveIsBetteryLevelOK(false);
            stopPeriodicTask(context);
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            Preference.saveIsBetteryLevelOK(true);
            restartPeriodicTask(context);
        } else if (intent.getAction().equals(INTENT_ACTION)) {
            doPeriodicTask(context);
        }
    }

    /**
     * Gives the minute of the day, 0 to 1439; for example, 12:30 gives 12 * 60 + 30 = 750.
     */
    private int getMinuteInDay(int hour, int minute) {
        return hour * 60 + minute;
    }

    private int getMinuteInDay(Calendar cal) {
        return getMinuteInDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    /**
     * Compares dates only, by year and then by day of year, so two times on the same day give
     * false whatever their hours; day 365 of one year is earlier than day 1 of the next.
     */
    private boolean isEarlierDay(Calendar before, Calendar after) {
        return before.get(Calendar.YEAR) < after.get(Calendar.YEAR)
                || (before.get(Calendar.YEAR) == after.get(Calendar.YEAR)
                && before.get(Calendar.DAY_OF_YEAR) < after.get(Calendar.DAY_OF_YEAR));
    }

    // The alarm window opens 30 minutes before and closes 60 minutes after the given minute
    private boolean isTimeToAlarm(int minuteNow, int timeToAlarm) {
        // Both bounds are strict; for 10:30 (630) the window is minutes 601 to 689, that is 10:01
        // to 11:29.
        return (minuteNow > timeToAlarm - 30) && (minuteNow < timeToAlarm + 60);
    }

    private void checkNearbySnapshotAndNotify(long currentTimeMillis, long lastCheckTimeMillis, boolean onTime) {
        // Mealtime checks pass 10 to getNewSnapshotCard, and the 14:00 check passes -1.
        int distance = onTime ? 10 : -1;

        // If the location lookup fails, the error is logged and no snapshot lookup is made.
        MyLocation.getCurrentLocation(5).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> {
                    new SnapshotManager()
                            .getNewSnapshotCard(lastCheckTimeMillis, location.getLatitude(), location.getLongitude(), distance)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<SnapshotCard>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable throwable) {
                                    ErrorHandler.logError(TAG, throwable);
                                }

                                @Override
                                public void onNext(SnapshotCard snapshotCard) {
                                    // Saved only when a card is delivered, so a run that finds
                                    // none leaves the old time and a later run in the same window
                                    // tries again.
                                    Preference.saveLastNearbySnapshotCheckTime(currentTimeMillis);
                                    NotificationBuilder.showNearbySnapshotNotification(snapshotCard, onTime);
                                }
                            });
                }, throwable -> ErrorHandler.logError(TAG, throwable));
    }

    private void doPeriodicTask(Context context) {
        ErrorHandler.logDebug(TAG, "do periodic task.........");

        if (Preference.isFirstRun())
            return;

        // Read once and passed down, so the saved check time is the time the decision was made on.
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckTimeMillis = Preference.getLastNearbySnapshotCheckTime();

        Calendar thisCalendar = DateTimeHelper.getThisCalendar(currentTimeMillis);
        Calendar lastCalendar = DateTimeHelper.getThisCalendar(lastCheckTimeMillis);

        final int minuteNow = getMinuteInDay(thisCalendar);
        final int minuteBefore = getMinuteInDay(lastCalendar);

        final int MINUTE_MEALTIME_ALARM1 = getMinuteInDay(10, 30);
        final int MINUTE_MEALTIME_ALARM2 = getMinuteInDay(12, 30);
        final int MINUTE_MEALTIME_ALARM3 = getMinuteInDay(19, 00);

        // If the last check was on an earlier day, any mealtime window triggers; on the same day,
        // the window must be one the last check was not already in. For example, with a last check
        // at 10:15 (615, inside the first window), a run at 11:15 (675) does nothing, and a run at
        // 12:10 (730) triggers the second window.
        if (isEarlierDay(lastCalendar, thisCalendar)) {
            if (isTimeToAlarm(minuteNow, MINUTE_MEALTIME_ALARM1)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, true);
            } else if (isTimeToAlarm(minuteNow, MINUTE_MEALTIME_ALARM2)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, true);
            } else if (isTimeToAlarm(minuteNow, MINUTE_MEALTIME_ALARM3)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, true);
            }
        } else {
            // The else-if chain allows at most one mealtime lookup per run, and the 14:00 window
            // (811 to 899) overlaps none of the mealtime windows (601 to 689, 721 to 809, 1111 to
            // 1199).
            if (isTimeToAlarm(minuteNow, MINUTE_MEALTIME_ALARM1) && !isTimeToAlarm(minuteBefore, MINUTE_MEALTIME_ALARM1)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, true);
            } else if (isTimeToAlarm(minuteNow, MINUTE_MEALTIME_ALARM2) && !isTimeToAlarm(minuteBefore, MINUTE_MEALTIME_ALARM2)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, true);
            } else if (isTimeToAlarm(minuteNow, MINUTE_MEALTIME_ALARM3) && !isTimeToAlarm(minuteBefore, MINUTE_MEALTIME_ALARM3)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, true);
            }
        }

        final int MINUTE_NORMAL_NOTIFICATION_TIME = getMinuteInDay(14, 0);

        // The calendar is cloned so that thisCalendar keeps today's date.
        Calendar cutoffCalendar = (Calendar) thisCalendar.clone();
        cutoffCalendar.add(Calendar.DAY_OF_YEAR, -2);
        // True only when the last check is at least three days back; with today as day 10 the
        // cutoff is day 8, so a check on day 7 passes and one on day 8 does not.
        if (isEarlierDay(lastCalendar, cutoffCalendar)) {
            if (isTimeToAlarm(minuteNow, MINUTE_NORMAL_NOTIFICATION_TIME)) {
                checkNearbySnapshotAndNotify(currentTimeMillis, lastCheckTimeMillis, false);
            }
        }
    }

    public void restartPeriodicTask(Context context) {
        ErrorHandler.logDebug(TAG, "restart periodic task.........");
        boolean isBatteryOk = Preference.loadIsBetteryLevelOK();
        // FLAG_NO_CREATE returns an existing PendingIntent for the same action and request code,
        // or null, so this only detects whether an alarm is already set.
        boolean isRegistered = (PendingIntent.getBroadcast(context, 0, new Intent(context, PeriodicRecommendReceiver.class).setAction(INTENT_ACTION), PendingIntent.FLAG_NO_CREATE) != null);
        if (isBatteryOk && !isRegistered) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent(context, PeriodicRecommendReceiver.class);
            intentAlarm.setAction(INTENT_ACTION);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
            // Fires first at once, then about every 60 * 60 * 1000 ms (one hour), inexactly, and
            // wakes the device.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 60 * 60 * 1000, pendingIntent);
        }
    }

    public void stopPeriodicTask(Context context) {
        ErrorHandler.logDebug(TAG, "stop periodic task.........");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm = new Intent(context, PeriodicRecommendReceiver.class);
        intentAlarm.setAction(INTENT_ACTION);
        // The intent and request code match those in restartPeriodicTask, so this PendingIntent
        // identifies the registered alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
        alarmManager.cancel(pendingIntent);
        // Cancelled too, so the FLAG_NO_CREATE lookup in restartPeriodicTask finds nothing.
        pendingIntent.cancel();
    }

}
