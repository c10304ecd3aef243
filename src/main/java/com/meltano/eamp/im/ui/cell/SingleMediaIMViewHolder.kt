/*
 * Binds a single article card from a message. The first entry of the content's articles list
 * supplies the title, description, picture and link, and the message timestamp supplies the date.
 * The picture is loaded with GlideUtil using icon_default_work as the fallback. A tap on the row
 * opens the web view activity named by IMConfig with the article's url.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.GlideUtil

/**
 * 单条图文
 */
class SingleMediaIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * @param message 消息
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        // The timestamp is first passed through DateUtil.getServceiTime, then formatted as
        // two-digit year, month, day, hour and minute.
        val sdf = DateUtil.getFormatDateTime(DateUtil.getServceiTime(message.timestamp), "yy-MM-dd HH:mm")
        val content = message.content
        val articleList = content["articles"] as List<Map<String, Any>>
        // Only the first article is shown; an empty list makes this index throw.
        val articleSingle = articleList[0]
        val publicSingleTitletext = itemView.findViewById(R.id.public_single_titletext) as TextView
        publicSingleTitletext.text = StrUtils.o2s(articleSingle["title"])
        val publicSingleDate = itemView.findViewById(R.id.public_single_date) as TextView
        publicSingleDate.text = sdf
        val publicSingleContent = itemView.findViewById(R.id.public_single_content) as TextView
        publicSingleContent.text = StrUtils.o2s(articleSingle["description"])
        GlideUtil.getInstance().loadImage(mContext, StrUtils.o2s(articleSingle["picurl"])
                , itemView.findViewById(R.id.public_single_titleimage) as ImageView,  R.drawable.icon_default_work)
        itemView.setOnClickListener {
            // A missing url becomes an empty string rather than null in the extra.
            var nexturl: String? = if (articleSingle["url"] == null) "" else articleSingle["url"].toString()
            // 打开网页
            val intent = Intent()
            intent.setClassName(mContext, IMConfig.EampWebViewActivity)
            intent.putExtra("url", nexturl)
            mContext.startActivity(intent)
        }
    }
}
