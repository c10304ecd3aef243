package com.velvavo.eamp.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

/**
 * Starts activities with one optional extra: a Bundle is added as the extras, an Int as "type",
 * any other Serializable as "data" (the keys the started screens read).
 */
object IntentUtil {

    @JvmStatic
    @JvmOverloads
    fun startActivity(context: Context, clazz: Class<*>, data: Any? = null) {
        // A null data value matches no branch in getIntent, so no extra is added.
        val intent = getIntent(context, clazz, data)
        // Outside an activity there is no task to start into.
        if (context !is Activity) {
            // This flag is needed because a non-activity context has no task to start into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun startActivityForResult(context: Context, clazz: Class<*>, requestCode: Int) {
        startActivityForResult(context, clazz, null, requestCode)
    }

    /**
     * The context must be an Activity; the result comes back to its onActivityResult.
     */
    @JvmStatic
    fun startActivityForResult(context: Context, clazz: Class<*>, data: Any?, requestCode: Int) {
        (context as Activity).startActivityForResult(getIntent(context, clazz, data), requestCode)
    }

    private fun getIntent(context: Context, clazz: Class<*>, data: Any?): Intent {
        val intent = Intent(context, clazz)
        // Bundle and Int are tested before Serializable because a boxed Int is also Serializable.
        // An empty string adds nothing, but any other string goes in as "data".
        when (data) {
            "" -> {}
            is Bundle -> intent.putExtras(data)
            is Int -> intent.putExtra("type", data)
            is Serializable -> intent.putExtra("data", data)
        }
        return intent
    }
}
