package lanravia.wheelview;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date helpers for the wheel pickers and the date labels of lists.
 */
public class DateUtils {
    private static final long MINUTE = 60L * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** Wheel text such as "1990年5月3日" or "2020年1月2日8时30分". */
    private static final Pattern WHEEL_DATE = Pattern.compile("(\\d+)年(\\d+)月(\\d+)日(?:(\\d+)时)?(?:(\\d+)分)?");
    /** Patterns tried, in order, when reading a date-time string. */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Current month, 1 to 12. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Current hour, 0 to 23. */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** Number of days in month (1 to 12) of year. */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Turns the wheel dialog's text ("1990年5月3日", optionally followed by "8时30分") into a
     * millisecond timestamp string in the local time zone. Text that is empty, has another form or
     * names no real date (e.g. 2月30日) gives "".
     */
    public static String dateToTimeStamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Matcher m = WHEEL_DATE.matcher(date.trim());
        if (!m.matches()) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(false);
        try {
            calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
            return String.valueOf(calendar.getTimeInMillis());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd" for a millisecond timestamp string; "" when it is empty or not a number.
     */
    public static String covertToDate(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        try {
            return getDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String coverToDateMinute(long time) {
        return getDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** "星期一" etc. */
    public static String getWeekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "5月3日". */
    public static String getMonthDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** "5月3日 星期一". */
    public static String getMonthDayWeekDate(long time) {
        return getMonthDay(time) + " " + getWeekDay(time);
    }

    /**
     * Time left from now until targetTime, as a label: "剩余N天", under a day "剩余N小时", under an
     * hour "剩余N分钟"; "已过期" when targetTime has passed. Both strings may be "yyyy-MM-dd HH:mm:ss"
     * (more second digits allowed), "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or a millisecond timestamp.
     * Gives "" when either is missing or unreadable.
     */
    public static String dateString(String now, String targetTime) {
        Date from = parse(now);
        Date to = parse(targetTime);
        if (from == null || to == null) {
            return "";
        }
        long left = to.getTime() - from.getTime();
        if (left <= 0) {
            return "已过期";
        }
        if (left >= DAY) {
            return "剩余" + (left / DAY) + "天";
        }
        if (left >= HOUR) {
            return "剩余" + (left / HOUR) + "小时";
        }
        return "剩余" + Math.max(1, left / MINUTE) + "分钟";
    }

    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d{12,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                return getDateFormat(pattern).parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
