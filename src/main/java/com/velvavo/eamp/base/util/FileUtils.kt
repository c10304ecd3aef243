package com.velvavo.eamp.base.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns a file or content URI into a file path.
 */
object FileUtils {

    /**
     * file: URIs give their path; content: URIs give the media store's file path column. Null when
     * no path can be found.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        when (uri.scheme) {
            // A URI without a scheme is taken as a plain file path.
            null, ContentResolver.SCHEME_FILE -> return uri.path
            ContentResolver.SCHEME_CONTENT -> {
                try {
                    // A provider without a DATA column gives index -1 or throws from the query,
                    // and both cases end in null.
                    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                        if (it.moveToFirst()) {
                            val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                            if (index >= 0) return it.getString(index)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
