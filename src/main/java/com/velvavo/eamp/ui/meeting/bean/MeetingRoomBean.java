/*
 * Describes one time slot in a room's booking table: its start and end, whether it is taken, and
 * who booked it, with the meeting's theme and type.
 */
package com.velvavo.eamp.ui.meeting.bean;

/**
 * @description：    会议室预定表中的一个时间段
 */
public class MeetingRoomBean {

    private int viewId;
    private String startTime;
    private String endTime;
    private boolean used;
    private String meetingApplier;
    private String meetingTheme;
    /**
     * Index into MeetingRoomView.meetingTypes: "0" 集团大型会议, "1" 普通会议.
     */
    private String meetingType;

    public int getViewId() {
        return viewId;
    }

    /**
     * Every field except meetingType has a setter, so a slot can be filled in step by step after
     * it is constructed.
     */
    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getMeetingApplier() {
        return meetingApplier;
    }

    public void setMeetingApplier(String meetingApplier) {
        this.meetingApplier = meetingApplier;
    }

    public String getMeetingTheme() {
        return meetingTheme;
    }

    public void setMeetingTheme(String meetingTheme) {
        this.meetingTheme = meetingTheme;
    }

    /**
     * There is only a getter for meetingType, so it keeps whatever value it had when the object
     * was built.
     */
    public String getMeetingType() {
        return meetingType;
    }
}
