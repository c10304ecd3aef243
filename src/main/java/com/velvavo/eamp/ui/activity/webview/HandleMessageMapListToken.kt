/*
 * Supplies Gson with the generic Map<String, Any> type for parsing.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class HandleMessageMapListToken : TypeToken<Map<String, Any>>()
