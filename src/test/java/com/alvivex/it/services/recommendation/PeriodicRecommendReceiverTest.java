package com.alvivex.it.services.recommendation;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;

import com.alvivex.it.Host;
import com.alvivex.it.services.persist.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The time windows of the periodic task. The receiver reads the wall clock; its package is
 * instrumented so that it reads the device's clock, which moves forward from case to case. A
 * check shows as the device's location being asked for, its first step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvivex.it.services.recommendation")
public class PeriodicRecommendReceiverTest {

    @Test
    public void checksOncePerMealWindowAndInTheAfternoonAfterThreeDays() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Preference.setIsFirstRun(false);

        // Mealtime windows 10:01-11:29, 12:01-13:29 and 18:31-19:59, last check on the day before.
        long yesterday = at(9, 20, 0);
        assertFalse(checks(at(10, 10, 0), yesterday));
        assertTrue(checks(at(10, 10, 1), yesterday));
        assertTrue(checks(at(10, 11, 29), yesterday));
        assertFalse(checks(at(10, 11, 30), yesterday));
        assertTrue(checks(at(10, 12, 30), yesterday));
        assertFalse(checks(at(10, 18, 30), yesterday));
        assertTrue(checks(at(10, 19, 59), yesterday));

        // The same day: a window already checked waits, the next window does not.
        assertFalse(checks(at(11, 11, 0), at(11, 10, 15)));
        assertTrue(checks(at(11, 12, 10), at(11, 10, 15)));

        // 13:31-14:59 only when the last check is three days old or more.
        assertFalse(checks(at(14, 14, 0), at(12, 9, 0)));
        assertTrue(checks(at(15, 13, 31), at(12, 9, 0)));
        assertFalse(checks(at(15, 15, 0), at(12, 9, 0)));

        // Nothing before the first run has ended.
        Preference.setIsFirstRun(true);
        assertFalse(checks(at(16, 12, 30), at(15, 9, 0)));

        // Across the new year (day 214 is 31 December): the last year's check is on an earlier day,
        // and three days before 3 January.
        Preference.setIsFirstRun(false);
        assertTrue(checks(at(215, 10, 20), at(214, 10, 15)));
        assertTrue(checks(at(217, 14, 0), at(214, 9, 0)));
    }

    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2031, Calendar.JUNE, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** Fires the periodic task at the given time; true when it starts a nearby check. */
    private static boolean checks(long now, long lastCheck) {
        LocationManager locationManager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        Preference.saveLastNearbySnapshotCheckTime(lastCheck);
        SystemClock.setCurrentTimeMillis(now);
        Host.app().sendBroadcast(new Intent(PeriodicRecommendReceiver.INTENT_ACTION));
        Host.idle(0);
        boolean checking = !shadowOf(locationManager).getLocationUpdateListeners().isEmpty();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Host.idle(0);
        return checking;
    }
}
