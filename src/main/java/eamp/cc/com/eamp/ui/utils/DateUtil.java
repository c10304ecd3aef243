/*
 * Adds to the base DateUtil a helper that re-parses a time string from one SimpleDateFormat
 * pattern into another, using the default locale.
 */
package eamp.cc.com.eamp.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil extends core.eamp.cc.base.utils.DateUtil {


    public static String tranFormatDatetring(String time, String fromFormat, String toFormat) {
        SimpleDateFormat hourFormat = new SimpleDateFormat(fromFormat, Locale.getDefault());
        SimpleDateFormat minuteFormat = new SimpleDateFormat(toFormat, Locale.getDefault());
        String tranString = "";
        // Pattern "HH:mm:ss" to "HH:mm" turns "09:30:15" into "09:30". If parsing fails, the stack
        // trace is printed and an empty string is returned.
        try {
            Date d = hourFormat.parse(time);
            tranString = minuteFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tranString;
    }
}
