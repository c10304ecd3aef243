package com.velvavo.eamp.ui.meeting.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers for the meeting screens (date cards, date picker).
 */
public class DateUtil {

    /**
     * 今天的日期，按 pattern 格式化，如 "yyyy-MM-dd"
     */
    public static String getToday(String pattern) {
        // Uses the default locale and time zone of the device.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 从本周一开始的 weeks 周的所有日期（周一到周日，每周 7 天），与 "一 … 日" 的星期表头对齐
     */
    public static List<Date> getWeekAllDay(int weeks) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); step back to this week's Monday.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        List<Date> dates = new ArrayList<>();
        // weeks of 0 or less gives an empty list. Each date keeps the current time of day.
        for (int i = 0; i < weeks * 7; i++) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 某年某月的天数。Year and month may carry their 年 / 月 suffix, e.g. ("2024", "2月") gives 29.
     */
    public static int getDaysInMonth(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current date and time, so only the year and month set below decide the
        // result.
        calendar.clear();
        // Non-digits are stripped first. A value with no digits at all makes parseInt throw
        // NumberFormatException.
        calendar.set(Calendar.YEAR, Integer.parseInt(year.replaceAll("\\D", "")));
        calendar.set(Calendar.MONTH, Integer.parseInt(month.replaceAll("\\D", "")) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
