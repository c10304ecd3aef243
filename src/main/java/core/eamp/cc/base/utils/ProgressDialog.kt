/*
 * Shows a centered dialog built from the dialog_progress layout, with a settable message. The view
 * is inflated once in the constructor, so setMessage works before or after showing. The first
 * show() builds the Dialog through DialogUtils, and later calls show that same Dialog again.
 * Before the first show, cancel does nothing and isShowing returns false.
 */
package core.eamp.cc.base.utils

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.velvavo.eamp.base.R
import com.velvavo.eamp.base.util.DialogUtils

class ProgressDialog(context: Activity) {
    private var dialog: Dialog? = null
    var inflate: View
    var context = context

    init {
        inflate = LayoutInflater.from(context)
            .inflate(R.layout.dialog_progress, null, false)
    }
    fun setMessage(message: String) {
        val mProgressText = inflate.findViewById(R.id.mProgressText) as TextView
        mProgressText.text = message
    }

    fun show() {
        if (dialog == null) {
            // The width comes from the progress_width dimension resource.
            dialog = DialogUtils.showDialog(this.context,inflate,Gravity.CENTER,
                true,context.resources.getDimensionPixelSize(R.dimen.progress_width)
            )
        }else if (dialog != null) {
            dialog?.show()
        }
    }

    fun cancel() {
        dialog?.cancel()
    }

    fun isShowing(): Boolean {
        return if (dialog == null) false else dialog!!.isShowing
    }
}
