/*
 * Gives Gson the generic type Map<String, Any> for parsing JSON.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class HandleMessageConetMapToken : TypeToken<Map<String, Any>>()
