/*
 * Calls the OAuth2 endpoints of the C2 gateway. Each public method builds a parameter map and
 * hands it to requestGetByAsyn, which sends an OkHttp GET with query parameters, parses the JSON
 * body into a Map with Gson and posts the outcome to the main thread. Tokens are read from and
 * written to DE global variables. A 400 or 401 on an ordinary call starts c2UpdateToken. A
 * successful refresh stores the new tokens and broadcasts C2_BROADCAST_TOKEN_REFRESH_OK, while a
 * rejected refresh broadcasts the token-failure action.
 */
package core.eamp.cc.net.c2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.velvavo.eamp.base.util.AppUtil;
import com.google.gson.Gson;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.config.NetLibConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class C2AuthUtils {

	/**
	 * Builds the browser authorize URL; its query values are appended without URL encoding.
	 */
	public static String getAuthHtmlUrl() {
		return NetLibConfig.GATEWAY_URI + "oauth2/authorize"+"?client_id="+NetLibConfig.C2_AUTH_CLIENT_ID+"&response_type=code"+"&redirect_uri="+NetLibConfig.C2_REDICT_URI;
	}

	//C2: 获取AccessToken
	public void c2GetAccessToken(String code,final ReqCallBack callBack){
		final  String actionUrl = NetLibConfig.C2_AUTH_URL + "oauth2/access_token";
		HashMap<String, String> params = new HashMap<>();
		params.put("client_id", NetLibConfig.C2_AUTH_CLIENT_ID);
		params.put("client_secret", NetLibConfig.C2_AUTH_CLIENT_SECRET);
		params.put("redirect_uri", NetLibConfig.C2_REDICT_URI);
		params.put("grant_type", "authorization_code");
		// Exchanges the authorization code for tokens through the OAuth2 authorization_code grant.
		params.put("code", code);
		requestGetByAsyn(actionUrl, params, callBack);
	}
	//C2: 获取UserInfo
	public void c2GetUserInfo(final ReqCallBack callBack){
		final  String actionUrl = NetLibConfig.C2_AUTH_URL + "oauth2/user_info";
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DE.getGlobalVar("C2_ACCESS_TOKEN"));
		requestGetByAsyn(actionUrl, params, callBack);
	}
	//C2： 更新Token的
	public void c2UpdateToken(final ReqCallBack callBack){
		final  String actionUrl = NetLibConfig.C2_AUTH_URL + "oauth2/refresh_token";
		HashMap<String, String> params = new HashMap<>();
		params.put("client_id", NetLibConfig.C2_AUTH_CLIENT_ID);
		params.put("client_secret", NetLibConfig.C2_AUTH_CLIENT_SECRET);
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", DE.getGlobalVar("C2_REFRESH_TOKEN"));
		// The true flag makes the response handler store the returned access and refresh tokens
		// and broadcast the outcome.
		requestGetByAsyn(true, actionUrl, params, callBack);
	}
	//C2: Token检测
	public void c2TokenCheck(final ReqCallBack callBack){
		final  String actionUrl = NetLibConfig.C2_AUTH_URL + "oauth2/introspect";
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DE.getGlobalVar("C2_ACCESS_TOKEN"));
		requestGetByAsyn(actionUrl, params, callBack);
	}
	//C2: 注销
	public void c2LogOut(final ReqCallBack callBack){
		final  String actionUrl = NetLibConfig.C2_AUTH_URL + "oauth2/applogout";
		HashMap<String, String> params = new HashMap<>();
		params.put("client_id", NetLibConfig.C2_AUTH_CLIENT_ID);
		params.put("response_type", "code");
		params.put("sso_token", DE.getGlobalVar("SSO_TOKEN"));
		requestGetByAsyn(actionUrl, params, callBack);
	}


	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private static volatile C2AuthUtils mInstance;//单例引用

	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

	private Handler okHttpHandler;//全局处理子线程和主线程通信

	private Gson gson;//gson转化

	private OkHttpClient mOkHttpClient;


	public C2AuthUtils(Context context)
	{
		gson = new Gson();
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		// Callbacks are posted to the main looper, so onReqSuccess and onReqFailed run on the UI
		// thread even though OkHttp responds on its own threads.
		okHttpHandler= new Handler(context.getMainLooper());
	}

	/**
	 * 获取单例引用
	 */
	public static C2AuthUtils getInstance(Context context)
	{
		// Only the first caller's context is used, and later contexts are ignored. The constructor
		// is also public, so separate instances can still be created.
		if (mInstance == null )
		{
			synchronized (C2AuthUtils.class)
			{
				if (mInstance == null )
				{
					mInstance = new C2AuthUtils(context);
				}
			}
		}
		return mInstance;
	}

	private void requestGetByAsyn(final boolean isRefresh, final String actionUrl, HashMap<String, String> paramsMap, final ReqCallBack callBack)
	{
		StringBuilder tempParams = new StringBuilder();
		try
		{
			int pos = 0;
			// HashMap order is unspecified, so the order of parameters in the query varies, and
			// each value is UTF-8 URL-encoded. A null value makes encode throw; the outer catch
			// only logs it, so no callback runs.
			for (String key : paramsMap.keySet())
			{
				if (pos > 0) {
					tempParams.append("&");
				}
				tempParams.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap.get(key), "utf-8")));
				pos++;
			}
			String requestUrl = String.format("%s?%s", actionUrl, tempParams.toString());
			final Request request = addHeaders().url(requestUrl).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new Callback()
			{
				@Override
				public void onFailure(Call call, IOException e)
				{
					failedCallBack("访问失败", callBack);
					Log.e("", "FLAG-----errorr-" + e.toString());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException
				{
					Log.e("退出了","妈蛋这tm什么情况"+response.code()+"   "+actionUrl);
					if(response.isSuccessful()) {
						String string = response.body().string();
						// Gson parses the JSON object into a Map, with JSON numbers arriving as
						// Double values.
						Map retMap = gson.fromJson(string, Map.class);
						if(isRefresh) {//如果是刷新
							DE.setGlobalVar("C2_ACCESS_TOKEN", StrUtils.o2s(retMap.get("access_token")));
							DE.setGlobalVar("C2_REFRESH_TOKEN", StrUtils.o2s(retMap.get("refresh_token")));
							//发送通知: c2Token刷新成功
							Intent intent = new Intent("C2_BROADCAST_TOKEN_REFRESH_OK");
							MyApplicationWrapper.getContext().sendBroadcast(intent);
						}
						successCallBack((Map)retMap, callBack);
					}
					else if(response.code()==401||response.code()==400){
						//授权过期，自动更新Token
						failedCallBack("授权过期", callBack);
						// The caller gets the failure first. For an ordinary call the refresh then
						// runs with a null callback, so its result reaches listeners only through
						// the broadcasts and the stored tokens.
						if(isRefresh) {//如果是刷新如果刷接口挂了，就说明token过期了
							Log.e("退出了", "C2AuthUtils-requestGetByAsyn");
							//发送通知: c2Token失效
							Intent intent = new Intent(Constant.C2_BROADCAST_TOKEN_FAILUER);
							MyApplicationWrapper.getContext().sendBroadcast(intent);
						}
						else{//如果不是刷新，则刷新Token
							c2UpdateToken(null);
						}
					}
					else{
						// Any other non-2xx status is reported without a token refresh.
						failedCallBack("服务器错误", callBack);
					}
				}
			});
		}
		catch (Exception e)
		{
			Log.e("", "FLAG-----error-" + e.toString());
		}
	}
	private void requestGetByAsyn(final String actionUrl, HashMap<String, String> paramsMap, final ReqCallBack callBack){
		requestGetByAsyn(false, actionUrl, paramsMap, callBack);
	}
	/**
	 * 统一为请求添加头信息
	 */
	private Request.Builder addHeaders()
	{
		// Every request carries these device and app headers, including JSON Content-Type and
		// accept, even though parameters travel in the query string.
		Request.Builder builder = new Request.Builder().addHeader("Connection", "keep-alive").addHeader("platform","android")
				.addHeader("phoneModel", android.os.Build.MODEL).addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
				.addHeader("Content-Type","application/json").addHeader("accept","application/json")
				.addHeader("appVersion", AppUtil.getVersionName(MyApplicationWrapper.getContext()));
		return builder;
	}


	private void successCallBack(final Map result, final ReqCallBack callBack)
	{
		okHttpHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A null callback, such as the one c2UpdateToken(null) passes, is allowed and
				// simply skipped.
				if (callBack != null)
				{
					callBack.onReqSuccess((Map)result);
				}

			}
		});

	}
	private void failedCallBack(final String errorMsg, final ReqCallBack callBack)
	{
		okHttpHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (callBack != null)
				{
					callBack.onReqFailed(errorMsg);
				}

			}
		});

	}
}
