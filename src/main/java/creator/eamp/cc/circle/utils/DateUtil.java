/*
 * Turns an epoch timestamp into a short day label: 今天 for today, 昨天 for yesterday, otherwise
 * day/month. getMessageTimestamp first rescales the number to 13 digits, then tries the two
 * private day checks in order.
 */
package creator.eamp.cc.circle.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

public class DateUtil {


    public static String getMessageTimestamp(final Context context, long myNum) {
        int temp = 0;
        String num = String.valueOf(myNum);
        // normalize the timestamp to 13 digits (milliseconds)
        if (num.length() < 13) {
            temp = 13 - num.length();
            for (int i = 0; i < temp; i++) {
                // E.g. 1700000000 (10 digits) is multiplied by 10 three times to 1700000000000.
                myNum *= 10;
            }
        } else if (num.length() > 13) {
            temp = num.length() - 13;
            for (int i = 0; i < temp; i++) {
                myNum /= 10;
            }
        }

        if (isSameDay(myNum)) {
            return "今天";
        } else if (isYesterday(myNum)) {
            return "昨天";
        } else {
            return String.valueOf(DateFormat.format("dd/M", myNum));
        }

    }


    /**
     * Same day when both instants give equal day-of-year and year strings in the default time
     * zone.
     */
    private static boolean isSameDay(long when) {
        SimpleDateFormat sdf = new SimpleDateFormat("D, y");
        String date1 = sdf.format(when);
        Long l = System.currentTimeMillis();
        String date2 = sdf.format(l);
        if (date1.equals(date2))
            return true;
        else
            return false;
    }

    private static boolean isYesterday(long when) {
        // Year and day-of-year are joined into one integer, e.g. year 2024 day 45 gives 202445;
        // today's value being one more means yesterday.
        SimpleDateFormat sdf = new SimpleDateFormat("yD");
        int date1 = Integer.parseInt(sdf.format(when));
        int date2 = Integer.parseInt(sdf.format(System.currentTimeMillis()));
        if (date1 + 1 == date2) {
            return true;
        } else {
            return false;
        }
    }


}
