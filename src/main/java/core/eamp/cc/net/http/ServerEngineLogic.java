/*
 * Builds and sends HTTP requests to the configured servers and turns JSON replies into maps, with
 * an on-disk cache keyed by an MD5 hex of the call name plus the Gson form of its parameters.
 * serverCall and both serverCallRest overloads funnel into serverCallNoGateway, which fills a
 * RequestInternetBody and hands it, with a configured HttpResponseHandler, to
 * InternetUtil.subject. serverCallWithCookie and serverSyncCallRest instead build OkHttp requests
 * directly, with a bearer header and an encoded query string. The asynchronous paths return the
 * cache entry read right after dispatch, and replies reach the caller through the ServerCallback
 * held by the handler. The Gson instance, the encryption flag and the client used by the blocking
 * path are shared static state.
 */
package core.eamp.cc.net.http;

import android.os.Build;
import android.util.Log;

import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.velvavo.eamp.base.util.AppUtil;
import com.google.gson.Gson;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.VerificateUtil;
import core.eamp.cc.net.c2.C2AuthUtils;
import core.eamp.cc.net.config.NetLibConfig;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http访问服务器引擎
 *
 */
@Deprecated
public class ServerEngineLogic {

    /**
     * Content type for every non-GET body, which is always the Gson JSON of the data object, or {}
     * when data is null.
     */
    private final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
    /**
     * 返回的json串是否加密
     */
    private  static String encryption = "true";
    /**
     * Shared by decodeCmd, fromJson, the cache reader and body serialisation; Gson instances are
     * thread-safe, so concurrent callers can use this one instance.
     */
    protected static Gson gson = new Gson();
    /**
     * Created on the first serverSyncCallRest call and reused by every later one;
     * serverCallWithCookie builds its own client each time instead.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Derives the cache file name: the same call name and the same serialised parameters always
     * give the same name, so reads and writes meet. Returns null if no digest can be made, which
     * callers treat as no cache.
     */
    private static String getMD5FromRequest(String callname, Map<String,Object> callparams){
        // The hashed text is the name followed by the map's JSON, e.g. "list" with {"page":"1"}
        // hashes list{"page":"1"}, so the order in which Gson emits the keys is part of the key.
        String callnameAndParams = callname + new Gson().toJson(callparams);
        MessageDigest md;
        String md5The;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = callnameAndParams.getBytes();
            md.update(bytes, 0, bytes.length);
            // Signum 1 reads the 16-byte digest as a non-negative number; toString(16) drops
            // leading zeros, so a digest starting with byte 0x0a gives 31 hex digits instead of
            // 32, still the same for the same input.
            md5The = new BigInteger(1, md.digest()).toString(16);
        } catch (Exception e) {
            return null;
        }
        return md5The;
    }

    /**
     * URL-encodes one query value as UTF-8 form data, so "a b&c" becomes "a+b%26c"; a null value
     * returns null.
     */
    private static String encodeQueryValue(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception and returns the value unencoded.
            return value;
        }
    }

    @SuppressWarnings({  "unchecked" })
    protected static Map<String, Object> readDataFromCacheRestful(String callname, Map<String, Object> callparams){
        // Same key rule as writeDataToCache, so a lookup finds what an earlier write stored for
        // identical action and parameters.
        String md5 = getMD5FromRequest(callname, callparams);
        if (md5==null)
            return null;
        // The path is the cache directory plus the hex digest; a missing or unreadable file gives
        // null here, and the method returns null.
        String resultEncode = StorageEngine.readFile(StorageEngine.getCachePath()+md5);
        if (resultEncode==null)
            return null;
        Map<String,Object> resultMap = null;
        try {
            // Malformed cached JSON counts as a miss, not an error; Gson fills a generic Map with
            // Strings, Doubles, Lists and nested maps.
            resultMap = gson.fromJson(resultEncode, Map.class);
        } catch (Exception e1) {
            return null;
        }
        if (resultMap==null)
            return null;
        return resultMap;
    }

    /**
     * Returns false when no key can be made; otherwise it returns the result of
     * StorageEngine.writeFile for the digest path.
     */
    protected static boolean writeDataToCache(String callname, Map<String, Object> callparams,String resultEncode){
        String md5 =getMD5FromRequest(callname, callparams);
        if (md5==null)
            return false;
        return StorageEngine.writeFile(StorageEngine.getCachePath()+md5,resultEncode);
    }

    /**
     * 服务调用
     *
     * @param action
     *            动作(方法名)
     * @param params
     *            参数列表
     * @param callback
     *            回调接口
     * @param cache
     *            是否需要缓存
     * @return Map<String,Object>对象,空-表示有缓存,callback将回调两次,非空-表示本地缓存结果，callback不回调;
     */
    public static Map<String, Object> serverCall(final String action, Map<String, Object> params, ServerCallback callback, boolean cache) {
        // The plain call path: always GET against NetLibConfig.SERVER_PATH_HTTP, with no extra
        // headers and no body.
        return serverCallNoGateway(NetLibConfig.SERVER_PATH_HTTP, "GET", action, params,null,null, callback, cache);
    }

    /**
     * 解密Cmd
     *
     * @param raw
     *            原始内容
     * @return 转换后的对象
     */
    public static Map<String, Object> decodeCmd(String raw) {
        // The class-wide encryption flag, which nothing in this class changes from "true", makes
        // raw pass through DES.decryptDES with the VerificateUtil.getRemak3 key before parsing;
        // any parse failure yields null through fromJson.
        if ("true".equals(encryption)){//解密
            return (Map<String, Object>) fromJson(DES.decryptDES(raw, VerificateUtil.getRemak3()), Map.class);
        } else {
            return (Map<String, Object>) fromJson(raw, Map.class);
        }
    }

    /**
     * 解密Cmd
     *
     * @param raw
     *            原始内容
     * @param useDecode
     *            是否需要解码
     * @return 转换后的对象
     */
    public static Map<String, Object> decodeCmd(String raw, boolean useDecode) {
        // Unlike the one-argument overload, blank input returns null before any decryption is
        // tried, and the caller chooses decryption per call.
        if (StrUtils.isBlank(raw))
            return null;
        if (useDecode){//解密
            return (Map<String, Object>) fromJson(DES.decryptDES(raw, VerificateUtil.getRemak3()), Map.class);
        } else {
            return (Map<String, Object>) fromJson(raw, Map.class);
        }
    }

    /**
     * 转换json
     *
     * @param key
     *            原始内容
     * @param clazz
     *            转换的的类型
     * @return 转换后的对象
     */
    public static Object fromJson(String key, Class clazz) {
        // Catches every Gson exception, so callers get null for malformed text; null or empty
        // input also yields null from Gson.
        Object obj = null;
        try {
            obj = gson.fromJson(key, clazz);
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    /**
     * 服务调用Restful方式
     * * @param method
     *            ["GET", "POST", "DELETE", "PUT" ]
     * @param action
     *            访问名称
     * @param callParams
     *            The callParams参数,for("GET")方法下的get参数；
     * @param data
     *            post参数(实体json)的java对象，for("POST", "DELETE", "PUT")
     * @param cache
     *            是否需要缓存
     * @return 如果有缓存,返回一个Map类对象，没有缓存，return null
     * @param callback
     *            请求回调
     */
    @Deprecated
    public static Map<String, Object> serverCallRest(final String method, String action, final Map<String, Object> callParams, Object data, ServerCallback callback, boolean cache){
        // Same as the overload below, with no extra headers.
        return serverCallRest( method,  action,  callParams,null,  data,  callback,  cache);
    }

    /**
     * 服务调用Restful方式
     * * @param method
     *            ["GET", "POST", "DELETE", "PUT" ]
     * @param action
     *            访问名称
     * @param callParams
     *            The callParams参数,for("GET")方法下的get参数；
     * @param data
     *            post参数(实体json)的java对象，for("POST", "DELETE", "PUT")
     * @param headParams       请求头参数
     * @param cache            是否需要缓存
     * @param callback         请求回调
     */
    @Deprecated
    public static Map<String, Object> serverCallRest(final String method, String action, final Map<String, Object> callParams, Map<String, Object> headParams, Object data, ServerCallback callback, boolean cache){
        // Always targets NetLibConfig.GATEWAY_URI, so serverCallNoGateway passes only the action
        // to RequestInternetBody as its URL.
        return serverCallNoGateway( NetLibConfig.GATEWAY_URI,  method,  action,  callParams, headParams,  data,  callback,  cache);
    }

    /**
     * 阻塞，同步服务调用Restful方式
     * * @param method
     *            ["GET", "POST", "DELETE", "PUT" ]
     * @param action
     *            访问名称
     * @param callParams
     *            The callParams参数,for("GET")方法下的get参数；
     * @param data
     *            post参数(实体json)的java对象，for("POST", "DELETE", "PUT")
     * @param cache
     *            是否需要缓存
     * @return 如果有缓存,返回一个Map类对象，没有缓存，return null
     */
    @SuppressWarnings({  "unchecked" })
    @Deprecated
    public static Map<String, Object> serverSyncCallRest(final String method, String action, final Map<String, Object> callParams, Object data,  boolean cache) {
        // Null parameters become an empty map, so hashing and query building need no null checks;
        // a null body likewise becomes an empty JSON object.
        final Map<String,Object> callparams;
        if (callParams==null){
            callparams = new HashMap<String, Object>();
        }else{
            callparams = callParams;
        }
        Object dataMap;
        if (data==null){
            dataMap = new HashMap<String, Object>();
        }else{
            dataMap =data;
        }
        // Computed before the request and attached as its tag, so the call carries the same key
        // the cache uses.
        final String md5 =getMD5FromRequest(action, callparams);

        // After the first call the client is reused, so its 50-second connect timeout applies to
        // every later blocking call.
        if (mOkHttpClient==null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(50, TimeUnit.SECONDS);
            mOkHttpClient =   builder.build();
        }

        // Builds the query string: entries with blank values are skipped, and a list value becomes
        // repeated pairs. Example: {"q":"a b","ids":["x","y"]} gives q=a+b&ids=x&ids=y, in the
        // map's key order, each value passed through encodeQueryValue.
        StringBuilder strParamsBuf = new StringBuilder();
        int size = 0;
        for (String key : callparams.keySet()) {
            if (StrUtils.isBlank(callparams.get(key)))
                continue;
            // The separator goes before each included entry after the first, counted by size, so
            // skipped blanks never leave a leading or doubled ampersand.
            if (size > 0)
                strParamsBuf.append("&");
            if (callparams.get(key) instanceof List) {
                List keyList = (List) callparams.get(key);
                for (int i = 0; i < keyList.size(); i++) {
                    // Within one list, every pair but the last carries its own trailing ampersand.
                    if (i == keyList.size() - 1) {
                        strParamsBuf.append(String.format("%s=%s", key, encodeQueryValue(StrUtils.o2s(keyList.get(i))), "utf-8"));
                    } else {
                        strParamsBuf.append(String.format("%s=%s", key, encodeQueryValue(StrUtils.o2s(keyList.get(i))) + "&", "utf-8"));
                    }
                }
            } else {
                strParamsBuf.append(String.format("%s=%s", key, encodeQueryValue(StrUtils.o2s(callparams.get(key))), "utf-8"));
            }
            size = (short) (size + 1);
        }
        // 创建一个Request
        HttpUrl.Builder urlBuilder = HttpUrl.parse(NetLibConfig.GATEWAY_URI+action+"?"+strParamsBuf.toString()).newBuilder();
        // Every request carries device and app details, JSON content headers, and a bearer token
        // built from DE.getGlobalVar("C2_ACCESS_TOKEN").
        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "android")
                .addHeader("phoneModel", android.os.Build.MODEL)
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("Content-Type", "application/json")
                .addHeader("accept", "application/json")
                .addHeader("appVersion",  AppUtil.getVersionName(MyApplicationWrapper.getContext()))
                .addHeader("Authorization","Bearer "+ DE.getGlobalVar("C2_ACCESS_TOKEN"))
                .tag(md5);

        // Only GET goes without a body; POST, PUT and DELETE send the JSON body, and any other
        // method string becomes a bodiless GET, because OkHttp's Request.Builder defaults to GET.
        if (method.equals("GET")){
            requestBuilder.url(urlBuilder.build()); //get不需要body
        }else{
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(dataMap));
            if (method.equals("POST")){
                requestBuilder.url(urlBuilder.build()).post(body);
            }else if (method.equals("PUT")){
                requestBuilder.url(urlBuilder.build()).put(body);
            }else if (method.equals("DELETE")){
                requestBuilder.url(urlBuilder.build()).delete(body);
            }else{
                requestBuilder.url(urlBuilder.build());
            }
        }

        //new call
        Request request = requestBuilder.build();
        try {
            // execute() blocks the calling thread until the reply arrives, so this must run off
            // Android's main thread, where network I/O throws NetworkOnMainThreadException; any
            // exception here is caught below.
            okhttp3.Response rps = mOkHttpClient.newCall(request).execute();
            String result = rps.body().string();

            // A 200 body is parsed as any JSON value and wrapped under "data", so [1,2] comes back
            // as {"data":[1.0,2.0]}; the JSON of that wrapper is what gets cached.
            if(rps.code()==200){
                Gson g = new Gson();
                Object resultObject = g.fromJson(result, Object.class);
                HashMap resultText = new HashMap<>();
                resultText.put("data",resultObject);
                result = g.toJson(resultText);
                if (cache){
                    ServerEngine.writeDataToCache(action,callparams,result);
                }
                return resultText;
            }else{
                // 400 and 401 are both treated as an expired token, and a refresh is started
                // through C2AuthUtils with no callback; this call still returns null and is not
                // retried.
                if(rps.code()==400 ||rps.code()==401){
                    //刷新C2令牌
                    Log.d("","FLAG----令牌过期");
                    C2AuthUtils.getInstance(MyApplicationWrapper.getContext()).c2UpdateToken(null);
                }
                if (rps.code()==200 && cache){
                    ServerEngine.writeDataToCache(action,callparams,result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers a non-200 status, a network failure and any thrown exception alike; callers
        // cannot tell them apart.
        return null ;
    }


    /**
     * 服务调用Restful方式
     * * @param method
     *            ["GET", "POST", "DELETE", "PUT" ]
     * @param action
     *            访问名称
     * @param callParams
     *            The callParams参数,for("GET")方法下的get参数；
     * @param data
     *            post参数(实体json)的java对象，for("POST", "DELETE", "PUT")
     * @param cache
     *            是否需要缓存
     * @return 如果有缓存,返回一个Map类对象，没有缓存，return null
     * @param callback
     *            请求回调
     */
    @Deprecated
    public static Map<String, Object> serverCallNoGateway(final String gateway, final String method, String action, final Map<String, Object> callParams, Map<String, Object> headParams,Object data, ServerCallback callback, boolean cache){
        // Any method string other than GET, POST or PUT is sent as DELETE.
        final RequestInternetBody requestInternetBody;
        RequestInternetBody.METHOD httpMethod;
        if (method.equals("GET")){
            httpMethod = RequestInternetBody.METHOD.GET;
        }else if (method.equals("POST")){
            httpMethod =RequestInternetBody.METHOD.POST;
        }else if (method.equals("PUT")){
            httpMethod = RequestInternetBody.METHOD.PUT;
        }else{
            httpMethod = RequestInternetBody.METHOD.DELETE;
        }
        // For any other gateway the full URL is gateway plus action; for GATEWAY_URI only the
        // action is passed, leaving the base to RequestInternetBody.
        if (!NetLibConfig.GATEWAY_URI.equals(gateway)){
            requestInternetBody = new RequestInternetBody(gateway+action, httpMethod, null, null, null,true,true);
        }else{
            requestInternetBody = new RequestInternetBody(action, httpMethod, null, null, null,true,true);
        }
        if (callParams!=null){
            for (Map.Entry entry :callParams.entrySet()){
                //解析list传值
                if(entry.getValue() instanceof List){
                    // List values are written straight into the URL as repeated key=value pairs
                    // without encoding, e.g. "/a" with {"ids":["x","y"]} becomes "/a?ids=x&ids=y";
                    // "&" replaces "?" when the URL already has a query.
                    List<Object> list = (List<Object>)entry.getValue();
                    StringBuilder url = new StringBuilder(requestInternetBody.getUrl());
                    url.append(url.indexOf("?") < 0 ? "?" : "&");
                    for(int i=0;i<list.size();i++){
                        Object obj = list.get(i);
                        url.append((String) entry.getKey());
                        url.append("=");
                        url.append(obj);
                        if(i!=list.size()-1){
                            url.append("&");
                        }
                    }
                    // The list entry is then set to "" in the caller's own map, so the map handed
                    // to setQueryMap, to the handler and to the cache lookup below is the changed
                    // one.
                    requestInternetBody.setUrl(url.toString());
                    ((Map) callParams).put(entry.getKey(), "");
                }
            }
            requestInternetBody.setQueryMap(callParams);
        }
        if (data!=null)
            requestInternetBody.setBodyObject(data);

        if(headParams != null){
            requestInternetBody.setHeader(headParams);
        }
        final Map<String,Object> callparams;
        if (callParams==null)
            callparams = new HashMap<String, Object>();
        else
            callparams = callParams;
        // The handler carries the action, parameters, callback and cache flag, the same values the
        // cache lookup below uses, so the reply can be routed and stored for this call.
        HttpResponseHandler httpResponseHandler = new HttpResponseHandler();
        httpResponseHandler.setCallName(action);
        httpResponseHandler.setCallParams(callparams);
        httpResponseHandler.setCallback(callback);
        httpResponseHandler.setRestful(true);
        httpResponseHandler.setCache(cache);
        // Only after the request is handed off is the cache read, so the returned map is whatever
        // the cache file holds at that moment, or null when cache is false or there is no entry.
        InternetUtil.subject(requestInternetBody,httpResponseHandler);
        if (cache){
            return readDataFromCacheRestful(action, callparams);
        }
        return null;
    }


    /**
     * 服务调用Restful方式
     * * @param method
     *            ["GET", "POST", "DELETE", "PUT" ]
     *
     * @param action
     *            访问名称
     * @param callParams
     *            The callParams参数,for("GET")方法下的get参数；
     * @param data
     *            post参数(实体json)的java对象，for("POST", "DELETE", "PUT")
     * @param cache
     *            是否需要缓存
     * @return 如果有缓存,返回一个Map类对象，没有缓存，return null
     * @param callback
     *            请求回调
     */
    @SuppressWarnings({  "unchecked" })
    public static Map<String, Object> serverCallWithCookie(final String gateway, final String method, String action, final Map<String, Object> callParams, Object data, ServerCallback callback, boolean cache) {
        // Same null handling for parameters and body as in serverSyncCallRest.
        final Map<String,Object> callparams;
        if (callParams==null){
            callparams = new HashMap<String, Object>();
        }else{
            callparams = callParams;
        }
        // Passed to enqueue below, so it receives OkHttp's asynchronous response or failure.
        HttpResponseHandler httpResponseHandler = new HttpResponseHandler();
        httpResponseHandler.setCallName(action);
        httpResponseHandler.setCallParams(callparams);
        httpResponseHandler.setCallback(callback);
        httpResponseHandler.setRestful(true);
        httpResponseHandler.setCache(cache);
        Object dataMap;
        if (data == null) {
            dataMap = new HashMap<String, Object>();
        } else {
            dataMap = data;
        }
        final String md5 = getMD5FromRequest(action, callparams);

        // A fresh client per call, with a 20-second connect timeout; the cookie jar is installed
        // only when the token value is not blank, and otherwise OkHttp's default jar sends no
        // cookies.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        if(!StrUtils.isBlank(DE.getGlobalVar("C2_ACCESS_TOKEN")))
            builder.cookieJar(new CookieJar() {
                // 通过定制 okhttp3.OkHttpClient 实例的属性，可以获取到http请求过程中的cookie等一些信息。
                private List<Cookie> cookies;

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // Response cookies are kept only until the next loadForRequest, which clears
                    // them.
                    this.cookies = new ArrayList<>(cookies);
                }
                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // 每次请求都携带包含C2访问令牌的cookie
                    Cookie cookie = new Cookie.Builder().hostOnlyDomain(url.host())
                            .name("C2AT").value(DE.getGlobalVar("C2_ACCESS_TOKEN")).build();
                    // Every request therefore carries exactly one cookie, C2AT, scoped to the
                    // request's host and holding the token value read at request time; cookies
                    // saved from responses are dropped.
                    if (cookies == null) {
                        cookies = new ArrayList<>();
                    }
                    cookies.clear();
                    cookies.add(cookie);
                    return cookies;
                }
            });


        OkHttpClient okHttpClient = builder.build();


        // 拼接查询参数
        StringBuilder strParamsBuf = new StringBuilder();
        // Same query rules as in serverSyncCallRest: blank values skipped, lists repeated, values
        // encoded.
        int size = 0;
        for (String key : callparams.keySet()) {
            if (StrUtils.isBlank(callparams.get(key)))
                continue;
            if (size > 0)
                strParamsBuf.append("&");
            if (callparams.get(key) instanceof List) {
                List keyList = (List) callparams.get(key);
                for (int i = 0; i < keyList.size(); i++) {
                    if (i == keyList.size() - 1) {
                        strParamsBuf.append(String.format("%s=%s", key, encodeQueryValue(StrUtils.o2s(keyList.get(i))), "utf-8"));
                    } else {
                        strParamsBuf.append(String.format("%s=%s", key, encodeQueryValue(StrUtils.o2s(keyList.get(i))) + "&", "utf-8"));
                    }
                }
            } else {
                strParamsBuf.append(String.format("%s=%s", key, encodeQueryValue(StrUtils.o2s(callparams.get(key))), "utf-8"));
            }
            size = (short) (size + 1);
        }

        // 创建一个Request
        HttpUrl.Builder urlBuilder = HttpUrl.parse(gateway + action + "?" + strParamsBuf.toString()).newBuilder();

        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "android")
                .addHeader("phoneModel", android.os.Build.MODEL)
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("Content-Type", "application/json")
                .addHeader("accept", "application/json")
                .addHeader("appVersion", AppUtil.getVersionName(MyApplicationWrapper.getContext()))
                .addHeader("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"))
                .tag(md5);

        // Same method mapping as the blocking path: an unknown method goes out as a bodiless GET.
        if (method.equals("GET")) {
            requestBuilder.url(urlBuilder.build()); //get不需要body
        } else {
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(dataMap));
            if (method.equals("POST")) {
                requestBuilder.url(urlBuilder.build()).post(body);
            } else if (method.equals("PUT")) {
                requestBuilder.url(urlBuilder.build()).put(body);
            } else if (method.equals("DELETE")) {
                requestBuilder.url(urlBuilder.build()).delete(body);
            } else {
                requestBuilder.url(urlBuilder.build());
            }
        }

        //new call
        Request request = requestBuilder.build();

        // The jar returns the single C2AT cookie when the custom jar above was installed, and
        // otherwise an empty list from OkHttp's default jar.
        List<Cookie> cookies = okHttpClient.cookieJar().loadForRequest(request.url());
        StringBuilder cookieValue = new StringBuilder();
        if (null != cookies && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                cookieValue.append(cookie.name()).append('=').append(cookie.value());
            }
        }


        // enqueue returns at once and runs the call on OkHttp's dispatcher threads;
        // HttpResponseHandler receives the outcome.
        okHttpClient.newCall(request).enqueue(httpResponseHandler);
        // The cache is read right after queuing, so with cache true the caller gets what the file
        // holds at that moment, and the callback follows separately.
        if (cache) {
            return readDataFromCacheRestful(action, callparams);
        }
        return null;
    }
}
