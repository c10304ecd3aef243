/*
 * Kept for existing callers, it behaves as DataStringObserver, with every callback except onNext
 * an empty default.
 */
package core.eamp.cc.net.http

import retrofit2.Response

/**
 * 接收服务器返回数据的接口
 */
@Deprecated("方法过时，以后不要使用，放这是为了兼容之前使用过的地方", ReplaceWith("DataStringObserver"))
abstract class DataObserver<T> : DataStringObserver (){
    override fun onCache(t: String) {}
    override fun onComplete() {}
    override fun onError(e: Throwable) {}
    override fun onNetCallBack(t: Response<String>) {}
    override fun onNextError(t: String) {}
}
