/*
 * Lets Gson parse JSON objects into a Map<String, Any>.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class HandleMessageMapToken : TypeToken<Map<String, Any>>()
