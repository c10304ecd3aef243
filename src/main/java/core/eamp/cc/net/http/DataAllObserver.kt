package core.eamp.cc.net.http

import retrofit2.Response

/**
 * 接收服务器返回数据的接口
 */
interface DataAllObserver<T>{
    /**
     *发起请求处理事件
     */
     fun onNetCallBack(t: Response<String>)
    /**有缓存回调*/
    fun onCache(t: T)
    /**正常请求得到返回数据 */
     fun onNext(t: T)
    /**请求返回的错误信息 */
     fun onNextError(t: String)
    /**失败回调 */
     fun onError(e: Throwable)
    /**请求结束 */
     fun onComplete()
}
