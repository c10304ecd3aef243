package com.velvavo.eamp.ui.meeting.bean;

/**
 * @description：    申请会议时提交的附件。Only used as the element type of the (not yet filled) file
 * list of the apply and edit screens, so it has no members.
 */
public class CommitApplyMeetingFileBean {
}
