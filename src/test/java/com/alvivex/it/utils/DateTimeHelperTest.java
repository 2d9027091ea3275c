/*
 * Checks the relative and absolute time texts of DateTimeHelper against a clock fixed with
 * SystemClock.setCurrentTimeMillis. instrumentedPackages has Robolectric instrument the utils
 * package, so the app's calls read that clock. Before each test the clock is set to noon on a
 * mid-June day, and expected texts are made from offsets of that time. Absolute formats are
 * compared with SimpleDateFormat output in the default locale and time zone. One test moves the
 * clock across a new year.
 */
package com.alvivex.it.utils;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Runs on the device's clock (System.currentTimeMillis in the app's utils), which a test may set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvivex.it.utils")
public class DateTimeHelperTest {
    /**
     * Durations in milliseconds, the unit that both the clock and DateTimeHelper take.
     */
    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE;
    private long now;

    @Before
    public void setTheClockToMidJune() {
        // Calendar.set with these fields leaves MILLISECOND as getInstance found it, so now is
        // noon plus up to 999 ms; the tests use only offsets from it.
        Calendar noon = Calendar.getInstance();
        noon.set(2030, Calendar.JUNE, 15, 12, 0, 0);
        now = noon.getTimeInMillis();
        SystemClock.setCurrentTimeMillis(now);
    }

    @Test
    public void recentTimesCountSecondsMinutesAndHoursAgo() {
        // A time of 0 gives the fixed unknown text, and a time 10 s in the future counts as just
        // now.
        assertEquals("알 수 없음", DateTimeHelper.getEditingTime(0));
        assertEquals("방금 전", DateTimeHelper.getEditingTime(now + 10 * SECOND));
        // 30 s and 300 ms back shows "30초 전", so the part of a second left over is dropped.
        assertEquals("30초 전", DateTimeHelper.getEditingTime(now - 30 * SECOND - 300));
        // 5 min 1 s back shows 5 minutes; the extra second is dropped in the same way.
        assertEquals("5분 전", DateTimeHelper.getEditingTime(now - 5 * MINUTE - SECOND));
        // getEditingDay also counts hours: 23 h 1 s back gives 23 hours.
        assertEquals("23시간 전", DateTimeHelper.getEditingDay(now - 23 * HOUR - SECOND));
    }

    @Test
    public void olderTimesThisYearCountCalendarDays() {
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Milliseconds are kept here as well, so today - day falls in the first second of the day
        // before.
        long today = midnight.getTimeInMillis(), day = 24 * HOUR;
        assertTrue(DateTimeHelper.getEditingTime(today - day).startsWith("어제, "));
        // Three days back gives the weekday and time, and four days back gives the month and day,
        // so the switch lies between the two.
        assertEquals(format("E, a hh:mm", today - 3 * day), DateTimeHelper.getEditingTime(today - 3 * day));
        assertEquals(format("M월 d일 a hh:mm", today - 4 * day), DateTimeHelper.getEditingTime(today - 4 * day));
        assertEquals(format("M월 d일", today - 4 * day), DateTimeHelper.getEditingDay(today - 4 * day));
    }

    @Test
    public void timesOfEarlierYearsShowTheYear() {
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTimeInMillis(now);
        // Same month and day one year back, so only the year differs and it must appear in the
        // text.
        lastYear.add(Calendar.YEAR, -1);
        String year = String.valueOf(lastYear.get(Calendar.YEAR));
        assertTrue(DateTimeHelper.getEditingTime(lastYear.getTimeInMillis()).contains(year));
        assertEquals(format("yyyy년 M월 d일", lastYear.getTimeInMillis()), DateTimeHelper.getEditingDay(lastYear.getTimeInMillis()));
    }

    @Test
    public void passwordChangedLastDecemberCountsTheDaysSince() {
        Calendar changed = Calendar.getInstance();
        changed.set(2030, Calendar.DECEMBER, 30, 12, 0, 0);
        Calendar january = Calendar.getInstance();
        january.set(2031, Calendar.JANUARY, 2, 12, 0, 0);
        // Moves the clock that setUp set, to noon early in the following January.
        SystemClock.setCurrentTimeMillis(january.getTimeInMillis());
        // From a noon late in December to a noon early in January the gap counts three days across
        // the year boundary.
        assertEquals("3 일 전", DateTimeHelper.getPassedTimeGapOfPasswordChanged(changed.getTimeInMillis()));
    }

    private static String format(String pattern, long time) {
        // Formats in the default locale and time zone, the same defaults that the Calendar values
        // above use.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
