package core.eamp.cc.base.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time conversion and formatting. Times are epoch milliseconds unless noted.
 */
public class DateUtil {

    /**
     * Server times arrive in JSON as Double; null gives 0.
     */
    public static long DoubleToLong(Double d) {
        // longValue drops any fractional part.
        return d == null ? 0L : d.longValue();
    }

    /**
     * A Double time as a Date; null gives the epoch.
     */
    public static Date double2Date(Double d) {
        return new Date(DoubleToLong(d));
    }

    /**
     * A server time as a Date; second values (fewer than 12 digits) are taken as seconds.
     */
    public static Date getServceiTime(long time) {
        // 1e11 ms falls in 1973, while 1e11 s lies far in the future, so smaller values are read
        // as seconds: 1700000000 becomes 1700000000000. 0 stays the epoch.
        if (time != 0 && Math.abs(time) < 100000000000L) {
            time = time * 1000;
        }
        return new Date(time);
    }

    /**
     * A server Date as shown to the user; null when there is none.
     */
    public static Date getServceiTime(Date date) {
        return date == null ? null : getServceiTime(date.getTime());
    }

    /**
     * A message time for lists: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this
     * year, else "yyyy-MM-dd HH:mm". Second values are taken as seconds.
     */
    public static String getMessageTimestamp(Context context, long time) {
        long millis = getServceiTime(time).getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (isSameDay(now, then)) {
            return getTimeFormat(millis, "HH:mm");
        }
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add carries across the year boundary, so on 1 January "yesterday" is 31
        // December of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, then)) {
            return "昨天 " + getTimeFormat(millis, "HH:mm");
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return getTimeFormat(millis, "MM-dd HH:mm");
        }
        return getTimeFormat(millis, "yyyy-MM-dd HH:mm");
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // The year must match as well, since day-of-year numbers repeat every year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String getTimeFormat(long time, String pattern) {
        // A new formatter is made on each call; SimpleDateFormat is not thread-safe. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getFormatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * "HH:mm:ss" of the time.
     */
    public static String getHHMMSSByTime(long time) {
        return getTimeFormat(time, "HH:mm:ss");
    }

    /**
     * Parses the text with the pattern; throws when it does not match.
     */
    public static long stringToLong(String text, String pattern) throws ParseException {
        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // over instead of failing.
        Date date = new SimpleDateFormat(pattern).parse(text);
        if (date == null) {
            throw new ParseException(text, 0);
        }
        return date.getTime();
    }

    /**
     * "yyyy-MM-dd" of the date.
     */
    public static String getFormatDateYMDString(Date date) {
        return getFormatDateTime(date, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm" of the time.
     */
    public static String getDateTimeWithoutSecond(long time) {
        return getTimeFormat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse.
     */
    public static long getDiff(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // An unparsable or null string gives 0, which looks the same as two equal times.
            return getDiffByDate(format.parse(start), format.parse(end));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Seconds from start to end.
     */
    public static long getDiffByDate(Date start, Date end) {
        // Integer division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
        return (end.getTime() - start.getTime()) / 1000;
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime() {
        return getTimeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The current time as "yyyyMMddHHmmss", for file names.
     */
    public static String getCurrentDateTime1() {
        // Fixed width with no separators, so the text sorts in time order.
        return getTimeFormat(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }
}
