/*
 * Gson type token for reading the contact-picking parameters as a string-keyed map.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

internal class ChooseContactsParamMapToken : TypeToken<Map<String?, Any?>?>()
