/*
 * Formats epoch-second strings as Chinese relative-time labels, and compares calendars by year and
 * month.
 */
package com.selrerio.zijiayou.global.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * publishDate is seconds since the epoch as a decimal string; null or non-numeric input
     * returns null.
     */
    public static String getTime(String publishDate) {
        if (publishDate == null) {
            return null;
        }

        Calendar calendar;
        try {
            Long longTime = Long.parseLong(publishDate);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longTime * 1000);
        } catch (NumberFormatException e) {
            return null;
        }

        Calendar now = Calendar.getInstance();

        long time = calendar.getTimeInMillis();
        long timeNow = now.getTimeInMillis();
        String s = null;

        // Buckets by elapsed seconds: under 60 is "just now", 1 to 7 whole days gives days ago,
        // over 7 days gives yyyy-MM-dd, else hours or minutes. Example: 7,500 s is 0 days and 2
        // hours, so hours ago with 2. A future time gives a negative diff and counts as just now.
        long diff = (timeNow - time) / 1000;
        long diffDays = diff / (24 * 60 * 60);
        if (diff < 60) {
            s = "刚刚";
        } else if (diffDays <= 7 && diffDays >= 1) {
            s = diffDays + "天前";
        } else if (diffDays > 7) {
            s = dateFormat.format(calendar.getTime());
        } else {
            long diffHours = diff / 3600;
            if (diffHours >= 1) {
                s = diffHours + "小时前";
            } else {
                long diffMinutes = diff / 60;
                s = diffMinutes + "分钟前";
            }
        }

        return s;
    }

    /**
     * Only the year and month fields are compared; day and time of day are ignored.
     */
    public static boolean isSameYearMonth(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }
}
