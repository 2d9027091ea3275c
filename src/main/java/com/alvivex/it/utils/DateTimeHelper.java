/*
 * Formats millisecond timestamps as display text: fixed-pattern dates, relative times in seconds,
 * minutes or hours ago, the days remaining until an expiry, and the days passed since a past
 * moment. The relative formatters measure the gap to System.currentTimeMillis() and pick a unit by
 * threshold. Past one day, they compare calendar fields from default-zone Calendars instead.
 * Labels come either from string resources through the MyApplication app context or from fixed
 * Korean literals. A timestamp of 0 is treated as unknown, not as the epoch.
 */
package com.alvivex.it.utils;

import android.content.Context;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * Looks up a TimeZone by the default zone's current short name and loads the instant into it.
     * The returned Date holds the same instant as timestamp, and each formatter applies its own
     * default zone when printing.
     */
    private static Date getCurrentZoneTime(long timestamp) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(new SimpleDateFormat("z").format(new Date())));
        cal.setTimeInMillis(timestamp);
        return cal.getTime();
    }

    private static String getFormatDate(Date date, SimpleDateFormat formatter) {
        return formatter.format(date);
    }

    public static String getFormattedTextAsDateAndTime(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Patterns are built without a locale argument, so the "a" marker and weekday names follow the
     * default locale.
     */
    private static String getYesterdayTime(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("a hh:mm"));
    }

    private static String getDayOfWeekTime(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("E, a hh:mm"));
    }

    private static String getMonthDayTime(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("M월 d일 a hh:mm"));
    }

    public static String getYearMonthDay(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("yyyy년 M월 d일"));
    }

    public static String getMonthDay(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("M월 d일"));
    }

    public static String getMonthDayShort(long timestamp) {
        return getFormatDate(getCurrentZoneTime(timestamp), new SimpleDateFormat("MM/dd"));
    }


    /**
     * Long date with short time, worded by the default locale; used for moments in another year.
     */
    public static String getDefaultDatetime(long timestamp) {
        return DateFormat.getDateTimeInstance (DateFormat.LONG, DateFormat.SHORT).format(getCurrentZoneTime(timestamp));
    }

    /**
     * Gives a relative label for an edit time: a count of units for gaps under a day, then
     * calendar-based labels that include the time of day.
     */
    public static String getEditingTime(long editedTimeMillis) {

        Context context = MyApplication.getAppContext();

        // 0 means no time was recorded and maps to the unknown-time resource.
        if (editedTimeMillis == 0) {
            // Null value - 모름
            return context.getString(R.string.info_unknowtime);
        } else {
            String strResult = null;

            long currentTimeMillis = System.currentTimeMillis();
            Double editedTimeSec = editedTimeMillis / (double) 1000;
            Double currentTimeSec = currentTimeMillis / (double) 1000;
            // A timestamp in the future makes this negative, which falls into the just-now branch
            // below.
            Double passedTimeSec = currentTimeSec - editedTimeSec;

            int minInSec = 60;
            int hourInSec = minInSec * 60;
            int dayInSec = hourInSec * 24;

            // Each unit is truncated. A gap of 7300 s gives 7300/3600 = 2.03, shown as 2 plus the
            // hours-ago text.
            if (passedTimeSec < 1.0) {
                // 1초 미만 - 방금 전
                strResult = context.getString(R.string.just_before);

            } else if (passedTimeSec < minInSec) {
                // 1분 이내 - n초 전
                strResult = ((int) (passedTimeSec / 1.0)) + context.getString(R.string.seconds_ago);

            } else if (passedTimeSec < hourInSec) {
                // 1시간 이내 - n분 전
                strResult = ((int) (passedTimeSec / minInSec)) + context.getString(R.string.minutes_ago);

            } else if (passedTimeSec < dayInSec) {
                // 하루 안으로 (< 24시간) - n시간 전
                strResult = ((int) (passedTimeSec / hourInSec)) + context.getString(R.string.hours_ago);

            } else {
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis( currentTimeMillis );

                Calendar editedTimeCalendar = Calendar.getInstance();
                editedTimeCalendar.setTimeInMillis( editedTimeMillis );

                // Beyond 24 hours the label depends on calendar days, not elapsed hours. An edit
                // 35 hours ago that falls on the previous calendar day still reads as yesterday.
                if (currentCalendar.get(Calendar.YEAR) == editedTimeCalendar.get(Calendar.YEAR)) {
                    // The day-of-year difference is meaningful only within one year, which the
                    // check above ensures. A difference of 2 or 3 shows the weekday, and 4 or more
                    // shows the month and day.
                    int nDiffDays = currentCalendar.get(Calendar.DAY_OF_YEAR) - editedTimeCalendar.get(Calendar.DAY_OF_YEAR);
                    if (nDiffDays <= 1) {
                        // 어제, 시각
                        strResult = context.getString(R.string.yesterday) + ", " + getYesterdayTime(editedTimeMillis);

                    } else if (nDiffDays < 4) {
                        // 요일, 시각
                        strResult = getDayOfWeekTime(editedTimeMillis);

                    } else {
                        // M월 d일 시각
                        strResult = getMonthDayTime(editedTimeMillis);
                    }

                } else {
                    // 년도가 지난 상태
                    strResult = getDefaultDatetime(editedTimeMillis);
                }
            }

            return strResult;
        }
    }

    /**
     * Follows the same branching as getEditingTime. Edits four or more days back show month and
     * day without the time, and other years show year, month and day.
     */
    public static String getEditingDay(long editedTimeMillis) {

        Context context = MyApplication.getAppContext();

        if (editedTimeMillis == 0) {
            // Null value - 모름
            return context.getString(R.string.info_unknowtime);
        } else {
            String strResult = null;

            long currentTimeMillis = System.currentTimeMillis();
            Double editedTimeSec = editedTimeMillis / (double) 1000;
            Double currentTimeSec = currentTimeMillis / (double) 1000;
            Double passedTimeSec = currentTimeSec - editedTimeSec;

            int minInSec = 60;
            int hourInSec = minInSec * 60;
            int dayInSec = hourInSec * 24;

            if (passedTimeSec < 1.0) {
                // 1초 미만 - 방금 전
                strResult = context.getString(R.string.just_before);

            } else if (passedTimeSec < minInSec) {
                // 1분 이내 - n초 전
                strResult = ((int) (passedTimeSec / 1.0)) + context.getString(R.string.seconds_ago);

            } else if (passedTimeSec < hourInSec) {
                // 1시간 이내 - n분 전
                strResult = ((int) (passedTimeSec / minInSec)) + context.getString(R.string.minutes_ago);

            } else if (passedTimeSec < dayInSec) {
                // 하루 안으로 (< 24시간) - n시간 전
                strResult = ((int) (passedTimeSec / hourInSec)) + context.getString(R.string.hours_ago);

            } else {
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis( currentTimeMillis );

                Calendar editedTimeCalendar = Calendar.getInstance();
                editedTimeCalendar.setTimeInMillis( editedTimeMillis );

                if (currentCalendar.get(Calendar.YEAR) == editedTimeCalendar.get(Calendar.YEAR)) {
                    int nDiffDays = currentCalendar.get(Calendar.DAY_OF_YEAR) - editedTimeCalendar.get(Calendar.DAY_OF_YEAR);
                    if (nDiffDays <= 1) {
                        // 어제, 시각
                        strResult = context.getString(R.string.yesterday) + ", " + getYesterdayTime(editedTimeMillis);

                    } else if (nDiffDays < 4) {
                        // 요일, 시각
                        strResult = getDayOfWeekTime(editedTimeMillis);

                    } else {
                        // M월 d일
                        strResult = getMonthDay(editedTimeMillis);
                    }

                } else {
                    // 년도가 지난 상태
                    strResult = getYearMonthDay(editedTimeMillis);
                }
            }

            return strResult;
        }
    }

    /**
     * Counts whole days until an expiry time. It returns an empty string for 0, and fixed Korean
     * labels for an expired time and for the last day.
     */
    public static String getRemainingDay(long expireTimeMillis) {
        if (expireTimeMillis == 0) {
            // Null value - 모름
            return "";
        } else {
            String strResult = null;

            long thisTimeMillis = System.currentTimeMillis();
            Double timeGapInSec = ((double) (expireTimeMillis - thisTimeMillis)) / 1000;

            int minInSec = 60;
            int hourInSec = minInSec * 60;
            int dayInSec = hourInSec * 24;

            // Whole days are truncated: an expiry 30 hours away gives 108000/86400 = 1.25, shown
            // as 1 day left.
            int remainingDay = (int) (timeGapInSec / dayInSec);

            // The expiry check comes first because a gap of less than one day past the expiry also
            // truncates to 0 days.
            if (timeGapInSec < 0) {
                strResult = "지남";

            } else if (remainingDay < 1) {
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis( thisTimeMillis );

                Calendar expireTimeCalendar = Calendar.getInstance();
                expireTimeCalendar.setTimeInMillis( expireTimeMillis );

                // With under a full day left, the same calendar day shows the until-today label.
                // Otherwise the expiry falls on a later date and shows one day left, for example
                // with now at 22:00 and the expiry at 03:00.
                if (currentCalendar.get(Calendar.DAY_OF_YEAR) == expireTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
                    strResult = "오늘까지";
                } else {
                    strResult = "1일 남음";
                }

            } else {
                strResult = remainingDay + "일 남음";
            }

            return strResult;
        }
    }

    public static Calendar getCurrentCalendar() {
        return getThisCalendar(System.currentTimeMillis());
    }

    /**
     * Returns a Calendar in the default zone and locale, set to the given instant.
     */
    public static Calendar getThisCalendar(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    /**
     * Describes the time elapsed since a password change with fixed Korean labels; 0 returns an
     * empty string.
     */
    public static String getPassedTimeGapOfPasswordChanged(long oldTimeMillis) {
        if (oldTimeMillis == 0) {
            // Null value - 모름
            return "";
        } else {
            String strResult = null;

            long thisTimeMillis = System.currentTimeMillis();
            Double timeGap = ((double) (thisTimeMillis - oldTimeMillis)) / 1000;

            int minInSec = 60;
            int hourInSec = minInSec * 60;
            int dayInSec = hourInSec * 24;

            // The comparisons use >, so a gap of exactly 60 s lands in the seconds branch and
            // reads as 60 seconds. Gaps of 1 s or less, including future times, read as just now.
            if (timeGap > dayInSec) {
                Calendar thisCalendar = getThisCalendar(thisTimeMillis);
                Calendar stampCalendar = getThisCalendar(oldTimeMillis);
                // Starts from the day-of-year difference and adds the days in the stamp's year
                // (365 or 366) for each year boundary crossed. Going from day 360 to day 5 of the
                // next year, after a 365-day year, gives -355 + 365 = 10.
                int dayGap = thisCalendar.get(Calendar.DAY_OF_YEAR) - stampCalendar.get(Calendar.DAY_OF_YEAR);
                while (stampCalendar.get(Calendar.YEAR) < thisCalendar.get(Calendar.YEAR)) {
                    dayGap += stampCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    stampCalendar.add(Calendar.YEAR, 1);
                }
                // A gap below 2 calendar days reads as yesterday, even though more than 24 hours
                // have passed.
                if (dayGap < 2) {
                    strResult = "어제";
                } else {
                    strResult = dayGap + " 일 전";
                }

            } else if (timeGap > hourInSec) {
                strResult = ((int) (timeGap / hourInSec)) + " 시간 전";

            } else if (timeGap > minInSec) {
                strResult = ((int) (timeGap / minInSec)) + " 분 전";

            } else if (timeGap > 1.0) {
                strResult = ((int) (timeGap / 1.0)) + " 초 전";

            } else {
                strResult = "방금 전";
            }

            return strResult;
        }
    }
}
