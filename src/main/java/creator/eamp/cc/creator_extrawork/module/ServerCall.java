/*
 * Gives JavaScript three native services: saving a remote image into local storage, and two forms
 * of server request through ServerEngine. Each request method first converts its JS arguments into
 * plain Java maps, then hands them to ServerEngine with a callback. That callback replies to JS as
 * (isSuccess, statusCode, errorMessage, json), where json is always a JSON string. Image saving
 * writes into the directory captured once in the constructor and replies with a single boolean.
 */
package creator.eamp.cc.creator_extrawork.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeArray;
import com.google.gson.Gson;

import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * react与原生通信 模块
 */

public class ServerCall extends ReactContextBaseJavaModule {

    /**
     * Target directory for saved images, read from StorageEngine once, when the module is built.
     */
    private String imagePath;
    public ServerCall(ReactApplicationContext reactContext) {
        super(reactContext);
        imagePath= StorageEngine.getImagePath();
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        return "ServerCall";
    }


    /**
     * With no current activity, replies false at once. Otherwise the Glide load is started from
     * the UI thread, because Glide's into() must be called on the main thread.
     */
    @ReactMethod
    public void saveImageToLocal(final String imageUrl,final Callback serverCallback) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            serverCallback.invoke(false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(activity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // mkdir creates only the last level of the path. If a parent directory is
                        // missing, the directory is not created and the FileOutputStream below
                        // throws, which reports false.
                        File file = new File(imagePath);
                        if (!file.exists()) {
                            file.mkdir();//如果不存在，创建路径
                        }
                        //声明输出流
                        FileOutputStream outStream = null;
                        boolean isSave=true;
                        try {
                            //连接路径与图片名字.png
                            outStream = new FileOutputStream(imagePath + "/" + System.currentTimeMillis() + ".png");
                            //设置图像压缩格式，质量压缩为100,写入到输出流。
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.close();//关闭输出流
                        } catch (Exception e) {//捕获异常
                            e.printStackTrace();
                            isSave=false;
                        }
                        // Reports true or false to JS. A failed load reports false below.
                        serverCallback.invoke(isSave);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        serverCallback.invoke(false);
                    }
                });
            }
        });
    }

    /**
     * Every value in params must be a string, because each one is read with getString. A null
     * params sends an empty map.
     */
    @ReactMethod
    public void serverCall(String service, ReadableMap params, final Callback serverCallback) {
        Map<String,Object> paramsN=new HashMap<>();
        if(params==null){
            paramsN=new HashMap<>();
        }else{
            ReadableMapKeySetIterator iterator = params.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // Prints each key and its value to standard output.
                System.out.println("key= "+ key +" and value= "+params.getString(key));
                paramsN.put(key,params.getString(key)); ;
            }
        }
        ServerEngine.serverCall(service, paramsN, new ServerCallback() {
            @Override
            public boolean serverCallback(String service, Map<String, Object> result, boolean isSuccess, int statusCode, String errorMessage, Map<String, Object> headers) {
                Gson gson=new Gson();
                String re="";
                // On failure the result map is dropped. Gson encodes the empty string as "", so JS
                // receives a two-quote-character string.
                if(isSuccess){
                    re=gson.toJson(result);
                }else{
                    re=gson.toJson("");
                }
                serverCallback.invoke(isSuccess,statusCode,errorMessage,re);
                return false;
            }
        });
    }

    /**
     * Unlike serverCall, each value is converted according to its JS type. Numbers become Double
     * (3 becomes 3.0), arrays become ArrayList, nested maps are stored as the ReadableMap itself,
     * and null stays null. A type not listed throws IllegalArgumentException before any request is
     * made, so the callback is never invoked.
     */
    @ReactMethod
    public void serverCallRest(final String serviceName, final String serviceMethod, final ReadableMap parameters,final  ReadableMap postBody, final Callback serverCallback) {
        Map<String,Object> paramsN=new HashMap<>();
        if(parameters!=null){
            ReadableMapKeySetIterator iterator = parameters.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                switch (parameters.getType(key)) {
                    case Null:
                        paramsN.put(key, null);
                        break;
                    case Boolean:
                        paramsN.put(key, parameters.getBoolean(key));
                        break;
                    case Number:
                        paramsN.put(key, parameters.getDouble(key));
                        break;
                    case String:
                        paramsN.put(key, parameters.getString(key));
                        break;
                    case Map:
                        paramsN.put(key, parameters.getMap(key));
                        break;
                    case Array:
                        ReadableNativeArray readableArray = (ReadableNativeArray) parameters.getArray(key);
                        readableArray.toArrayList();
                        paramsN.put(key, readableArray.toArrayList());
                        break;
                    default:
                        throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
                }
            }
        }
        // postBody is converted by the same rules into a separate map, which ServerEngine receives
        // alongside the query parameters.
        Map<String,Object> postBodyN=new HashMap<>();
        if(postBody!=null){
            ReadableMapKeySetIterator iterator = postBody.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                switch (postBody.getType(key)) {
                    case Null:
                        postBodyN.put(key, null);
                        break;
                    case Boolean:
                        postBodyN.put(key, postBody.getBoolean(key));
                        break;
                    case Number:
                        postBodyN.put(key, postBody.getDouble(key));
                        break;
                    case String:
                        postBodyN.put(key, postBody.getString(key));
                        break;
                    case Map:
                        postBodyN.put(key, postBody.getMap(key));
                        break;
                    case Array:
                        ReadableNativeArray readableArray = (ReadableNativeArray) postBody.getArray(key);
                        readableArray.toArrayList();
                        postBodyN.put(key, readableArray.toArrayList());
                        break;
                    default:
                        throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
                }
            }
        }
        ServerEngine.serverCallRest(serviceName, serviceMethod, paramsN,postBodyN, new ServerCallback() {
            @Override
            public boolean serverCallback(String service, Map<String, Object> result, boolean isSuccess, int statusCode, String errorMessage, Map<String, Object> headers) {
                Gson gson=new Gson();
                String re="";
                // A successful 204 reply returns "". Any other successful reply serializes only
                // the "data" entry, e.g. {"data":{"name":"a"}} yields {"name":"a"}. Success with a
                // null result falls to the else branch.
                if(isSuccess && result!=null){
                    if(statusCode==204){
                        re=gson.toJson("");
                    }else {
                        re=gson.toJson(result.get("data"));
                    }
                }else{
                    // A non-blank "errorMessage" inside result's "errorData" map replaces the
                    // engine's message. The json sent in this branch is always "".
                    if(result!=null) {
                        Map<String,Object> entityBody = (Map<String, Object>) result.get("errorData");
                        if(!StrUtils.isBlank(entityBody.get("errorMessage"))){
                            errorMessage= StrUtils.o2s(entityBody.get("errorMessage"));
                        }
                    }
                    re=gson.toJson("");
                }
                serverCallback.invoke(isSuccess,statusCode,errorMessage,re);
                return false;
            }
        });
    }

}
