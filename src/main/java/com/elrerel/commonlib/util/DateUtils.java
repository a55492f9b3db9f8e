/*
 * Formats and parses date and time strings with the shared patterns DATE, DATE_TIME and MONTH.
 * Formatting goes through fmt and parsing through parse, and each makes a new SimpleDateFormat in
 * Locale.CHINA with the default time zone. parse is strict and must consume the whole string, so
 * helpers that try several patterns move to the next one on a null result. The month helpers build
 * on monthOf and startOfToday, and the comparison helpers build on parseTime.
 */
package com.elrerel.commonlib.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。日期 yyyy-MM-dd，时间 yyyy-MM-dd HH:mm:ss，月份 yyyy-MM。
 */
public class DateUtils {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String MONTH = "yyyy-MM";

    private static String fmt(String pattern, Date date) {
        // A new instance is made on each call because SimpleDateFormat is not thread-safe, which
        // lets these static methods be called from any thread.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // ---- 当前时间 ----

    public static String getCurrentDate() { return fmt(DATE, new Date()); }
    public static String today() { return getCurrentDate(); }
    public static String getStartDate() { return getCurrentDate(); }

    /** 默认结束日期：一年后的今天。 */
    public static String getEndDate() {
        Calendar c = Calendar.getInstance();
        // Calendar.add keeps the day in range: starting from 29 February, the result is 28
        // February of the next year.
        c.add(Calendar.YEAR, 1);
        return fmt(DATE, c.getTime());
    }

    public static String getCurrentTime() { return fmt(DATE_TIME, new Date()); }
    public static String currentTime() { return getCurrentTime(); }
    public static String now() { return getCurrentTime(); }

    public static String getCurrentMonth() { return fmt(MONTH, new Date()); }
    public static String currentMonthTitle() { return formatMonthTitle(new Date()); }

    // ---- 格式化 ----

    public static String format(Date date) { return date == null ? "" : fmt(DATE_TIME, date); }
    public static String formatDateTime(Date date) { return format(date); }
    public static String formatTime(long millis) { return fmt(DATE_TIME, new Date(millis)); }

    /** 毫秒数字串按时间格式化，其他文本原样返回。 */
    public static String formatTime(String time) {
        if (time == null) return "";
        String s = time.trim();
        // Nine or more digits are taken as epoch milliseconds; shorter digit strings and other
        // text are returned trimmed. A digit string too long for a long makes Long.parseLong throw
        // NumberFormatException.
        return s.matches("[0-9]{9,}") ? formatTime(Long.parseLong(s)) : s;
    }

    public static String formatDay(Date date) { return date == null ? "" : fmt(DATE, date); }
    public static String formatDate(Date date) { return formatDay(date); }

    /** yyyy-MM-dd 显示为 yyyy年MM月dd日；解析不了返回空串。 */
    public static String formatDate(String dateStr) {
        Date date = parse(dateStr, DATE);
        // parse is strict, so day 31 in a 30-day month gives the empty string instead of rolling
        // over.
        return date == null ? "" : fmt("yyyy年MM月dd日", date);
    }

    public static String formatMonthTitle(Date date) { return fmt("yyyy年MM月", date); }
    public static String toMonthKey(Date date) { return fmt(MONTH, date); }

    /** 已用时长 HH:mm:ss。 */
    public static String formatCountDown(long millis) {
        // Negative input shows as 00:00:00. For example, 3723500 ms gives 3723 s, shown as
        // 01:02:03. Hours are not wrapped at 24.
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    // ---- 月份区间 ----

    /** "yyyy-MM" 的第一天。 */
    public static String getMonthStartDate(String month) {
        Calendar c = monthOf(month);
        return c == null ? "" : fmt(DATE, c.getTime());
    }

    /** "yyyy-MM" 的最后一天。 */
    public static String getMonthEndDate(String month) {
        Calendar c = monthOf(month);
        if (c == null) return "";
        // getActualMaximum follows the month's real length, including 28 or 29 for February.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return fmt(DATE, c.getTime());
    }

    /** 本月第 day 天 0 点的毫秒数。 */
    public static long getCurrentMonthDayMillis(int day) {
        Calendar c = startOfToday();
        // Calendar is lenient here, so day 0 gives the last day of the previous month and days
        // beyond the month's end roll into the next month.
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }

    /** 本月最后一毫秒。 */
    public static long getCurrentMonthEndMillis() {
        Calendar c = startOfToday();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        // Midnight on the first day of next month, minus one millisecond.
        return c.getTimeInMillis() - 1;
    }

    /** 日期或月份的开始日：yyyy-MM 取 1 日，yyyy-MM-dd 不变。 */
    public static String toStartDate(String text) {
        // The text is checked as a full date first. Anything else goes through monthOf, and text
        // that is neither gives the empty string.
        if (parse(text, DATE) != null) return text.trim();
        return getMonthStartDate(text);
    }

    /** 日期或月份的结束日：yyyy-MM 取月末，yyyy-MM-dd 不变。 */
    public static String toEndDate(String text) {
        if (parse(text, DATE) != null) return text.trim();
        return getMonthEndDate(text);
    }

    /** 解析 yyyy-MM-dd 或 yyyy-MM；都不是时为当前时间。 */
    public static Date parseDate(String text) {
        Date date = parse(text, DATE);
        if (date == null) date = parse(text, MONTH);
        // Never returns null: unparseable text gives the current time.
        return date == null ? new Date() : date;
    }

    // ---- 比较 ----

    public static boolean isToday(Date date) {
        // Compared as formatted day strings, so the time of day is ignored.
        return date != null && fmt(DATE, date).equals(getCurrentDate());
    }

    /**
     * time 不晚于 limit。两者可为完整时间或只有 HH:mm(:ss)；只有时分的一方取另一方（或今天）的日期。
     */
    public static boolean isBefore(String time, String limit) {
        // time is parsed without a reference day, so a time-only value gets today's date, and
        // limit then borrows that date.
        Date t = parseTime(time, null);
        if (t == null) return false;
        Date l = parseTime(limit, t);
        // Inclusive: equal times count as before. For time "yyyy-MM-dd 08:30:00", limit "08:30"
        // gives true and "08:29" gives false. If either string fails to parse, the result is
        // false.
        return l != null && !t.after(l);
    }

    public static boolean isOnTime(String time, String limit) { return isBefore(time, limit); }

    /** 现在不晚于 limit（如上班时间 08:30）。 */
    public static boolean isNowBefore(String limit) { return isBefore(getCurrentTime(), limit); }
    public static boolean isBeforeWorkTime(String limit) { return isNowBefore(limit); }

    private static Date parseTime(String text, Date day) {
        if (TextUtils.isEmpty(text)) return null;
        String s = text.trim();
        // Full date-time forms are tried first. The whole-string rule in parse stops a shorter
        // pattern from matching a longer string.
        for (String p : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm"}) {
            Date d = parse(s, p);
            if (d != null) return d;
        }
        for (String p : new String[]{"HH:mm:ss", "HH:mm"}) {
            Date d = parse(s, p);
            if (d != null) {
                Calendar t = Calendar.getInstance();
                t.setTime(d);
                Calendar c = Calendar.getInstance();
                // Without a reference day, the current day is used.
                if (day != null) c.setTime(day);
                c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, t.get(Calendar.SECOND));
                // Seconds are 0 for the HH:mm form and milliseconds are cleared, so comparisons
                // work in whole seconds.
                c.set(Calendar.MILLISECOND, 0);
                return c.getTime();
            }
        }
        return null;
    }

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return null;
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing: out-of-range fields fail instead of rolling over.
        f.setLenient(false);
        String s = text.trim();
        try {
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(s, pos);
            // parse with a ParsePosition returns null on failure instead of throwing. The index
            // check rejects trailing text, so MONTH rejects a full yyyy-MM-dd string.
            return d != null && pos.getIndex() == s.length() ? d : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Calendar monthOf(String month) {
        Date d = parse(month, MONTH);
        // A full date is accepted too. Either way the result is moved to day 1 and keeps the
        // midnight time from parsing.
        if (d == null) d = parse(month, DATE);
        if (d == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private static Calendar startOfToday() {
        // The current moment in the default time zone, with the time of day cleared.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
