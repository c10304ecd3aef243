/*
 * Static facade that forwards every call unchanged to ServerEngineLogic. Its only additions are
 * overloads that fill in defaults: needCache as false and a null providerMap. It is marked
 * deprecated.
 */
package core.eamp.cc.net.http;

import java.util.Map;

@Deprecated
public class ServerEngine {
	
	// 调用服务器
	public static Map<String, Object> serverCall(String callName, Map<String, Object> callParams, ServerCallback callback, boolean needCache) {
		return ServerEngineLogic.serverCall(callName, callParams, callback, needCache);
	}

	public static Map<String, Object> serverCall(String callName, Map<String, Object> callParams, ServerCallback callback) {
		// Passes needCache as false.
		return serverCall(callName, callParams, callback, false);
	}

	// 调用RESTFUL服务器
	public static Map<String, Object> serverCallRest(String methodName, String callType, Map callParams, Object data, ServerCallback callback) {
		// Passes a null providerMap and needCache as false; the raw Map parameter is handed on as
		// Map<String, Object> without checks.
		return serverCallRest(methodName, callType, callParams, null, data, callback, false);
	}

	public static Map<String, Object> serverCallRest(String methodName, String callType, Map<String, Object> callParams, Object data, ServerCallback callback, boolean needCache) {
		// Same as the overload above, but the caller chooses needCache; providerMap is still null.
		return serverCallRest(methodName, callType, callParams, null, data, callback, needCache);
	}

	public static Map<String, Object> serverCallRest(String methodName, String callType, Map<String, Object> callParams, Map<String, Object> providerMap, Object data, ServerCallback callback, boolean needCache) {
		// The only REST overload that reaches ServerEngineLogic; the two shorter overloads both
		// funnel through here.
		return ServerEngineLogic.serverCallRest(methodName, callType, callParams, providerMap, data, callback, needCache);
	}

	// 调用RESTFUL服务器，同步
	public static Map<String, Object> serverSyncCallRest(String methodName, String callType, Map<String, Object> callParams, Object data, boolean needCache) {
		// Synchronous variant with no callback and no providerMap; it returns whatever map
		// ServerEngineLogic produces.
		return ServerEngineLogic.serverSyncCallRest(methodName, callType, callParams, data, needCache);
	}

	public static Map<String, Object> decodeCmd(String resultString) {
		return ServerEngineLogic.decodeCmd(resultString);
	}

	public static Map<String, Object> decodeCmd(String resultString, boolean useGson) {
		// useGson selects the decoding path inside ServerEngineLogic; the one-argument form leaves
		// that choice to ServerEngineLogic.
		return ServerEngineLogic.decodeCmd(resultString, useGson);
	}

	// 将返回的数据写入缓存
	public static boolean writeDataToCache(String callName, Map<String, Object> callParams, String dataString) {
		// The cache entry is identified by callName together with callParams.
		return ServerEngineLogic.writeDataToCache(callName, callParams, dataString);
	}

	// restful服务读取缓存
	public static Map readDataFromCacheRestful(String callName, Map<String, Object> callParams) {
		// Reads using the same callName and callParams pair that writeDataToCache takes.
		return ServerEngineLogic.readDataFromCacheRestful(callName, callParams);
	}
}
