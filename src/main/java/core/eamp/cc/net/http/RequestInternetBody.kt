/*
 * Describes one network request before it is sent: address, verb, query, body, files, headers, and
 * cache and toast flags. The constructor puts the first map into query parameters for GET and into
 * body fields for the other verbs; for those verbs the second map becomes the query. List-valued
 * query parameters are expanded into repeated key=value pairs that are appended to url, and their
 * value in the map becomes an empty string. The start time is recorded when the object is
 * constructed.
 */
package core.eamp.cc.net.http

/**
 * 所有网络请求的的实体类
 * 1.我们只区分get与其余请求
 * 2.增加一个是否弹吐司的值
 */
class RequestInternetBody @JvmOverloads constructor(url:String,method: METHOD,defaultMap: Map<String,Any>? = null, otherMap: Map<String,Any>? = null,header: Map<String,Any>? = null,cache: Boolean= true,toast: Boolean= true,
        /** https instead of http for the gateway address; isLoginRequest: no token refresh on 401 */
        var isUseHttps: Boolean = false, var isLoginRequest: Boolean = false,
        /** isJson: body as JSON (else form fields); isHeadToken: send "Authorization: Bearer <token>" */
        var isJson: Boolean = true, var isHeadToken: Boolean = true) {

    /** The form the sign-in and account services use: parmes is the body (or the query for GET). */
    constructor(path: String, method: METHOD, parmes: Map<String, Any?>? = null, isJson: Boolean, isHeadToken: Boolean)
            : this(path, method, parmes?.filterValues { it != null } as Map<String, Any>?, isJson = isJson, isHeadToken = isHeadToken)

    enum class METHOD(var type: String) { GET("get"), POST("post"), PUT("put"), DELETE("delete") }

    /**
     * These defaults are overwritten in init by the constructor arguments.
     */
    var cache : Boolean   = true
    var toast : Boolean   = true
    var url   : String    = ""
    var method: METHOD    = METHOD.GET
    var bodyObject: Any? = null
    var bodyList   : List<*>? = null
    var queryMap  : MutableMap<String, Any> = mutableMapOf()
    var   bodyMap  : MutableMap<String, Any> = mutableMapOf()
    var fileList   : MutableList<String> = mutableListOf()
    var   header   : MutableMap<String, Any> = mutableMapOf()

    /** 请求实体创建的时间 */
    val   startTime:Long = System.currentTimeMillis()

    init {
        this.url    = url
        this.method = method
        this.cache  = cache
        this.toast  = toast
        when (method){
            METHOD.GET  -> {
               // For GET, otherMap is ignored and only defaultMap feeds the query.
               if(defaultMap != null){
                   queryMap = defaultMap.toMutableMap()
                   checkQueryMap()
               }
            }
            METHOD.POST, METHOD.PUT, METHOD.DELETE -> {
                if(defaultMap != null){
                    bodyMap = defaultMap.toMutableMap()
                }
                if(otherMap != null){
                    queryMap = otherMap.toMutableMap()
                    checkQueryMap()
                }
            }
        }
        if(header != null){
            this.header = header.toMutableMap()
        }

    }

    /**
     *  把queryMap中值为非空List的参数以key=value的形式拼接到url上，
     *  并把该参数在queryMap中的值置为""
     */
    private fun   checkQueryMap() {
        queryMap.forEach { entry ->
            var key = entry.key;
            var value =entry.value;
            // Example: url "/a" with ids=[1,2] becomes "/a?ids=1&ids=2", and ids then maps to "".
            // Empty lists and values that are not lists stay as they are.
            if(value is List<*> ) {
                if (value.isNotEmpty()) {
                    var buffer =StringBuilder();
                    // After the first list is appended, url contains "?", so any later list starts
                    // with "&".
                    if(url.contains("?")){
                        buffer.append("&");
                    }else{
                        buffer.append("?");
                    }
                    value.forEachIndexed { index, any ->
                        buffer.append(entry.key);
                        buffer.append("=");
                        buffer.append(any);
                        if(index!= value.size-1){
                            buffer.append("&");
                        }
                    }
                    // Replacing the value of an existing key leaves the LinkedHashMap's structure
                    // unchanged, so the forEach keeps going; from here on only the url carries the
                    // list.
                    queryMap.put(key, "");
                    url+=buffer.toString()
                }
            }
        }
    }
}
