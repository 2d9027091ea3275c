/*
 * Runs the periodic nearby recommendation end to end: with a snapshot posted at the device's
 * location and first run over, an hourly alarm is scheduled; firing it at lunchtime posts a
 * notification whose intent opens a screen naming the nearby place. A low-battery broadcast then
 * cancels the alarm, and battery-okay reschedules exactly one.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.persist.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 63, the periodic nearby recommendation. The receiver reads the wall clock; its package is
 * instrumented so that it reads the device's clock, which the test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class, instrumentedPackages = "com.alvivex.it.services.recommendation")
public class RecommendationJobTest {

    @Test
    public void alarmAtLunchNotifiesOfANewNearbySnapshotUntilTheBatteryIsLow() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Host.signUp("recommender@alvivex.test", "secret1", "Recommender");
        Host.postSnapshot("Recobread", "Recoplace", Host.LATITUDE, Host.LONGITUDE);
        // The user is signed out locally after posting, so the recommendation runs with no one
        // signed in.
        MyApplication.getCurrentUser().get().signOutFromLocal();
        // The alarm is read only after isFirstRun turns false.
        assertTrue(Host.idleUntil(() -> !Preference.isFirstRun(), 5000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);

        Calendar lunch = Calendar.getInstance();
        // Calendar.set leaves seconds and milliseconds at their current values, so the clock lands
        // a quarter past noon plus that remainder.
        lunch.set(2021, Calendar.MARCH, 15, 12, 15);
        // Sets the device clock the receiver reads before the alarm fires.
        SystemClock.setCurrentTimeMillis(lunch.getTimeInMillis());
        alarms.fireAlarm(alarm);
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits up to 15 seconds for it.
        assertTrue(Host.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 15000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("주변에 새로운 Chocollit을 확인해 보세요", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent behind the notification's content intent is started directly, and its
        // window must name the place posted above.
        Activity dialog = Host.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(Host.visibleTexts(dialog.getWindow().getDecorView()).toString().contains("Recoplace"));

        Host.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        Host.idle(0);
        // Battery low removes every scheduled alarm, and battery okay restores exactly one.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        Host.idle(0);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
