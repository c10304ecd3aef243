/*
 * Gson type token that yields a HashMap, so a parsed gateway answer can be cast to HashMap.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken
import java.util.HashMap

internal class GatewayServerCallResultMapToken : TypeToken<HashMap<String?, Any?>?>()
