/*
 * One page of meetings: a contents list of ContentsBean rows, each a flat set of string fields
 * with getters and setters. No field has a default value.
 */
package com.velvavo.eamp.ui.meeting.bean;

import java.util.List;

/**
 * @description：    会议列表bean（参与的会议 / 发起的会议，一页数据）
 */
public class MeetingListBean {

    /**
     * Stays null until setContents is called, so an absent list reads back as null, not as an
     * empty list.
     */
    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    /**
     * One meeting row. status: 0 待审核, 1 未开始, 2 进行中, 3 已结束, 4 已取消; joinMeetingStatus and
     * checkInResult are "0"/"1"/"2" flags read by MeetingListAdapter.
     */
    public static class ContentsBean {

        private String meetingId;
        /**
         * Held as the text received; it is not parsed into a time here.
         */
        private String meetingTime;
        private String meetingTheme;
        /**
         * Site and room name are separate fields, and either can be null on its own.
         */
        private String meetingRoomSite;
        private String meetingRoomName;
        /**
         * Kept as a String, so a check for 进行中 must compare with "2", not with the number 2.
         */
        private String status;
        /**
         * Also a String flag; a row with no value reads null, which matches none of "0", "1" or
         * "2".
         */
        private String joinMeetingStatus;
        /**
         * The same string flag form as joinMeetingStatus.
         */
        private String checkInResult;

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getMeetingTime() {
            return meetingTime;
        }

        public void setMeetingTime(String meetingTime) {
            this.meetingTime = meetingTime;
        }

        public String getMeetingTheme() {
            return meetingTheme;
        }

        public void setMeetingTheme(String meetingTheme) {
            this.meetingTheme = meetingTheme;
        }

        public String getMeetingRoomSite() {
            return meetingRoomSite;
        }

        public void setMeetingRoomSite(String meetingRoomSite) {
            this.meetingRoomSite = meetingRoomSite;
        }

        public String getMeetingRoomName() {
            return meetingRoomName;
        }

        public void setMeetingRoomName(String meetingRoomName) {
            this.meetingRoomName = meetingRoomName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getJoinMeetingStatus() {
            return joinMeetingStatus;
        }

        public void setJoinMeetingStatus(String joinMeetingStatus) {
            this.joinMeetingStatus = joinMeetingStatus;
        }

        public String getCheckInResult() {
            return checkInResult;
        }

        public void setCheckInResult(String checkInResult) {
            this.checkInResult = checkInResult;
        }
    }
}
