/*
 * Callbacks of one download, which DownloadFactory posts on the activity's UI thread.
 */
package core.eamp.cc.net.download

/**
 * 下载状态回调（主线程）
 */
interface DownloadStatusListener {
    /** 下载完成；action为这次下载的编号 */
    fun onSuccess(action: Int)

    /** 已下载字节数与总字节数（总数未知时不回调） */
    fun onProgress(progress: Int, total: Int)

    fun onFailed(exception: Exception)
}
