/*
 * Shows a popup at the bottom of the screen with three pickers for year, month and day, and
 * reports the confirmed date through a GetMapDataCallback. The constructor captures today from
 * Calendar, builds the popup, wires the buttons, fills the pickers and preselects today. Picker
 * listeners store the chosen parts in sYear, sMonth and sDay without their unit suffix, and a year
 * or month change rebuilds the day list and reselects a day that exists in it. On confirm, each
 * part that was never picked falls back to today's value before the map goes to the callback.
 */
package com.velvavo.eamp.ui.meeting.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.GetMapDataCallback;
import com.velvavo.eamp.ui.meeting.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description： 日历PopupWindow
 */
public class DatePickerWindow {
    private PickerView pkDay;
    private PickerView pkYear;
    private TextView tvSure;
    private TextView tvCancel;
    private View contentView;
    private PopupWindow popupWindow;
    private PickerView pkMonth;
    private Calendar calendar;
    private View bg;
    private List<String> yearList = new ArrayList<>();//年份列表
    private List<String> monthList = new ArrayList<>();//月份列表
    private List<String> dayList = new ArrayList<>();//日期列表
    /**
     * The chosen year, month and day as bare numbers. Each stays empty until its picker fires, and
     * until then the c-prefixed values for today are used instead.
     */
    private String sYear;
    private String sMonth;
    private String sDay;
    private String cYear;
    private String nextYear;
    private String cMonth;
    private String cDay;
    /**
     * Always the same object as dayList, because getDayData returns that shared list after
     * clearing and refilling it.
     */
    private List<String> dayDataList;
    private Context context;
    /**
     * One map is reused for every confirm, so the callback gets the same instance each time with
     * its entries overwritten.
     */
    private Map<String, String> dateMap = new HashMap<>();
    private GetMapDataCallback dataCallback;

    public DatePickerWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        //初始化时间
        calendar = Calendar.getInstance();
        cYear = calendar.get(Calendar.YEAR) + "";
        nextYear = (calendar.get(Calendar.YEAR) + 1) + "";
        // Calendar.MONTH is zero-based, hence the +1; March gives cMonth 3.
        cMonth = (calendar.get(Calendar.MONTH) + 1) + "";
        cDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
        //初始化视图
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null, false);
        //初始化控件
        popupWindow = new PopupWindow(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.date_pop_animation);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        bg = contentView.findViewById(R.id.bg);
        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvSure = contentView.findViewById(R.id.tvSure);
        pkDay = contentView.findViewById(R.id.pkDay);
        pkMonth = contentView.findViewById(R.id.pkMonth);
        pkYear = contentView.findViewById(R.id.pkYear);
        //初始化事件
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Cancel, like a tap on bg, dismisses the popup without calling the callback.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, tapping Sure does nothing.
                if (null != dataCallback) {
                    dateMap.put("year", TextUtils.isEmpty(sYear) ? cYear : sYear);
                    dateMap.put("month", TextUtils.isEmpty(sMonth) ? cMonth : sMonth);
                    dateMap.put("day", TextUtils.isEmpty(sDay) ? cDay : sDay);
                    dataCallback.select(dateMap);
                }
            }
        });
        // initPkView fills the year picker, and initData then preselects today in it, so the year
        // data is in place before the selection.
        initPkView();
        initData();
    }

    private void initData() {
        pkMonth.setData(getMonthData());
        // sYear is still empty here, so getDayData counts days for today's year.
        dayDataList = getDayData("" + (calendar.get(Calendar.MONTH) + 1));
        pkDay.setData(dayDataList);
        pkYear.setSelected(cYear + "年");
        pkMonth.setSelected(cMonth + "月");
        pkDay.setSelected(cDay + "日");
    }

    private void initPkView() {
        pkYear.setData(getYearData());
        pkYear.invalidate();
        pkYear.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (text.endsWith("年")) {
                    sYear = text.substring(0, text.length() - 1);
                } else {
                    sYear = text;
                }
                // Changing the year recomputes days, for example February 28 to 29, and reselects
                // on pkDay like the month listener.
                dayDataList = getDayData(TextUtils.isEmpty(sMonth) ? cMonth : sMonth);
                pkDay.setData(dayDataList);
                updateDayList();
                pkDay.invalidate();
                pkMonth.invalidate();
            }
        });
        pkMonth.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (text.endsWith("月")) {
                    // Strips the unit suffix, so 12月 stores 12.
                    sMonth = text.substring(0, text.length() - 1);
                } else {
                    sMonth = text;
                }
                dayDataList = getDayData(text);
                pkDay.setData(dayDataList);
                updateDayList();
            }
        });
        pkDay.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (text.endsWith("日")) {
                    sDay = text.substring(0, text.length() - 1);
                } else {
                    sDay = text;
                }
            }
        });
    }

    /**
     * Keeps the chosen day when the new month has it; otherwise picks the last day, so 31 becomes
     * 30 in April. sDay is updated to that last day in that case.
     */
    private void updateDayList() {
        if (!TextUtils.isEmpty(sDay)) {
            if (dayDataList.contains(sDay + "日")) {
                pkDay.setSelected(sDay + "日");
            } else {
                pkDay.setSelected(dayDataList.get(dayDataList.size() - 1));
                // The last entry of an N-day list is N日, so the list size equals that day number.
                sDay = "" + dayDataList.size();
            }
        } else {
            // If no day was picked yet, today's day is selected and recorded in sDay.
            pkDay.setSelected(cDay + "日");
            sDay = "" + cDay;
        }
    }

    private List<String> getDayData(String month) {
        dayList.clear();
        // Falls back to today's year until a year is picked, so switching months first counts days
        // in the current year.
        int days = DateUtil.getDaysInMonth(TextUtils.isEmpty(sYear) ? cYear : sYear, month);
        for (int i = 1; i <= days; i++) {
            dayList.add(i + "日");
        }
        return dayList;
    }

    private List<String> getMonthData() {
        monthList.clear();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + "月");
        }
        return monthList;
    }

    /**
     * Only the current year and the next year are offered.
     */
    private List<String> getYearData() {
        yearList.clear();
        yearList.add(cYear + "年");
        yearList.add(nextYear + "年");
        return yearList;
    }

    public void show(View view) {
        // Does nothing if the popup is already showing; otherwise it is anchored to the bottom of
        // the window that holds view.
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Can be set before or after show, since it is read only when Sure is tapped.
     */
    public void setDataMapCallback(GetMapDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
