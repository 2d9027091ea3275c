package com.alvivex.it.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The days left to a coupon's expiry, as its row shows them. */
public class DateTimeHelperRemainingDayTest {
    private static final long HOUR = 60L * 60 * 1000, DAY = 24 * HOUR;

    @Test
    public void remainingDay() {
        long now = System.currentTimeMillis();
        assertEquals("", DateTimeHelper.getRemainingDay(0));
        assertEquals("지남", DateTimeHelper.getRemainingDay(now - 1000));
        assertEquals("29일 남음", DateTimeHelper.getRemainingDay(now + 30 * DAY - 1000));
        assertEquals("1일 남음", DateTimeHelper.getRemainingDay(now + 36 * HOUR));

        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now + DAY);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals("오늘까지", DateTimeHelper.getRemainingDay(midnight.getTimeInMillis() - 1));
        assertEquals("1일 남음", DateTimeHelper.getRemainingDay(midnight.getTimeInMillis() + 1));
    }
}
