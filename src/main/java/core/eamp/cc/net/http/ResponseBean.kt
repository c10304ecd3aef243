/*
 * Holds the outcome of one request: parsed data or cached data, the HTTP status, and an error
 * message. setResponse fills it from a Retrofit response, parsing the body into T with Gson; on a
 * non-2xx status it also reads the error body for its code and message. Assigning error shows a
 * toast on the main thread when toast is set and the text is not empty, and it also clears
 * isCache.
 */
package core.eamp.cc.net.http

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.velvavo.eamp.base.util.GsonUtil
import com.velvavo.eamp.base.util.ToastUtil
import okhttp3.ResponseBody
import retrofit2.Response
import java.lang.reflect.Type

/**
 * 网络请求结果的封装
 */
class ResponseBean <T>(var toast: Boolean = true){

    var data        : T?      = null
    var cache       : T?      = null
    var isCache     : Boolean = false                                                    //是否为缓存数据
    var success     : Boolean = false                                                    //请求是否成功
    var responseCode: Int     = 0                                                        //HTTP状态码
    var message     : String? = null                                                     //响应消息
    var error       : String  = "服务器繁忙，请稍后再试"                                       //失败后的错误信息
        set(value) {
            if(!"".equals(value) && toast){
                //切到主线程弹吐司
                Handler(Looper.getMainLooper()).post{ ToastUtil.showToast(value) }
            }
            this.isCache            = false
            field                   = value
        }

    /**
     * 服务器返回的错误码
     */
    var errorCode   :String?    = null

    /**
     * Cached text is parsed into cache, not data, and marks the bean as cached until setResponse
     * runs or error is assigned.
     */
    internal fun   setCacheData(t: String, type: Type){
        this.isCache   = true
        this.cache     = GsonUtil.fromJson<T>(t,type)
    }

    internal fun   setResponse(response: Response<String>,type: Type) {
        Log.d("ResponseBean", "response:" + response)
        this.isCache       = false
        this.success       = response.isSuccessful //2xx为true
        this.responseCode  = response.code()
        this.message       = response.message()
        val      bodyStr: String? = response.body()
        if (bodyStr != null) {
            data            = GsonUtil.fromJson<T>(bodyStr, type)
        }
        var      errStr:String    = ""
        if (!this.success) {
            //服务器返回非正常数据 Body()
            val      errBody: ResponseBody?      = response.errorBody()
            //错误体只能读取一次
            val      errText: String?            = errBody?.string()
            val      errBean: ErrorBody          = GsonUtil.fromJsonBean<ErrorBody>(errText, ErrorBody::class.java)
            errBean.errorMessage?.apply {
                if(toast) ToastUtil.showToast(this)
            }
            //没有错误消息时使用错误体原文
            this.errorCode  = errBean.errorCode
            // If the error body has no errorMessage, its raw text is used, or an empty string when
            // there was no error body.
            errStr          = if(errBean.errorMessage != null)  errBean.errorMessage!! else errText.orEmpty()
        }
        // On success errStr is empty, so the setter replaces the default message with "" and shows
        // no toast.
        error               = errStr
    }
}
