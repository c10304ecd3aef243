/*
 * Builds the seven Day entries, Monday to Sunday, of the week containing the given date, each from
 * a shifted copy of that date.
 */
package eamp.cc.com.eamp.ui.utils;

import com.velvavo.eamp.ui.entity.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtils {
    public static List<Day> getWeekDay(Calendar calendar, Calendar nowCal) {

        List<Day> dayList = new ArrayList<Day>();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1, so it is moved to 8 to end the week. For a Wednesday (4) the
        // offsets run from -2 to +4; for a Sunday they run from -6 to 0.
        if (dayOfWeek == 1) {
            dayOfWeek = 8;
        }
        for (int adjustd = 1; adjustd <= 7; adjustd++) {
            Day day = new Day(getCalendar(calendar,
                    dayList.size() - dayOfWeek + 2));
            dayList.add(day);
        }
        return dayList;

    }

    public static Calendar getCalendar(Calendar c, int adjustd) {
        Calendar cal = Calendar.getInstance();
        // Works on a copy so the caller's calendar is left unchanged.
        cal.setTime(c.getTime());
        cal.add(Calendar.DAY_OF_MONTH, adjustd);
        return cal;
    }
}
