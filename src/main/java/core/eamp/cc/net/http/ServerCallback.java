/*
 * Callback that receives a named server call's result map, success flag, code, description and the
 * original call parameters.
 */
package core.eamp.cc.net.http;

import java.util.Map;

public interface ServerCallback {

	/**
	 * Callback返回
	 * 
	 * -1：网络连接错误 -2：后台数据封装错误
	 */
	boolean serverCallback(String callName, Map<String, Object> r, boolean success, int code, String desc,
			Map<String, Object> callParams);
}
