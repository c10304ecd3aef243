/*
 * Sends a scanned QR link to the server's qrScan endpoint and reports the result to a callback on
 * the UI thread. getInstance hands out one shared instance and points it at the latest activity.
 * analyzeQrCode stores the callback, then posts the URL-encoded link. On a successful reply with
 * data, the server's link is URL-decoded and reported with true. On failure, the link from the
 * request params is decoded back and reported with false. A blank result is reported as "error" in
 * both cases. Because the activity and callback live on the shared object, a later call replaces
 * them for any request still waiting.
 */
package eamp.cc.com.eamp.ui.utils;

import android.app.Activity;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QrAnalyzeUtil {
    private Activity mContext;
    /**
     * There is one shared instance; each getInstance call points it at the activity passed.
     */
    private static QrAnalyzeUtil mQrAnalyzeUtil;
    /**
     * Holds the callback of the most recent analyzeQrCode call; the server reply is delivered to
     * whichever callback is set when it arrives.
     */
    private AnalyzeResultCallBack mAnalyzeResultCallBack;

    /**
     * Building an instance directly gives one separate from the shared instance.
     */
    public QrAnalyzeUtil(Activity context) {
        mContext = context;
    }

    public static QrAnalyzeUtil getInstance(Activity context) {
        if (mQrAnalyzeUtil == null) {
            mQrAnalyzeUtil = new QrAnalyzeUtil(context);
        }
        // Reassigned on every call, so replies run on the activity passed most recently.
        mQrAnalyzeUtil.mContext = context;
        return mQrAnalyzeUtil;
    }

    /**
     * 解析二维码
     */
    public void analyzeQrCode(String link, AnalyzeResultCallBack analyzeResultCallBack) {
        mAnalyzeResultCallBack = analyzeResultCallBack;
        qrScan(link);
    }


    private void qrScan(String link) {
        Map<String, Object> parmsMap = new HashMap<>();
        String parms_link = "";
        try {
            // The UTF-8 charset is always present in Java, so the catch is not expected to run; if
            // it did, an empty link would be sent.
            parms_link = URLEncoder.encode(link, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parmsMap.put("link", parms_link);
        String path = "/app/v1/common/qrScan";
        ServerEngine.serverCallRest("POST", path, parmsMap, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                // A successful reply without a "data" map invokes no callback at all.
                if (success && data != null) {
                    Map<String, Object> qrData = (Map) data.get("data");
                    if (qrData != null) {
                        String linka = "";
                        try {
                            linka = URLDecoder.decode(StrUtils.o2s(qrData.get("link")), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        final String link = linka;
                        if (mAnalyzeResultCallBack != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty or missing server link is reported as
                                    // callBack(true, "error").
                                    mAnalyzeResultCallBack.callBack(true, StrUtils.isBlank(link) ? "error" : link);
                                }
                            });
                        }

                    }
                } else {
                    String linka = "";
                    try {
                        // The failure path decodes the encoded link that was sent, so the caller
                        // gets back the text that was scanned, flagged false.
                        linka = URLDecoder.decode(StrUtils.o2s(request_params.get("link")), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    final String link = linka;
                    if (mAnalyzeResultCallBack != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAnalyzeResultCallBack.callBack(false, StrUtils.isBlank(link) ? "error" : link);
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    public interface AnalyzeResultCallBack {
        /**
         * isScan is true only when the server answered successfully with data. content is the
         * decoded link or "error".
         */
        void callBack(boolean isScan, String content);
    }
}
