package core.eamp.cc.net.download

/**
 * 控制一个进行中的下载
 */
interface ServiceStatusListener {
    /** 停止下载，之后不再回调 */
    fun onStop()
}
