/*
 * Gson type token for reading the PDF preview parameters as a string-keyed map.
 */
package com.velvavo.eamp.ui.activity.webview

import com.google.gson.reflect.TypeToken

internal class PdfPreviewParamMapToken : TypeToken<Map<String?, Any?>?>()
