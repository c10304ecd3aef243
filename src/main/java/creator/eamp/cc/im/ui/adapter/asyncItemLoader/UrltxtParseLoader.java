/*
 * Loads a map from the server for a URL found in a message, sending the URL as the only request
 * parameter to the webtitle path. getDataLogic makes the synchronous GET call. getMemoryCache
 * reads a cached response for the same path and parameters, so the cache key must be the URL
 * itself.
 */
package creator.eamp.cc.im.ui.adapter.asyncItemLoader;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.im.utils.cellayncloader.ListItemAsyncDataLoader;

import java.util.HashMap;
import java.util.Map;

public class UrltxtParseLoader extends ListItemAsyncDataLoader<String, Map> {
  private String parseUrl="/app/v1/logins/webtitle";
    @Override
    protected Map getDataLogic(Object... args) {
        // args must hold at least one element, and the first is turned into a string with
        // StrUtils.o2s.
        String msgTxtUrl =   StrUtils.o2s(args[0]);
        Map<String, Object> params = new HashMap<>();
        params.put("url", msgTxtUrl);
        final Map data = ServerEngine.serverSyncCallRest("GET", parseUrl, params, params, true);
        return data;
    }

    @Override
    protected Map getMemoryCache(String cacheKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", cacheKey);
        final Map data = ServerEngine.readDataFromCacheRestful(parseUrl, params);
        return data;
    }
}
