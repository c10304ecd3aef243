package com.meltano.eamp.im.ui.view;

/**
 * Receives updates as a file download progresses.
 */
public interface OnProgressBarListener {
    /**
     * 下载进度更新的监听器
     * @param readLength 已下载多少
     * @param fileSize 此文件总大小
     */
    void onProgressChange(int readLength,int fileSize);

}
