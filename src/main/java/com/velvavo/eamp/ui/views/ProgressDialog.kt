/*
 * A non-cancellable AlertDialog built on a circular-progress layout, with a title only when one is
 * given and a message that is filled in each time it is shown.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cc.mobile.teach.R

class ProgressDialog(context: Context, title: String?, msg:String?) : AlertDialog(context) {

    init {
        val view = layoutInflater.inflate(R.layout.view_alert_circle_progress,null)
        if(!TextUtils.isEmpty(title)) {
            this.setTitle(title)
        }
        setView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setOnShowListener {
            // A null message clears any earlier text rather than leaving it in place.
            view.findViewById<TextView>(R.id.msg).text = msg ?:""
        }
    }
}
