/*
 * Exposes native actions to React Native JavaScript: opening a sign-in screen and relaying its
 * result, closing the current activity, sharing a web page to WeChat through a bottom dialog, and
 * reporting the logged-in user's work number. signinlecture hands its callback to a background
 * thread that blocks on EampReactActivity.mQueue, so its reply depends on another component
 * putting a value into that queue. shareToPlatform has two parts that share the bitmapByte field:
 * a download thread writes it and the dialog's click handler reads it. Several methods go through
 * getCurrentActivity(), so they need an activity in the foreground.
 */
package creator.eamp.cc.creator_extrawork.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.views.ShareBottomDialog;
import core.eamp.cc.base.utils.ShareSdk;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.creator_extrawork.EampReactActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * react与原生通信 模块
 */

public class ReactAbility extends ReactContextBaseJavaModule {
    /**
     * Request code passed to startActivityForResult when opening the geofence sign-in screen. Only
     * sign mode "0" uses it.
     */
    public static final int REQUESTCODE_FROM_JS_LOCATION = 0x3F2;
    /**
     * Thumbnail bytes are written by the download thread in shareToPlatform, then read and cleared
     * by the share click handler. While this is null, no thumbnail is attached.
     */
    private byte[] bitmapByte;
    private Context pluginContext;
    public ReactAbility(ReactApplicationContext reactContext) {
        super(reactContext);
         pluginContext=reactContext;
    }

    @Override
    public Map<String, Object> getConstants() {
        // The map is empty, so the module exports no constants to JavaScript.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so renaming it breaks every JS caller.
        return "ReactAbility";
    }

    /**
     * A null param does nothing and never invokes the callback. An exception raised while starting
     * either screen is printed, and the callback is then also never invoked.
     */
    @ReactMethod
    public void signinlecture(ReadableMap param, final Callback  ccallBack) {
        if (param != null) {
            try {
                // Mode "0" opens the geofence sign-in screen for a result; mode "1" opens face
                // recognition. Any other value skips both screens and returns without waiting on
                // the queue below.
                if("0".equals(param.getString("signModel"))){
                    Intent intent = new Intent();
                    intent.setClassName(getCurrentActivity(), "creator.eamp.cc.sign.ui.activity.SignInAddActivity");
                    intent.setType("geofence");
                    // The whole JS map is passed as a HashMap extra, so the sign-in screen
                    // receives every field the caller sent.
                    intent.putExtra("geofenceData",param.toHashMap());
                    getCurrentActivity().startActivityForResult(intent, REQUESTCODE_FROM_JS_LOCATION);
                }else if("1".equals(param.getString("signModel"))){
                    Intent intent = new Intent();
                    intent.setClassName(getCurrentActivity(), "creator.eamp.cc.sign.ui.activity.SignFaceRecActivity");
                    getCurrentActivity().startActivity(intent);
                }else{
                    return;
                }


                   // Waits on a background thread until EampReactActivity.mQueue yields a value, so
                   // the callback fires only once the signing screen has put its result there. If
                   // nothing is queued, the callback never fires.
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           try {
                               // take() blocks, which is why it runs on its own thread rather than
                               // the JS bridge thread. Each call starts one more waiting thread,
                               // and each waiting thread consumes a separate queued value.
                               ccallBack.invoke(EampReactActivity.mQueue.take());
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   }).start();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void finishActivity(){
        // When no activity is attached, nothing happens.
        if(getCurrentActivity()!=null){
            getCurrentActivity().finish();
        }
    }

    /**
     * Starts a background download of the picture at "picUrl" and posts the share dialog to the UI
     * thread at the same time. Nothing orders the two: a thumbnail is attached only if the
     * download has finished before the user taps a dialog item. Otherwise the message is sent
     * without thumbData.
     */
    @ReactMethod
    public void shareToPlatform(final ReadableMap params){

        new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
                        final FutureTarget<File> target = Glide
                                .with((Activity) (getCurrentActivity()))
                                .load(params.getString("picUrl"))
                                .downloadOnly(Target.SIZE_ORIGINAL,
                                        Target.SIZE_ORIGINAL);
                        // get() blocks until Glide finishes the download, so this call must stay
                        // on the worker thread.
                        File file = target.get();
                        Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
                        // The compressed bytes go into the shared field, where the click handler
                        // picks them up.
                        bitmapByte=ShareSdk.getInstance(getCurrentActivity()).bitmapBytes(bitmap,32);
                        if(bitmap!=null){
                            bitmap.recycle();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }
        }).start();

                // The dialog is built on the UI thread because Android views must be created
                // there.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareBottomDialog shareBottomDialog = new ShareBottomDialog(getCurrentActivity());
                        shareBottomDialog.setOnItemClickListener(new ShareBottomDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {

                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = params.getString("url");
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = params.getString("title");
                                msg.description = params.getString("title");
                                if(bitmapByte!=null) {
                                    msg.thumbData = bitmapByte;
                                    // Clearing the field means a later share without a fresh
                                    // download cannot reuse this thumbnail.
                                    bitmapByte=null;
                                }
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds serves as the transaction id
                                // for this request.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // Item 0 sends the page to a chat session. Any other index posts
                                // it to the timeline.
                                if(index==0) {
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                }else {
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                }
                                // If WeChat is not installed, a toast is shown and nothing is
                                // sent.
                                if(ShareSdk.getInstance(getCurrentActivity()).getWeiXinApi().isWXAppInstalled()){
                                    ShareSdk.getInstance(getCurrentActivity()).getWeiXinApi().sendReq(req);
                                }else{
                                    ToastManager.getInstance(getCurrentActivity()).showToast("您还未安装微信客户端");
                                }
                            }
                        });
                        shareBottomDialog.show();
                    }
                });


    }

    @ReactMethod
    public void getMobileInfo(Callback callback){

    }

    /**
     * Replies with a JSON string whose only key is always "xgno". The value is the user's
     * "workno", or "xgno" when "workno" is blank. With no logged-in user the value is the literal
     * string "{}", so the reply is {"xgno":"{}"}.
     */
    @ReactMethod
    public void getUserWorkNo(Callback callback){
        String workNo="";
        LoginUser loginUser= LoginUserHelper.getLoginUser(DE.getUserId());

        if(loginUser!=null) {
            workNo=StrUtils.o2s(loginUser.getValue("workno"));
            if(StrUtils.isBlank(workNo)){
                workNo=StrUtils.o2s(loginUser.getValue("xgno"));
            }
        }else{
            workNo="{}";
        }
        Gson gson=new Gson();
        Map re=new HashMap<>();
        re.put("xgno",workNo);
        callback.invoke(gson.toJson(re));
    }

}
