package com.velvavo.eamp.ui.utils;

import java.util.Calendar;

/**
 * DateUtil
 */
public class DateUtil {

    /**
     * Greeting for the present time of day; the home screen shows it before the user name.
     */
    public static String getTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The ranges are hours 0–5, 6–11, 12–13, 14–17, and 18–23 for the evening greeting.
        if (hour < 6) {
            return "凌晨好";
        } else if (hour < 12) {
            return "上午好";
        } else if (hour < 14) {
            return "中午好";
        } else if (hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }
}
