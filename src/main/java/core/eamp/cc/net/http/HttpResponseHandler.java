/*
 * Turns a finished HTTP exchange into one ServerCallback.serverCallback call that carries the call
 * name, a result map, a success flag, a status code, a message and the original parameters.
 * Retrofit responses arrive through onNetCallBack and raw OkHttp responses through onResponse, and
 * both follow the same branching. The setters must be called before the request runs, because both
 * paths read the fields they fill. RESTful responses are wrapped as {"data":...} or
 * {"errorData":...}, while other responses go through ServerEngine.decodeCmd into a head/data
 * envelope; successful results may then be written to the cache.
 */
package core.eamp.cc.net.http;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

import retrofit2.Response;

public class HttpResponseHandler extends DataStringObserver implements Callback {

    /**
     * Read only after a result counts as successful, to decide whether
     * ServerEngine.writeDataToCache runs.
     */
    private boolean needCache = false;
    private ServerCallback callback;
    private String callName;
    private Map<String, Object> callParams;
    /**
     * Selects which of the two response formats both handlers expect.
     */
    private boolean isRestful = false;



    public void setCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setCallback(ServerCallback callback) {
        this.callback = callback;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    /**
     * Returned unchanged in every callback and passed along with callName when caching.
     */
    public void setCallParams(Map<String, Object> callParams) {
        this.callParams = callParams;
    }

    public void setRestful(boolean restful) {
        isRestful = restful;
    }

    /**
     * Empty, so results reach the callback only through onNetCallBack and onResponse.
     */
    @Override
    public void onNext(String data) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // 处理网络异常
        Log.d("","FLAG------onFailure="+e);
        // A cancelled call returns without invoking the callback, so the caller receives no result
        // at all.
        if (call.isCanceled()) {
            Log.d("","FLAG---onFailure---is Canceled------");
            Log.d("","FLAG---onFailure---is Canceled------");
            return;
        }
        if (callback != null) {
            // Code -1 marks a transport failure, separate from -2 for a bad envelope and from real
            // HTTP codes.
            callback.serverCallback(callName, null, false, -1, "网络连接异常，请检查网络！", callParams);
        }
    }

    @Override
    public void onNetCallBack(retrofit2.Response<String> response) {
        // Retrofit leaves body() null for non-2xx responses, which is why the error branch reads
        // errorBody() instead.
        String reseultString = response.body();
        // 服务器返回的数据
        Map r = null;
        // Starts as "false", so caching happens only in branches that explicitly set it to "true".
        String isSuccess = "false";
        Gson parser = new Gson();
        if (isRestful) {
            if (response.code() == 200) {
                // RESTful风格
                try {
                    Object dataHashMap = parser.fromJson(reseultString, Object.class);
                    // The body is wrapped so RESTful data has the same "data" key as the envelope
                    // format; for example [1,2] becomes {"data":[1,2]}, and that re-serialized
                    // text replaces reseultString so it is the text that gets cached.
                    Map<String, Object> outMap = new HashMap<>(); // 参照非restful风格，添加一层{"data":[]}
                    outMap.put("data", dataHashMap);
                    reseultString = parser.toJson(outMap);
                    if (callback != null) {
                        callback.serverCallback(callName, outMap, true, response.code(), "", callParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // A parse failure is still reported with success true, and because
                        // isSuccess is set afterward the unwrapped original text is what reaches
                        // the cache.
                        callback.serverCallback(callName, null, true, response.code(), "数据异常", callParams);
                    }
                }
                isSuccess = "true";
            }else if(response.code()==204){
                if (callback != null) {
                    callback.serverCallback(callName, null, true, response.code(), "", callParams);
                }
            } else {
                // A 401 starts a token refresh for this call name, and the failure is still
                // reported to the callback afterward.
                if(response.code()==401){
                    TokenHelper tokenHelper = TokenHelper.getInstance();
                    tokenHelper.loginRefreshToken(callName);
                }
                // 错误
                try {
                    // The error body is parsed and nested under "errorData"; if it is missing or
                    // not valid JSON, the catch reports "未获取到数据！" with a null map.
                    Object dataHashMap = parser.fromJson(response.errorBody().string(), Object.class);
                    Map<String, Object> outMap = new HashMap<>(); // 添加一层{"errorData":...}
                    outMap.put("errorData", dataHashMap);
                    reseultString = parser.toJson(outMap);
                    if (callback != null) {
                        callback.serverCallback(callName, outMap, false, response.code(), "服务器繁忙，请稍后再试。",
                                callParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.serverCallback(callName, null, false, response.code(), "未获取到数据！", callParams);
                    }
                }
            }
        } else {
            // 非RESTFul风格
            r = ServerEngine.decodeCmd(reseultString);
            // A null decode result and a missing head are both reported with code -2 and return
            // early, so neither reaches the cache step.
            if (r == null) {
                // 表示数据封装根本就读取不到
                if (callback != null) {
                    callback.serverCallback(callName, null, false, -2, "后台数据封装错误！", callParams);
                }
                return;
            }
            // 数据封装没有问题
            if (r.get("head") == null) {
                if (callback != null) {
                    callback.serverCallback(callName, null, false, -2, "后台数据封装错误！", callParams);
                }
                return;
            }
            Map head = (Map) r.get("head");
            Map data = (Map) r.get("data");
            // The success flag, code and desc all come from head as strings; code is converted
            // with Integer.parseInt, so "200" is passed on as 200.
            isSuccess = (String) head.get("success"); // true,false
            // Head
            String code = (String) head.get("code"); // 状态码
            String desc = (String) head.get("desc"); // 提示
            // Data数据
            if (callback != null) {
                // The callback gets only the data map; head fields travel as separate arguments.
                callback.serverCallback(callName, data, isSuccess.equals("true"), Integer.parseInt(code), desc, callParams);
            }
        }
        // Cache writes need both a successful outcome and a prior setCache(true).
        if (isSuccess.equals("true")) {
            if (needCache) {
                ServerEngine.writeDataToCache(callName, callParams, reseultString);
            }
        }
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {
        // The body is read in full before the cancel check, and in this path error bodies are read
        // from body() as well.
        String reseultString = response.body().string();
        // Cancellation is checked again here, so a call cancelled after its response arrived also
        // returns silently.
        if (call.isCanceled()) {
            return;
        }
        // 服务器返回的数据
        Map r = null;
        String isSuccess = "false";
        Gson parser = new Gson();
        // Same branching as onNetCallBack, except the error branch parses reseultString directly.
        if (isRestful) {
            if (response.code() == 200) {
                // RESTful风格
                try {
                    Object dataHashMap = parser.fromJson(reseultString, Object.class);
                    Map<String, Object> outMap = new HashMap<>(); // 参照非restful风格，添加一层{"data":[]}
                    outMap.put("data", dataHashMap);
                    reseultString = parser.toJson(outMap);
                    if (callback != null) {
                        callback.serverCallback(callName, outMap, true, response.code(), "", callParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.serverCallback(callName, null, true, response.code(), "数据异常", callParams);
                    }
                }
                isSuccess = "true";
            }else if(response.code()==204){
                if (callback != null) {
                    callback.serverCallback(callName, null, true, response.code(), "", callParams);
                }
            } else {
                // 错误
                if(response.code()==401){
                    TokenHelper tokenHelper = TokenHelper.getInstance();
                    tokenHelper.loginRefreshToken(callName);
                }
                try {
                    // Error JSON is wrapped under "errorData", matching the Retrofit path, so
                    // callers see the same shape from both handlers.
                    Object dataHashMap = parser.fromJson(reseultString, Object.class);
                    Map<String, Object> outMap = new HashMap<>(); // 添加一层{"errorData":...}
                    outMap.put("errorData", dataHashMap);
                    reseultString = parser.toJson(outMap);
                    if (callback != null) {
                        callback.serverCallback(callName, outMap, false, response.code(), "服务器繁忙，请稍后再试。",
                                callParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.serverCallback(callName, null, false, response.code(), "未获取到数据！", callParams);
                    }
                }
            }
        } else {
            // 非RESTFul风格
            r = ServerEngine.decodeCmd(reseultString);
            // As in onNetCallBack, an unreadable envelope reports code -2 and skips caching.
            if (r == null) {
                // 表示数据封装根本就读取不到
                if (callback != null) {
                    callback.serverCallback(callName, null, false, -2, "后台数据封装错误！", callParams);
                }
                return;
            }
            // 数据封装没有问题
            if (r.get("head") == null) {
                if (callback != null) {
                    callback.serverCallback(callName, null, false, -2, "后台数据封装错误！", callParams);
                }
                return;
            }
            Map head = (Map) r.get("head");
            Map data = (Map) r.get("data");
            isSuccess = (String) head.get("success"); // true,false
             // Head
            String code = (String) head.get("code"); // 状态码
            String desc = (String) head.get("desc"); // 提示
            // Data数据
            if (callback != null) {
                // Integer.parseInt fails on a non-numeric code string, and any exception thrown
                // here propagates out of onResponse.
                callback.serverCallback(callName, data, isSuccess.equals("true"), Integer.parseInt(code), desc, callParams);
            }
        }
        // Only outcomes marked "true" are cached, and the RESTful text is cached in its wrapped
        // form.
        if (isSuccess.equals("true")) {
            if (needCache) {
                ServerEngine.writeDataToCache(callName, callParams, reseultString);
            }
        }
    }


}
