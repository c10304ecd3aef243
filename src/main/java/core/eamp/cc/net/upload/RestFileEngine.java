/*
 * Uploads local files as multipart POST requests through OkHttp and reports the outcome
 * asynchronously through callbacks. The upLoadFile overloads and upLoadFileForJS each send one
 * file and reuse one lazily built static client, while upLoadFiles sends several files in one
 * request with a client of its own that has longer timeouts. Every file part is streamed by the
 * body from createProgressRequestBody, which reads the file in chunks and logs the running count.
 * Results arrive on an OkHttp worker thread: a 2xx reply reaches the callback with the parsed or
 * raw body, and transport failures or other statuses report failure with a fixed message.
 */
package core.eamp.cc.net.upload;

import android.util.Log;

import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.velvavo.eamp.base.util.AppUtil;
import com.google.gson.Gson;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.config.NetLibConfig;
import core.eamp.cc.net.http.ServerCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * File upload and server communication class
 *
 */
@Deprecated
public class RestFileEngine {
    /**
     * Shared by the single-file methods and built on first use with 30-second read, write and
     * connect timeouts; upLoadFiles never uses it.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Receives the total byte length and the bytes sent so far; callers hand it to
     * createProgressRequestBody, and the overload without one passes null.
     */
    public interface ReqProgressCallBack {
        void onProgress(long total, long current);
    }

    /**
     * Used only by upLoadFileForJS, which passes the raw response text instead of a parsed map and
     * gives null as the param map in every call.
     */
    public interface ServerJSCallback {
        boolean serverCallback(String serverResponese, boolean isSucceed, int code, String desc, Map<String, Object> param);
    }

    /**
     * Same as the full overload with no progress callback.
     */
    public static void upLoadFile(String tag, String sessionId, Map params, ServerCallback serverCallback) {
        upLoadFile(tag, sessionId, params, null, serverCallback);
    }

    /**
     * Set IM file upload
     *
     * @param sessionId
     * @param params
     * @param progressCallBack
     * @param serverCallback
     */
    public static void upLoadFile(String tag, final String sessionId, final Map params, ReqProgressCallBack progressCallBack, final ServerCallback serverCallback) {
        // The file path comes from params under "file"; the same params map is handed back
        // unchanged in every callback.
        String file = StrUtils.o2s(params.get("file"));
        // Example: sessionId "abc" and tag "img" give GATEWAY_URI +
        // "/app/v1/ims/sessions/abc/files?type=img"; a blank tag drops the query part.
        String uri = NetLibConfig.GATEWAY_URI + String.format("/app/v1/ims/sessions/%s/files%s", sessionId, StrUtils.isBlank(tag) ? "" : "?type=" + tag);
        File localFile = new File(file);

        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS);// 读取超时
            builder.writeTimeout(30, TimeUnit.SECONDS);// 写超时
            builder.connectTimeout(30, TimeUnit.SECONDS);// 连接超时
            mOkHttpClient = builder.build();
        }
        String fileName = FileUtil.getFileNameByAbsolutePath(file);
        // The MIME type from FileUtil labels both the Content-Type header and the file part.
        String mType = FileUtil.getMIMEType(file);

        // Headers describe the device and app, and the Authorization header is "Bearer " followed
        // by what DE.getGlobalVar returns for "C2_ACCESS_TOKEN", fetched anew on each call.
        Request.Builder mRBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "android")
                .addHeader("phoneModel", android.os.Build.MODEL)
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("Content-Type", mType)
                .addHeader("accept", "application/json")
                .addHeader("appVersion", AppUtil.getVersionName(MyApplicationWrapper.getContext()))
                .addHeader("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));

        //这里将file封装为requestbody
        RequestBody mFileBody = createProgressRequestBody(MediaType.parse(mType), localFile, progressCallBack);

        // The server receives the file in a single form part named "file", under the file's own
        // name.
        MultipartBody mMBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, mFileBody)
                .build();

        Request request = mRBuilder
                .url(uri)
                .post(mMBody)
                .build();

        // newBuilder derives a client that shares the base client's connection pool and
        // dispatcher; enqueue returns at once, and the callbacks below run on an OkHttp worker
        // thread, not the Android main thread.
        mOkHttpClient.newBuilder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Any I/O failure, timeouts included, reports code 404 with the fixed
                        // failure message and a null response map; the session id goes back as the
                        // first argument.
                        Log.e("ContentValues", e.toString());
                        if (serverCallback != null) {
                            serverCallback.serverCallback(sessionId, null, false, 404, "上传文件失败！", params);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response sResponse) throws IOException {
                        // isSuccessful covers 2xx statuses. The body is parsed as a JSON object
                        // into a Map, where Gson turns numbers into Double; a body that is not a
                        // JSON object makes Gson throw here, and then no callback is made.
                        if (sResponse.isSuccessful()) {
                            String str = sResponse.body().string();
                            Log.e("ContentValues", "response ----->" + str);
                            if (serverCallback != null) {
                                Map map = new Gson().fromJson(str, Map.class);
                                serverCallback.serverCallback(sessionId, map, true, sResponse.code(), "", params);
                            }
                        } else {
                            // Non-2xx statuses pass the real HTTP code, unlike the fixed 404 used
                            // for transport failures.
                            if (serverCallback != null) {
                                serverCallback.serverCallback(sessionId, null, false, sResponse.code(), "上传文件失败！", params);
                            }
                        }
                    }
                });
    }

    /**
     * Upload files in General
     * 上传文件通用
     *
     * @param params
     * @param progressCallBack
     * @param serverCallback
     */
    public static void upLoadFile(Map<String, Object> params, ReqProgressCallBack progressCallBack, final ServerCallback serverCallback) {
        String file = StrUtils.o2s(params.get("file"));
        // This general endpoint takes no session, so callbacks from this method pass an empty
        // string where the session overload passes the session id.
        String uri = NetLibConfig.GATEWAY_URI + "/app/v1/uploads/files";
        File localFile = new File(file);

        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS);// 读取超时
            builder.writeTimeout(30, TimeUnit.SECONDS);// 写超时
            builder.connectTimeout(30, TimeUnit.SECONDS);// 连接超时
            mOkHttpClient = builder.build();
        }
        String fileName = FileUtil.getFileNameByAbsolutePath(file);
        String mType = FileUtil.getMIMEType(file);

        Request.Builder mRBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "android")
                .addHeader("phoneModel", android.os.Build.MODEL)
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("Content-Type", mType)
                .addHeader("accept", "application/json")
                .addHeader("appVersion", AppUtil.getVersionName(MyApplicationWrapper.getContext()))
                .addHeader("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));

        //这里将file封装为requestbody
        RequestBody mFileBody = createProgressRequestBody(MediaType.parse(mType), localFile, progressCallBack);

        MultipartBody mMBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, mFileBody)
                .build();

        Request request = mRBuilder
                .url(uri)
                .post(mMBody)
                .build();

        mOkHttpClient.newBuilder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("ContentValues", e.toString());
                        if (serverCallback != null) {
                            serverCallback.serverCallback("", null, false, 404, "上传文件失败！", params);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response sResponse) throws IOException {
                        if (sResponse.isSuccessful()) {
                            String str = sResponse.body().string();
                            Log.e("ContentValues", "response ----->" + str);
                            if (serverCallback != null) {
                                // This endpoint answers with a JSON array; only its first element
                                // reaches the callback. A null parse result, as from an empty
                                // body, or an empty array means no callback at all.
                                List list = new Gson().fromJson(str, List.class);
                                if (list != null && !list.isEmpty()) {
                                    Map map = (Map) list.get(0);
                                    serverCallback.serverCallback("", map, true, sResponse.code(), "", params);
                                }
                            }
                        } else {
                            if (serverCallback != null) {
                                serverCallback.serverCallback("", null, false, sResponse.code(), "上传文件失败！", params);
                            }
                        }
                    }
                });
    }

    /**
     * Uploads in General
     *
     * @param params
     * @param progressCallBack
     * @param serverCallback
     */
    public static void upLoadFiles(Map<String, Object> params, ReqProgressCallBack progressCallBack, final ServerCallback serverCallback) {
        // Expects a List of file paths under the "files" key; if the key is missing, files.size()
        // throws a NullPointerException before any request is built.
        List<String> files = (List<String>)params.get("files");
        String uri = NetLibConfig.GATEWAY_URI + "/app/v1/uploads/files";

        MultipartBody.Builder mMBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        String fileName;
        String mType;
        RequestBody mFileBody;
        // Every file gets its own streaming body, all sharing the one progress callback, so the
        // reported count starts again at zero for each file.
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            File localFile = new File(file);
            fileName = FileUtil.getFileNameByAbsolutePath(file);
            mType = FileUtil.getMIMEType(file);
            //这里将file封装为requestbody
            mFileBody = createProgressRequestBody(MediaType.parse(mType), localFile, progressCallBack);
            // Parts are named by position, so two paths give the fields "file0" and "file1".
            mMBody.addFormDataPart("file"+i, fileName, mFileBody);
        }

        // 多文件上传使用单独的长超时客户端
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30*5, TimeUnit.SECONDS);// 读取超时
        builder.writeTimeout(30*5, TimeUnit.SECONDS);// 写超时
        builder.connectTimeout(30*5, TimeUnit.SECONDS);// 连接超时
        // Built fresh on every call and not stored, so it shares no connection pool with
        // mOkHttpClient; 30*5 gives 150 seconds.
        OkHttpClient client = builder.build();

        Request.Builder mRBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "android")
                .addHeader("phoneModel", android.os.Build.MODEL)
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("accept", "application/json")
                .addHeader("appVersion", AppUtil.getVersionName(MyApplicationWrapper.getContext()))
                .addHeader("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));


        // With an empty path list no part was added, and OkHttp's build then throws
        // IllegalStateException, since a multipart body needs at least one part.
        MultipartBody body = mMBody.build();

        Request request = mRBuilder
                .url(uri)
                .post(body)
                .build();

        // The derived client keeps the 150-second read and connect timeouts but sets the write
        // timeout back to 30 seconds, so a single write that stalls longer than that fails the
        // call.
        client.newBuilder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("ContentValues", e.toString());
                        if (serverCallback != null) {
                            serverCallback.serverCallback("", null, false, 404, "上传文件失败！", params);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response sResponse) throws IOException {
                        if (sResponse.isSuccessful()) {
                            String str = sResponse.body().string();
                            Log.e("ContentValues", "response ----->" + str);
                            if (serverCallback != null) {
                                // Unlike the single-file general upload, the whole parsed array is
                                // wrapped under the "data" key, so a two-file reply reaches the
                                // callback as data holding both entries; a null or empty array
                                // makes no callback.
                                List list = new Gson().fromJson(str, List.class);
                                if ((list != null)&&(list.size()>0)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("data", list);
                                    serverCallback.serverCallback("", map, true, sResponse.code(), "", params);
                                }
                            }
                        } else {
                            if (serverCallback != null) {
                                serverCallback.serverCallback("", null, false, sResponse.code(), "上传文件失败！", params);
                            }
                        }
                    }
                });
    }

    /**
     * Writing RequestBody
     *
     * @param mediaType
     * @param file
     * @param callBack
     * @return
     */
    public static RequestBody createProgressRequestBody(final MediaType mediaType, final File file, final ReqProgressCallBack callBack) {
        // The file is read from disk only when OkHttp writes the request, not when this method is
        // called, so it must still exist and be readable then; File.length gives 0 for a missing
        // file, so the declared length is then 0.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();

            }


            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // remaining holds the full length and never shrinks; it is passed as the
                    // total. Example: a 5,000-byte file is typically read as 2,048, 2,048 and 904
                    // bytes, so current goes 2,048, 4,096, 5,000.
                    long remaining = contentLength();
                    long current = 0;
                    // read returns -1 at end of file, which ends the loop; each chunk read into
                    // buf is written straight to the sink, which empties buf for the next read.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        current += readCount;
                        Log.e("ContentValues", "current------>" + current);
                        progressCallBack(remaining, current, callBack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Logs the total and current counts at debug level with an empty tag.
     */
    private static void progressCallBack(final long total, final long current, final ReqProgressCallBack callBack) {
        Log.d("", "FLAG----progressCallBack=" + current + "    total=" + total);
    }


    /**
     * Upload files for JS
     * @param filePath
     * @param url
     * @param connectId
     * @param paramFileName
     * @param progressCallBack
     * @param serverCallback
     */
    public static void upLoadFileForJS(String filePath, String url, String connectId, String paramFileName, ReqProgressCallBack progressCallBack, final ServerJSCallback serverCallback) {
        // Unlike the other uploads, the caller supplies the full URL and the form field name, and
        // connectId is sent as the Cookie header in place of a bearer token.
        File localFile = new File(filePath);

        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS);// 读取超时
            builder.writeTimeout(30, TimeUnit.SECONDS);// 写超时
            builder.connectTimeout(30, TimeUnit.SECONDS);// 连接超时
            mOkHttpClient = builder.build();
        }
        String fileName = FileUtil.getFileNameByAbsolutePath(filePath);
        String mType = FileUtil.getMIMEType(filePath);

        Request.Builder mRBuilder = new Request.Builder()
            .addHeader("Connection", "keep-alive")
            .addHeader("platform", "android")
            .addHeader("phoneModel", android.os.Build.MODEL)
            .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
            .addHeader("Content-Type", mType)
            .addHeader("accept", "application/json")
            .addHeader("appVersion", AppUtil.getVersionName(MyApplicationWrapper.getContext()))
            .addHeader("Cookie", connectId);

        //这里将file封装为requestbody
        RequestBody mFileBody = createProgressRequestBody(MediaType.parse(mType), localFile, progressCallBack);

        MultipartBody mMBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(paramFileName, fileName, mFileBody)
            .build();

        Request request = mRBuilder
                .url(url)
                .post(mMBody)
                .build();

        // Same shared client and asynchronous dispatch as the other single-file uploads.
        mOkHttpClient.newBuilder()
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
            .newCall(request)
            .enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("ContentValues", e.toString());
                    if (serverCallback != null) {
                        // Failure gives a null response string, code 404 and the fixed message.
                        serverCallback.serverCallback(null, false, 404, "上传文件失败！", null);
                    }
                }

                @Override
                public void onResponse(Call call, Response sResponse) throws IOException {
                    if (sResponse.isSuccessful()) {
                        String str = sResponse.body().string();
                        Log.e("ContentValues", "response ----->" + str);
                        // A blank body makes no callback at all, even with a 2xx status; otherwise
                        // the raw text is passed without parsing.
                        if (serverCallback != null&&!StrUtils.isBlank(str)) {
                            serverCallback.serverCallback(str, true, sResponse.code(), "", null);
                        }
                    } else {
                        if (serverCallback != null) {
                            serverCallback.serverCallback(null, false, sResponse.code(), "上传文件失败！", null);
                        }
                    }
                }
            });
    }

}
