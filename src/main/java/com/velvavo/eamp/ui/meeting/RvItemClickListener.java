package com.velvavo.eamp.ui.meeting;

public interface RvItemClickListener {

    /**
     * 点击某一列
     *
     * @param pos 选择的下标
     */
    void clickItem(int pos);
}
