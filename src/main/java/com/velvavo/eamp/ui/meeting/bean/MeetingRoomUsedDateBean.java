/*
 * A list of days that have room reservations, each as a ContentsBean with an epoch-millisecond
 * meetingDate. contents stays null until set, and an unset meetingDate reads as 0.
 */
package com.velvavo.eamp.ui.meeting.bean;

import java.util.List;

/**
 * @description：    已有会议室预定的日期
 */
public class MeetingRoomUsedDateBean {

    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean {
        /**
         * Epoch milliseconds of the day that has a reservation.
         */
        private long meetingDate;

        public long getMeetingDate() {
            return meetingDate;
        }

        public void setMeetingDate(long meetingDate) {
            this.meetingDate = meetingDate;
        }
    }
}
