/*
 * Gson target for the error text of a non-2xx answer.
 */
package core.eamp.cc.net.http

/**
 * 服务器返回的错误体：{"errorCode": "...", "errorMessage": "..."}
 */
class ErrorBody {
    var errorCode: String? = null
    var errorMessage: String? = null
}
