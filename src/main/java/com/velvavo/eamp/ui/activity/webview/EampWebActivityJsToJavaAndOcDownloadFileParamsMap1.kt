package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the generic map type, so Gson can decode the download params.
 */
internal class EampWebActivityJsToJavaAndOcDownloadFileParamsMap1 : TypeToken<Map<String?, Any?>?>()
