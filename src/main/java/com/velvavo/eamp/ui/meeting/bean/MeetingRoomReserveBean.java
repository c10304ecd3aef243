/*
 * Reservation data grouped by room. data lists the rooms, and each DataBean carries the room's id,
 * its name and the meetings booked in it. The nested MeetingListBean is a different class from the
 * top-level meeting list bean in the same package: its times are long values, not strings. Each
 * booked meeting repeats the room id and name, so a meeting row can be read without its parent
 * room.
 */
package com.velvavo.eamp.ui.meeting.bean;

import java.util.List;

/**
 * @description：    会议室预定情况bean（每个会议室及其当天的会议）
 */
public class MeetingRoomReserveBean {

    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String meetingRoomId;
        private String meetingRoomName;
        /**
         * Null until setMeetingList is called.
         */
        private List<MeetingListBean> meetingList;

        public String getMeetingRoomId() {
            return meetingRoomId;
        }

        public void setMeetingRoomId(String meetingRoomId) {
            this.meetingRoomId = meetingRoomId;
        }

        public String getMeetingRoomName() {
            return meetingRoomName;
        }

        public void setMeetingRoomName(String meetingRoomName) {
            this.meetingRoomName = meetingRoomName;
        }

        public List<MeetingListBean> getMeetingList() {
            return meetingList;
        }

        public void setMeetingList(List<MeetingListBean> meetingList) {
            this.meetingList = meetingList;
        }

        /**
         * One booked meeting of the room; start and end are epoch milliseconds.
         */
        public static class MeetingListBean {

            /**
             * A primitive long defaults to 0 when not set, so an unset start reads as 1970-01-01
             * 00:00 UTC, not as missing.
             */
            private long meetingStartTime;
            /**
             * The length in minutes is (end - start) / 60000; for example, 5400000 ms gives 90.
             */
            private long meetingEndTime;
            private String meetingRoomId;
            private String meetingRoomName;
            private String meetingTheme;
            /**
             * The sponsor is held as a name string, not as an id.
             */
            private String meetingSponsorName;

            public long getMeetingStartTime() {
                return meetingStartTime;
            }

            public void setMeetingStartTime(long meetingStartTime) {
                this.meetingStartTime = meetingStartTime;
            }

            public long getMeetingEndTime() {
                return meetingEndTime;
            }

            public void setMeetingEndTime(long meetingEndTime) {
                this.meetingEndTime = meetingEndTime;
            }

            public String getMeetingRoomId() {
                return meetingRoomId;
            }

            public void setMeetingRoomId(String meetingRoomId) {
                this.meetingRoomId = meetingRoomId;
            }

            public String getMeetingRoomName() {
                return meetingRoomName;
            }

            public void setMeetingRoomName(String meetingRoomName) {
                this.meetingRoomName = meetingRoomName;
            }

            public String getMeetingTheme() {
                return meetingTheme;
            }

            public void setMeetingTheme(String meetingTheme) {
                this.meetingTheme = meetingTheme;
            }

            public String getMeetingSponsorName() {
                return meetingSponsorName;
            }

            public void setMeetingSponsorName(String meetingSponsorName) {
                this.meetingSponsorName = meetingSponsorName;
            }
        }
    }
}
