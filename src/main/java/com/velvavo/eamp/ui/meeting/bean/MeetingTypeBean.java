/*
 * One option of a single-choice list. The name is fixed at construction and only the selected flag
 * changes; it starts as false.
 */
package com.velvavo.eamp.ui.meeting.bean;

/**
 * @description：    单选列表的一项（名称 + 是否选中）
 */
public class MeetingTypeBean {

    private String name;
    private boolean isSelect;

    public MeetingTypeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
