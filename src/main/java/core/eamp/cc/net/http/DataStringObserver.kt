/*
 * Base observer for raw string results: subclasses must implement onNext, while the other
 * callbacks default to doing nothing.
 */
package core.eamp.cc.net.http

import retrofit2.Response

/**
 * 返回Data:"String"
 */
abstract class DataStringObserver : DataAllObserver<String> {
    override fun onCache(t: String) {}
    override fun onComplete() {}
    override fun onError(e: Throwable) {}
    override fun onNetCallBack(t: Response<String>) {}
    /**正常请求得到返回数据 */
    abstract override fun onNext(t: String)
    override fun onNextError(t: String) {}
}
