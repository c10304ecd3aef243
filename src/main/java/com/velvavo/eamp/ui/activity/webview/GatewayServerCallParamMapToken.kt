/*
 * Gson type token for reading the gateway call parameters as a string-keyed map.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

internal class GatewayServerCallParamMapToken : TypeToken<Map<String?, Any?>?>()
