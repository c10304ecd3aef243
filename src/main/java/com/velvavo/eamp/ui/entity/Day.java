/*
 * Holds one calendar day, flags for whether the morning and the afternoon have schedule entries,
 * and that day's schedule entries as maps.
 */
package com.velvavo.eamp.ui.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class Day {

    /**
     * 当前Day对应的日历
     */
    public Calendar mCalendar;
    /**
     * 当前Day对应上午是否有日程安排
     */
    public boolean morning;

    /**
     * 当前Day对应下午是否有日程安排
     */
    public boolean afternoon;

    /**
     * Starts as an empty list, so the getter returns null only if null is set explicitly.
     */
    public List<Map<String,Object>> daySchduleList = new ArrayList<Map<String,Object>>();

    /**
     * Stores only the calendar. Both flags start false.
     */
    public Day(Calendar calendar) {
        this.mCalendar = calendar;
    }

    public List<Map<String,Object>> getDaySchduleList() {
        return daySchduleList;
    }

    public void setDaySchduleList(List<Map<String,Object>> daySchduleList) {
        this.daySchduleList = daySchduleList;
    }
}
