/*
 * Wraps Calendar and SimpleDateFormat for the app's date needs, in the device's default locale and
 * time zone. Every formatting call builds its own SimpleDateFormat, so no instance is shared
 * between threads. String timestamps are unix seconds and are multiplied by 1000 before becoming a
 * Date.
 */
package com.pelmevex.app76899.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers: formatting, birthday timestamps and zodiac signs, day checks and time
 * windows. Timestamps passed as strings are unix seconds.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Thirteen entries: index m-1 is the sign a month starts in and index m the next one, so
     * December's late days (index 12) wrap round to the first sign without a modulo.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The first day of the next sign, per month. */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Formats unix seconds with the pattern.
     */
    public static String formatDate(String seconds, String pattern) {
        // Long.parseLong throws NumberFormatException for text that isn't a whole number. Example:
        // "0" with "yyyy-MM-dd" gives the epoch day as seen in the local zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Unix seconds as "yyyy-MM-dd".
     */
    public static String formatDay(String seconds) {
        return formatDate(seconds, "yyyy-MM-dd");
    }

    /**
     * A message time for a list: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    public static String formatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is checked first, so on 1 January a time from 31 December shows as a full date,
        // not as yesterday.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatDuration(int millis) {
        // Counts whole seconds only. Example: 125000 gives 125 s, which is 2 min 5 s, shown as
        // "02:05". Minutes are not capped, so an hour is "60:00".
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The day of month of a time in milliseconds.
     */
    public static int getDay(Long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The month (1-12) of a time in milliseconds.
     */
    public static int getMonth(Long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * A birthday "yyyy/MM/dd" (or "yyyy-MM-dd") as unix seconds, "" if it does not parse.
     */
    public static String toTimestamp(String date) {
        try {
            // Dashes are turned into slashes so both forms parse with one pattern; the result is
            // local midnight of that day, divided down to seconds.
            Date d = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(date.replace("-", "/"));
            return String.valueOf(d.getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The zodiac sign of a birthday "yyyy-MM-dd" or "yyyy/MM/dd", "" if it does not parse.
     */
    public static String getConstellation(String birthday) {
        try {
            String[] parts = birthday.split("[-/]");
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            // Example "1990-03-25": month 3 has edge 21, and 25 is not below it, so index 3 is
            // used, the sign after the one March starts in. "1990-12-25" gives index 12. A month
            // outside 1-12 or a missing part throws and returns "".
            return day < CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether a "yyyy-MM-dd" date is today.
     */
    public static boolean isToday(String date) {
        return getCurrentDate("yyyy-MM-dd").equals(date);
    }

    /**
     * Whether now lies within [start, expire], both unix seconds.
     */
    public static boolean isInTimeRange(long start, long expire) {
        long now = System.currentTimeMillis() / 1000;
        // Both ends count as inside.
        return now >= start && now <= expire;
    }

    public static long millisToDays(long millis) {
        // Integer division drops the remainder: 1.5 days of milliseconds gives 1.
        return millis / DAY_MILLIS;
    }

    /**
     * The number of days a logged-out account is kept.
     */
    public static int logoutLimitDays(int days) {
        return days;
    }
}
