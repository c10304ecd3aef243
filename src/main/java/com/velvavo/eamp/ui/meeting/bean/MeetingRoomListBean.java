/*
 * Holds a meeting-room list response: an error code and message plus a list of room entries, each
 * with display fields and a selectable flag. It has only plain getters and setters with no checks
 * or defaults beyond Java's, so errorCode starts at 0 and the strings and the list start as null.
 */
package com.velvavo.eamp.ui.meeting.bean;

import java.util.List;

/**
 * @description：    会议室列表bean
 */
public class MeetingRoomListBean {

    private int errorCode;
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * This stays null until setData is called; ListUtils.isEmpty treats null and an empty list
     * alike, so it is a good check before reading entries.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A single room entry. Every room field is a String, capacity and status included, so any
     * numeric use or status comparison needs parsing or string matching by the caller.
     */
    public static class DataBean {

        private String meetingRoomCapacity;
        private String meetingRoomId;
        private String meetingRoomLegend;
        private String meetingRoomName;
        private String meetingRoomSite;
        private String status;
        /**
         * Starts false and changes only through setSelect. The getter isSelect and the setter
         * setSelect make JavaBeans introspection see a single property named select.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getMeetingRoomCapacity() {
            return meetingRoomCapacity;
        }

        public void setMeetingRoomCapacity(String meetingRoomCapacity) {
            this.meetingRoomCapacity = meetingRoomCapacity;
        }

        public String getMeetingRoomId() {
            return meetingRoomId;
        }

        public void setMeetingRoomId(String meetingRoomId) {
            this.meetingRoomId = meetingRoomId;
        }

        public String getMeetingRoomLegend() {
            return meetingRoomLegend;
        }

        public void setMeetingRoomLegend(String meetingRoomLegend) {
            this.meetingRoomLegend = meetingRoomLegend;
        }

        public String getMeetingRoomName() {
            return meetingRoomName;
        }

        public void setMeetingRoomName(String meetingRoomName) {
            this.meetingRoomName = meetingRoomName;
        }

        public String getMeetingRoomSite() {
            return meetingRoomSite;
        }

        public void setMeetingRoomSite(String meetingRoomSite) {
            this.meetingRoomSite = meetingRoomSite;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
