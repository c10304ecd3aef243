/*
 * Opens the file picker over the web activity with directories filterable and hidden entries left
 * out. The pick comes back to the activity under REQ_REACT_CHOOSE_FILE.
 */
package com.velvavo.eamp.ui.activity.webview

import com.nbsp.materialfilepicker.MaterialFilePicker

internal class AndOcChooseFileRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava) : Runnable {
    override fun run() {
        MaterialFilePicker()
                .withActivity(jsToJava.activity)
                .withRequestCode(jsToJava.activity.REQ_REACT_CHOOSE_FILE)
                .withFilterDirectories(true)
                // Set directories filterable
                .withHiddenFiles(false) // Don't show hidden files and folders
                .start()
    }
}
