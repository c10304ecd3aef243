/*
 * Turns a RequestInternetBody into a Retrofit call of ApiService that returns the raw text, and
 * runs it on an RxJava io thread. execute drives the observer path and subject(body, clazz) drives
 * the LiveData path. Both build the call with call(), which uses fullUrl and requestBody, and both
 * share the on-disk cache through cacheKey and StorageEngine. Builder chains execute calls so that
 * each next request starts from the done callback of the one before.
 */
package core.eamp.cc.net.http

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.velvavo.eamp.base.util.ToastUtil
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StorageEngine
import core.eamp.cc.net.config.NetLibConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * 网络请求入口：把RequestInternetBody发给服务器（ApiService），结果交给DataAllObserver或ResponseBean
 *
 * Relative urls go to NetLibConfig.GATEWAY_URI. Every observer gets onNetCallBack(response) first,
 * then onNext(body) for a 2xx answer or onNextError(message) otherwise, onError(e) when the call
 * itself failed, and onComplete() last. With cache on, a GET answer is kept on disk and handed to
 * onCache before the next call of the same request goes out.
 */
class InternetUtil {

    /**
     * 串行执行多个请求：concat依次加入，build()开始；前一个请求结束后才发下一个，
     * 所以后面请求的参数可以在前一个请求的回调里填好。
     * @param isPost 回调是否切到主线程
     */
    class Builder(private val isPost: Boolean = true) {
        private val steps = mutableListOf<Pair<RequestInternetBody, DataAllObserver<String>>>()
        private var mustSuccess = false

        /** true: 一个请求失败（非2xx或异常）后不再发后面的请求 */
        fun mustSuccess(mustSuccess: Boolean): Builder {
            this.mustSuccess = mustSuccess
            return this
        }

        fun concat(body: RequestInternetBody, observer: DataAllObserver<String>): Builder {
            steps.add(Pair(body, observer))
            return this
        }

        fun build() {
            run(0)
        }

        private fun run(index: Int) {
            if (index >= steps.size) return
            val (body, observer) = steps[index]
            // The next request starts only from done, which execute calls after the observer's
            // onComplete. With mustSuccess on and three steps where the second answers 500, the
            // third is never sent.
            execute(body, observer, isPost) { ok ->
                if (ok || !mustSuccess) run(index + 1)
            }
        }
    }

    companion object {
        private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
        private val gson = Gson()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * One client with 20 s connect and 30 s read timeouts; call() derives a per-request client
         * from it with newBuilder, which shares its connection pool.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        /** Builder with the type of its first request, e.g. Builder<String>(false) */
        fun <T> Builder(isPost: Boolean = true): Builder = newBuilder(isPost)

        private fun newBuilder(isPost: Boolean) = InternetUtil.Builder(isPost)

        /** 发请求，回调在主线程 */
        @JvmStatic
        fun subject(body: RequestInternetBody, observer: DataAllObserver<String>) {
            execute(body, observer, true) {}
        }

        /** 发请求，结果（或缓存）放进ResponseBean */
        @JvmStatic
        fun <T> subject(body: RequestInternetBody, clazz: Class<T>): MutableLiveData<ResponseBean<T>> {
            val liveData = MutableLiveData<ResponseBean<T>>()
            val bean = ResponseBean<T>(body.toast)
            // The cache is read on the calling thread before the call goes out, so a cached GET is
            // posted first and the same bean is then filled and posted again with the answer. If
            // both posts come before the main thread runs, LiveData delivers only the later one.
            val key = cacheKey(body)
            if (key != null) {
                StorageEngine.readFile(StorageEngine.getCachePath() + key)?.let {
                    bean.setCacheData(it, clazz)
                    liveData.postValue(bean)
                }
            }
            call(body).subscribeOn(Schedulers.io()).subscribe({ response ->
                bean.setResponse(response, clazz)
                if (key != null && response.isSuccessful && response.body() != null) {
                    StorageEngine.writeFile(StorageEngine.getCachePath() + key, response.body())
                }
                liveData.postValue(bean)
            }, {
                // A failed call only sets success to false before posting the same bean.
                bean.success = false
                liveData.postValue(bean)
            })
            return liveData
        }

        @JvmStatic
        @JvmName("subjectOn")
        fun RequestInternetBody.subject(observer: DataAllObserver<String>) = subject(this, observer)

        @JvmStatic
        @JvmName("subjectOn")
        fun <T> RequestInternetBody.subject(clazz: Class<T>): MutableLiveData<ResponseBean<T>> = subject(this, clazz)

        /** 检查C2令牌，失效时刷新 */
        @JvmStatic
        fun checkLoginToken() {
            TokenHelper.getInstance().loginRefreshToken("")
        }

        /**
         * Sends the request on an io thread and calls the observer (on the main thread when
         * onMain); done(true) follows a 2xx answer, done(false) an error answer or a failed call.
         */
        private fun execute(body: RequestInternetBody, observer: DataAllObserver<String>, onMain: Boolean, done: (Boolean) -> Unit) {
            // With onMain every observer step is posted to the main looper; otherwise it runs on
            // the io thread that got the answer.
            val deliver: (() -> Unit) -> Unit = { block -> if (onMain) mainHandler.post(block) else block() }
            val key = cacheKey(body)
            if (key != null) {
                // onCache is delivered before the call is even made, so an observer may see the
                // cached text first and the fresh answer after it.
                StorageEngine.readFile(StorageEngine.getCachePath() + key)?.let { deliver { observer.onCache(it) } }
            }
            call(body).subscribeOn(Schedulers.io()).subscribe({ response ->
                val text = response.body()
                var error = ""
                if (response.isSuccessful) {
                    // Only a 2xx answer with a body overwrites the cache file, and only when the
                    // request has a cache key.
                    if (key != null && text != null) StorageEngine.writeFile(StorageEngine.getCachePath() + key, text)
                } else {
                    // A 401 on a request that is not itself a sign-in asks TokenHelper to refresh
                    // the token, passing the url. The failed answer still goes to onNextError and
                    // is not sent again here.
                    if (response.code() == 401 && !body.isLoginRequest) TokenHelper.getInstance().loginRefreshToken(body.url)
                    // peek reads the error text without consuming the error body, so onNetCallBack
                    // can still read it.
                    val errText = response.errorBody()?.source()?.peek()?.readUtf8().orEmpty()
                    val errBody = try { gson.fromJson(errText, ErrorBody::class.java) } catch (e: Exception) { null }
                    // The server's errorMessage wins. When the text is not ErrorBody JSON or has
                    // no errorMessage, the raw text is used. An empty error body gives an empty
                    // message and no toast.
                    error = errBody?.errorMessage ?: errText
                }
                deliver {
                    observer.onNetCallBack(response)
                    if (response.isSuccessful) {
                        observer.onNext(text.orEmpty())
                    } else {
                        if (body.toast && error.isNotEmpty()) ToastUtil.showToast(error)
                        observer.onNextError(error)
                    }
                    observer.onComplete()
                    // done runs last, after onComplete, so Builder's next request sees whatever
                    // the callbacks set.
                    done(response.isSuccessful)
                }
            }, { e ->
                deliver {
                    observer.onError(e)
                    observer.onComplete()
                    done(false)
                }
            })
        }

        /** The call for the request's method, url, query, headers and body. */
        private fun call(body: RequestInternetBody): Observable<Response<String>> {
            val headers = LinkedHashMap<String, String>()
            headers["platform"] = "android"
            headers["phoneModel"] = Build.MODEL ?: ""
            headers["systemVersion"] = Build.VERSION.RELEASE ?: ""
            headers["accept"] = "application/json"
            val token = DE.getGlobalVar("C2_ACCESS_TOKEN")
            // The bearer token is added only when the request asks for it and a non-blank token is
            // stored.
            if (body.isHeadToken && !token.isNullOrBlank()) headers["Authorization"] = "Bearer $token"
            // The request's own headers come last and replace defaults of the same name,
            // Authorization included.
            body.header.forEach { (k, v) -> headers[k] = v.toString() }
            val service = Retrofit.Builder()
                .baseUrl(NetLibConfig.GATEWAY_URI.trimEnd('/') + "/")
                .client(client.newBuilder().addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // header() replaces any header of the same name already on the request.
                    headers.forEach { (k, v) -> request.header(k, v) }
                    chain.proceed(request.build())
                }.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
            val url = fullUrl(body)
            // Query values that are null or empty are dropped, so {page:"1", q:"", t:null} becomes
            // {page:"1"}.
            val query = body.queryMap.filterValues { it?.toString().orEmpty().isNotEmpty() }.mapValues { it.value.toString() }
            return when (body.method) {
                RequestInternetBody.METHOD.GET -> service.doGet(url, query)
                RequestInternetBody.METHOD.POST ->
                    if (body.fileList.isNotEmpty()) service.doPost(url, fileParts(body.fileList))
                    else service.doPost(url, query, requestBody(body))
                RequestInternetBody.METHOD.PUT -> service.doPut(url, requestBody(body), query)
                RequestInternetBody.METHOD.DELETE ->
                    if (hasBody(body)) service.doDelete(url, query, requestBody(body))
                    else service.doDelete(url, query)
            }
        }

        private fun fullUrl(body: RequestInternetBody): String {
            var url = body.url
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = NetLibConfig.GATEWAY_URI.trimEnd('/') + "/" + url.trimStart('/')
            }
            if (body.isUseHttps && url.startsWith("http://")) url = "https://" + url.substring(7)
            return url
        }

        private fun hasBody(body: RequestInternetBody) =
            body.bodyObject != null || body.bodyList != null || body.bodyMap.isNotEmpty()

        /** bodyObject, else bodyList, else bodyMap; as JSON, or as form fields when isJson is false */
        private fun requestBody(body: RequestInternetBody): RequestBody {
            // Form fields are sent only when isJson is false and there is no bodyObject or
            // bodyList. With a bodyObject the body is JSON even if isJson is false.
            if (!body.isJson && body.bodyObject == null && body.bodyList == null) {
                val form = FormBody.Builder()
                body.bodyMap.forEach { (k, v) -> form.add(k, v.toString()) }
                return form.build()
            }
            val content = body.bodyObject ?: body.bodyList ?: body.bodyMap
            return RequestBody.create(JSON, gson.toJson(content))
        }

        private fun fileParts(paths: List<String>): MutableList<MultipartBody.Part> = paths.map {
            val file = File(it)
            // Every part uses the field name "file" with the file's own name and a generic binary
            // type.
            MultipartBody.Part.createFormData("file", file.name,
                RequestBody.create(MediaType.parse("application/octet-stream"), file))
        }.toMutableList()

        /** Cache file name of a GET request with cache on (md5 of url and query), else null. */
        private fun cacheKey(body: RequestInternetBody): String? {
            // Only GET requests with cache on get a key. The digest covers the full url and the
            // whole queryMap, including the empty values that call() leaves out.
            if (!body.cache || body.method != RequestInternetBody.METHOD.GET) return null
            // BigInteger's hex drops leading zeros, so the name after "net_" can be shorter than
            // 32 digits.
            return try {
                val md = MessageDigest.getInstance("MD5")
                val bytes = (fullUrl(body) + gson.toJson(body.queryMap)).toByteArray()
                "net_" + BigInteger(1, md.digest(bytes)).toString(16)
            } catch (e: Exception) {
                // If the digest fails there is no key, so the request runs without cache.
                null
            }
        }
    }
}
