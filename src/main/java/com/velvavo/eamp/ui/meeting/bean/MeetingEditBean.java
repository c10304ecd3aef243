/*
 * Holds one meeting's details for the detail screen and for refilling the edit form, with the
 * attendees kept as a list of the nested MeetingUserListBean. Callers get getters only, so no
 * method here changes a field after the object exists; the values have to be put in from outside
 * these methods. Date and time types differ: the day is a long, while the start and end times are
 * strings.
 */
package com.velvavo.eamp.ui.meeting.bean;

import java.util.List;

/**
 * @description：    会议详情bean（详情页展示、编辑页回填）
 */
public class MeetingEditBean {

    private String meetingId;
    private String meetingTheme;
    /**
     * Epoch milliseconds of the meeting day.
     */
    private long meetingDate;
    /**
     * Epoch milliseconds kept as text; the edit screen turns them into numbers with toLong().
     */
    private String meetingStartTime;
    /**
     * Paired with meetingStartTime; the getter returns the raw string, so any conversion to a
     * number is left to the caller.
     */
    private String meetingEndTime;
    private String meetingRoomId;
    private String meetingRoomName;
    private String meetingSponsorName;
    private String workLevel;
    private String meetingContent;
    private String otherRequest;
    /**
     * "1" when a slogan is to be put up, "0" otherwise.
     */
    private String isLaySlogan;
    private String sloganContent;
    /**
     * May be null if it was never filled. getMeetingUserList returns this same list object, so a
     * change a caller makes to it shows up in the bean.
     */
    private List<MeetingUserListBean> meetingUserList;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingTheme() {
        return meetingTheme;
    }

    public long getMeetingDate() {
        return meetingDate;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public String getMeetingSponsorName() {
        return meetingSponsorName;
    }

    public String getWorkLevel() {
        return workLevel;
    }

    public String getMeetingContent() {
        return meetingContent;
    }

    public String getOtherRequest() {
        return otherRequest;
    }

    public String getIsLaySlogan() {
        return isLaySlogan;
    }

    public String getSloganContent() {
        return sloganContent;
    }

    public List<MeetingUserListBean> getMeetingUserList() {
        return meetingUserList;
    }

    /**
     * One attendee of the meeting.
     */
    public static class MeetingUserListBean {

        /**
         * Identity and contact details of one attendee; like the outer class, it has getters only.
         */
        private String meetingUserId;
        private String meetingUserName;
        private String phoneNumber;
        private String avatar;

        public String getMeetingUserId() {
            return meetingUserId;
        }

        public String getMeetingUserName() {
            return meetingUserName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
