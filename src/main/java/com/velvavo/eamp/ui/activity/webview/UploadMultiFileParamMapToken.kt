/*
 * Lets Gson turn JSON objects into a Map<String, Any>.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

class UploadMultiFileParamMapToken : TypeToken<Map<String, Any>>()
