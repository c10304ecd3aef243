/*
 * Fetches data for a URL from the "/app/v1/logins/webtitle" path. getDataLogic makes a synchronous
 * GET with the URL as its "url" parameter. getMemoryCache reads a cached reply for the same path.
 * Both build the same one-key map, so they address the same request.
 */
package com.meltano.eamp.im.ui.adapter.asyncItemLoader;

import com.meltano.eamp.im.utils.cellayncloader.ListItemAsyncDataLoader;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerEngine;

import java.util.HashMap;
import java.util.Map;

public class UrltxtParseLoader extends ListItemAsyncDataLoader<String, Map> {
	private String parseUrl = "/app/v1/logins/webtitle";

	@Override
	protected Map getDataLogic(Object... params) {
		// Only the first parameter is used, and it is read as the URL.
		String url = StrUtils.o2s(params[0]);
		Map<String, Object> requestParams = new HashMap();
		requestParams.put("url", url);

		return ServerEngine.serverSyncCallRest("GET", parseUrl, requestParams, requestParams, true);
	}

	@Override
	protected Map getMemoryCache(String url) {
		Map requestParams = new HashMap();
		requestParams.put("url", url);

		return ServerEngine.readDataFromCacheRestful(parseUrl, requestParams);
	}

}
