/*
 * Lets Gson parse JSON objects into a Map<String, Any> of values.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class ShareParamDataToken:TypeToken<Map<String, Any>>()
