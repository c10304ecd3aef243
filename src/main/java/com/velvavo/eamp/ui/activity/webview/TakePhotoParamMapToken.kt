/*
 * Supplies Gson with a Map<String, Any> type to parse JSON.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class TakePhotoParamMapToken : TypeToken<Map<String, Any>>()
