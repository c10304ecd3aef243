/*
 * Fills a notice cell from the first entry of the message's "attachments" list. Its HTML title
 * goes into the title view, and each of its "fields" becomes an inflated key-value row in the
 * flowlayout container. The screen width is read once in init and later used to size those rows.
 * With no attachments, the cell shows a fixed notice text and hides the field container.
 */
package com.meltano.eamp.im.ui.cell

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder

import core.eamp.cc.base.utils.DisplayUtil
import core.eamp.cc.base.utils.StrUtils

class ApplyMessageIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * Screen width in pixels. It is set in init and stays 0 until then.
     */
    private var screemWidth = 0
    override fun setMessage(message: Message) {
        super.setMessage(message)
        // Only the first attachment map is read; any later entries are ignored.
        val list = message.getValue("attachments") as List<Map<String, Any>>?
        if (list != null && list.size > 0) {
            val attachments = list[0]
            // A blank title hides the view, so stale text from an earlier message is not left
            // visible.
            if (!StrUtils.isBlank(attachments["title"])) {
                itemView.findViewById<View>(R.id.message_title).visibility = View.VISIBLE
                val str = StrUtils.o2s(attachments["title"])
                (itemView.findViewById<View>(R.id.message_title) as TextView).text = Html.fromHtml(str)
            } else {
                itemView.findViewById<View>(R.id.message_title).visibility = View.GONE
            }
            // each field holds "title", "value" and "isShort"; short fields take half the row
            val fields = attachments["fields"] as List<Map<String, Any>>?
            if (fields != null && fields.size > 0) {
                val lay = itemView.findViewById<View>(R.id.flowlayout) as LinearLayout
                lay.visibility = View.VISIBLE
                val flowlayout = itemView.findViewById<View>(R.id.flowlayout) as LinearLayout
                // Sets the row width for a full field. For example, a 1080px screen where 64dp
                // comes to 192px gives 888px, so a short field gets 444px.
                val parentWidth = screemWidth - DisplayUtil.dip2px(mContext, 64f)
                // Clears views left from an earlier call on the same itemView, so rows don't pile
                // up.
                if (flowlayout.childCount > 0) {
                    flowlayout.removeAllViews()
                }
                for (k in fields) {
                    val item = LayoutInflater.from(mContext).inflate(R.layout.layout_key_vaule_view, null)
                    val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Only the exact string "true" makes a field half width; any other value gives
                    // full width.
                    val isShort = StrUtils.o2s(k["isShort"])
                    lp.width = if ("true" == isShort) parentWidth / 2 else parentWidth
                    item.layoutParams = lp
                    val text = item.findViewById<View>(R.id.table_content) as TextView
                    // Each row shows the title and value joined by a colon, e.g. "Dept:Sales".
                    text.text = StrUtils.o2s(k["title"]) + ":" + StrUtils.o2s(k["value"])
                    flowlayout.addView(item)
                }
            } else {
                val lay = itemView.findViewById<View>(R.id.flowlayout) as LinearLayout
                lay.visibility = View.GONE
            }
        } else {
            itemView.findViewById<View>(R.id.message_title).visibility = View.VISIBLE
            (itemView.findViewById<View>(R.id.message_title) as TextView).text = "收到一个通知消息，请点击查看详情"
            val lay = itemView.findViewById<View>(R.id.flowlayout) as LinearLayout
            lay.visibility = View.GONE
        }
    }

    init {
        // The context must be an Activity, or this cast throws.
        val manager = (mContext as Activity).windowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        screemWidth = outMetrics.widthPixels
    }
}
