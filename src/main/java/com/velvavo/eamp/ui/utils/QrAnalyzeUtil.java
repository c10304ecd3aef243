/*
 * Sends a scanned QR code's text, URL-encoded, to the server's qrScan endpoint and hands the link
 * it returns to a caller's callback on the UI thread. getInstance keeps one shared instance and
 * re-points it at the latest Activity. analyzeQrCode stores the callback in that shared instance
 * before starting the request. A later call therefore replaces the callback that an earlier, still
 * pending request will use.
 */
package com.velvavo.eamp.ui.utils;

import android.app.Activity;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码扫描结果 通用调用
 */
public class QrAnalyzeUtil {
    private static QrAnalyzeUtil mQrAnalyzeUtil;
    /**
     * Read when the server responds, not when the request is sent.
     */
    private AnalyzeResultCallBack mAnalyzeResultCallBack;
    private Activity mContext;


    public QrAnalyzeUtil(Activity context){
        mContext = context;
    }
    /**
     * One instance is shared; each call points it at the Activity passed.
     */
    public static QrAnalyzeUtil getInstance(Activity context){
        if(mQrAnalyzeUtil == null){
            mQrAnalyzeUtil = new QrAnalyzeUtil(context);
        }
        mQrAnalyzeUtil.mContext = context;
        return mQrAnalyzeUtil;
    }
    /**
     * 解析二维码结果
     * @param url
     * @param resultCallBack
     */
    public void analyzeQrCode(String url,AnalyzeResultCallBack resultCallBack){
        mAnalyzeResultCallBack = resultCallBack;
        qrScan(url);
    }
    // 二维码内容解析
    private void qrScan(String qrCode) {
        Map<String,Object> requestParam = new HashMap<>();
        // Stays empty if UTF-8 encoding throws, so an empty link would be posted.
        String encodeQrCode = "";
        try {
            encodeQrCode = URLEncoder.encode(qrCode,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParam.put("link",encodeQrCode);
        ServerEngine.serverCallRest("POST", "/app/v1/common/qrScan", requestParam, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> result, boolean success, int statuCode, String message, Map<String, Object> requestParameters) {

                // On success with a body, data.link is URL-decoded and reported with true, and a
                // blank link arrives as "error". If data is missing, no callback fires at all.
                if(success&&result!=null){
                    Map<String,Object> data = (Map<String, Object>) result.get("data");
                    if(null!=data){
                        String dataLink = "";
                        try {
                            dataLink =  URLDecoder.decode(StrUtils.o2s(data.get("link")), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if(mAnalyzeResultCallBack != null){
                            final String link = dataLink;
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAnalyzeResultCallBack.callBack(true, StrUtils.isBlank(link) ? "error" : link);
                                }
                            });
                        }

                    }
                }else{
                    // On failure the link is read from the request parameters the callback
                    // receives and reported with false; a blank one arrives as "error".
                    final String link = StrUtils.o2s(requestParameters.get("link"));
                    if(mAnalyzeResultCallBack != null){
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
    /**
     * Called on the UI thread with true and the decoded link on success, or false and the
     * request's link on failure.
     */
    public interface AnalyzeResultCallBack{
        public void callBack(boolean resultState, String resultUrl);
    }
}
