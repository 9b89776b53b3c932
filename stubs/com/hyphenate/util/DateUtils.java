// Stand-in for the IM SDK's com.hyphenate.util.DateUtils: the chat timestamp text.
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Short time text for a message or notice, as the SDK shows it: the time of day for today
     * (with 凌晨/上午/下午/晚上 in Chinese), "昨天 HH:mm" for yesterday, otherwise month, day and
     * time. English locales get "HH:mm" / "MM-dd HH:mm". A null date gives "".
     */
    public static String getTimestampString(Date messageDate) {
        if (messageDate == null) {
            return "";
        }
        boolean isChinese = Locale.getDefault().getLanguage().startsWith("zh");
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(messageDate);
        String format;
        if (sameDay(now, then)) {
            format = "HH:mm";
            if (isChinese) {
                int hour = then.get(Calendar.HOUR_OF_DAY);
                if (hour <= 6) {
                    format = "凌晨 hh:mm";
                } else if (hour <= 11) {
                    format = "上午 hh:mm";
                } else if (hour <= 17) {
                    format = "下午 hh:mm";
                } else {
                    format = "晚上 hh:mm";
                }
            }
        } else {
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(yesterday, then)) {
                format = isChinese ? "昨天 HH:mm" : "MM-dd HH:mm";
            } else {
                format = isChinese ? "M月d日 HH:mm" : "MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(format, isChinese ? Locale.CHINA : Locale.US).format(messageDate);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
