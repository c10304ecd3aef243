/*
 * Gives Gson the generic Map<String, Any> type for JSON parsing.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class ShowImageMapToken : TypeToken<Map<String, Any>>()
