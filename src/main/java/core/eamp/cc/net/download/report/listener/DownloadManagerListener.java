/*
 * Callback contract a download queue uses to report its lifecycle to the app: start, progress with
 * file size, pause, network loss, finish, completion and a rebuild phase that re-initializes the
 * download and checks file integrity.
 */
package core.eamp.cc.net.download.report.listener;

/**
 * Every method returns void, so implementers only observe events and cannot stop them.
 */
public interface DownloadManagerListener {
    /**
     * 下载队列开始下载
     * @param queueId
     */
    void OnDownloadStarted(long queueId);

    /**
     * 下载过程中回调当前下载的进度
     * @param percent
     */
    void onDownloadProcess(long queueId,double percent,long fileSize);

    /**
     * 下载完成后返回给开发者用
     */
    void OnDownloadFinished(long queueId);


    /**
     * 下载完成，与主线程交互时用
     * @param completion_array
     */
    void OnDownloadCompleted(long completion_array);
  /**
     * 下载暂停
     */
    void OnDownloadPaused(long queueId);

    /**
     * 下载文件时，网络异常回调
     */
    void connectionLost(long queueId);

    /**下载进入重新初始化并检查文件完整性时回调*/
    void OnDownloadRebuildStart(long queueId);

    /**
     * 下载文件重新初始化和检查完毕时回调
     */
    void OnDownloadRebuildFinished(long queueId);
}
