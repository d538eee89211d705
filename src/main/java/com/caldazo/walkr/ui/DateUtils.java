package com.caldazo.walkr.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for records and statistics. Months are zero-based (as in Calendar); a "month
 * begin" is the day of the month on which the user's accounting month starts.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        // SimpleDateFormat keeps state, so a new one is made per call instead of being shared
        // across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar dayStart(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the milliseconds, which set() would otherwise keep from the current time.
        calendar.clear();
        // Calendar is lenient by default, so out-of-range values roll over: month 12 of 2024 is
        // January 2025, month -1 is December of the year before, day 0 is the last day of the
        // month before.
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    /** The last millisecond before next. */
    private static Date before(Calendar next) {
        // Ranges end one millisecond before the next start, so both of their ends are inclusive.
        return new Date(next.getTimeInMillis() - 1);
    }

    public static int getYear(Date date) {
        return calendarOf(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return calendarOf(date).get(Calendar.MONTH);
    }

    public static int getHour(Date date) {
        return calendarOf(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getDayOfMonth(Date date) {
        return calendarOf(date).get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = calendarOf(first);
        Calendar b = calendarOf(second);
        // YEAR and DAY_OF_YEAR compare calendar days in the default time zone; the time of day is
        // ignored.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static int getDaysInMonth(int year, int month) {
        // getActualMaximum counts leap years: 2024, 1 gives 29.
        return dayStart(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The start of the given day. */
    public static Date parseDate(int year, int month, int day) {
        return dayStart(year, month, day).getTime();
    }

    /** The zero-based month of a "yyyy-MM" key. */
    public static int parseMonth(String yearMonth) {
        // Takes the text after the last '-', so "2024-05" gives 4 and a bare "5" also gives 4;
        // text that is not a number throws NumberFormatException.
        return Integer.parseInt(yearMonth.substring(yearMonth.lastIndexOf('-') + 1).trim()) - 1;
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = calendarOf(date);
        // add keeps the day within the new month: 31 January plus one month is the last day of
        // February.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static Date addYears(Date date, int years) {
        Calendar calendar = calendarOf(date);
        // 29 February plus one year becomes 28 February.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    public static String padTwoDigits(int value) {
        // Locale.US keeps ASCII digits in any device locale; 7 gives "07", and 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }

    public static String formatYearMonthDay(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String formatYear(Date date) {
        return format("yyyy", date);
    }

    public static String formatYearMonth(Date date) {
        return format("yyyy-MM", date);
    }

    public static String formatMonthDay(Date date) {
        return format("MM-dd", date);
    }

    public static String formatMonth(Date date) {
        return format("MM", date);
    }

    public static String formatTime(Date date) {
        return format("HH:mm", date);
    }

    /** The date in the device's medium style, e.g. "Jan 5, 2024". */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    public static String formatDateTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** "Today", "Yesterday", "2 days ago" ... in the device language. */
    public static String formatRelativeDay(Date date) {
        // Both times are day starts, so the span counts whole days, not hours.
        return android.text.format.DateUtils.getRelativeTimeSpanString(getStartOfDay(date).getTime(),
                getTodayStart().getTime(), android.text.format.DateUtils.DAY_IN_MILLIS).toString();
    }

    public static String getWeekdayName(Date date) {
        return format("EEEE", date);
    }

    /** The name of the current month followed by a space, e.g. "May ". */
    public static String getMonthTitle() {
        return format("MMMM", new Date()) + " ";
    }

    /** The first moment of the accounting month that starts on day monthBegin of month. */
    public static Date getMonthStartDate(int year, int month, int monthBegin) {
        // A monthBegin past the last day of the month rolls over: day 31 of February 2024 is 2
        // March.
        return dayStart(year, month, monthBegin).getTime();
    }

    /** The last moment of the accounting month that starts on day monthBegin of month. */
    public static Date getMonthDate(int year, int month, int monthBegin) {
        // month + 1 may be 12 and roll into the next year: for 2024, 11, 5 the end is 2025-01-04
        // 23:59:59.999.
        return before(dayStart(year, month + 1, monthBegin));
    }

    /** The first moment of the accounting month that holds today. */
    public static Date getCurrentMonthStartDate(int monthBegin) {
        Calendar now = Calendar.getInstance();
        // Before the begin day, today belongs to the month before; month may become -1, which
        // dayStart rolls to December of last year.
        int month = now.get(Calendar.DAY_OF_MONTH) >= monthBegin ? now.get(Calendar.MONTH) : now.get(Calendar.MONTH) - 1;
        return getMonthStartDate(now.get(Calendar.YEAR), month, monthBegin);
    }

    /** The last moment of the accounting month that holds today. */
    public static Date getCurrentMonthDate(int monthBegin) {
        // Year and month are read back from the start, so a start in last December gives an end in
        // this January.
        Calendar start = calendarOf(getCurrentMonthStartDate(monthBegin));
        return getMonthDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), monthBegin);
    }

    /** The start of the day offset days after the first of month. */
    public static Date getFirstDayOfMonth(int year, int month, int offset) {
        // offset 0 is the 1st; larger offsets can run into the next month.
        return dayStart(year, month, 1 + offset).getTime();
    }

    public static Date getMonthStart(int year, int month) {
        return dayStart(year, month, 1).getTime();
    }

    public static Date getCurrentMonthStart() {
        Calendar now = Calendar.getInstance();
        return getMonthStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    /** The first day of the month that lies months months before this one. */
    public static Date getStartOfMonthsAgo(int months) {
        Calendar now = Calendar.getInstance();
        // months past the current month go below 0 and roll back across years: 14 months before
        // March is January of last year.
        return getMonthStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) - months);
    }

    public static Date getStartOfDay(Date date) {
        Calendar c = calendarOf(date);
        return parseDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public static Date getEndOfDay(Date date) {
        Calendar c = calendarOf(date);
        // Day + 1 may pass the month end, which rolls over to the first of the next month.
        return before(dayStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1));
    }

    public static Date getYearStart(int year) {
        return dayStart(year, 0, 1).getTime();
    }

    public static Date getYearEnd(int year) {
        return before(dayStart(year + 1, 0, 1));
    }

    public static Date getTodayStart() {
        return getStartOfDay(new Date());
    }

    public static Date getTodayEnd() {
        return getEndOfDay(new Date());
    }

    public static Date getCurrentYearStart() {
        return getYearStart(getYear(new Date()));
    }

    public static Date getCurrentYearEnd() {
        return getYearEnd(getYear(new Date()));
    }

    /** One second after the start of today: the default time of a new record. */
    public static Date getSecondAfterDayStart() {
        // 1000 ms past midnight, so the time lies strictly after the start of the day but on the
        // same day.
        return new Date(getTodayStart().getTime() + 1000);
    }
}
