/*
 * Shows a multi-article card from the message's "articles" list. The first article becomes the
 * header with its title and image, and the rest go into a full-height list through an anonymous
 * ListViewAdapter. Tapping the header or a list row starts the web view activity named in
 * IMConfig, passing that article's "url" as the "url" extra.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.ui.adapter.ListViewAdapter
import com.meltano.eamp.im.ui.view.FullHeightListView
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.utils.GlideUtil

/**
 * 多图文item
 */
class MultiMediaIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    private var downTime: Long = 0
    override fun setMessage(message: Message) {
        super.setMessage(message)
        // The list must hold at least one article, since the first entry is read without a size
        // check.
        val articles = message.getValue("articles") as List<Map<String, Any>>
        // Copied so that removing the header entry below leaves the message's own list untouched.
        val list = ArrayList(articles)
        val itemFirst = list[0]
        // From here on, list positions start at the second article, so three articles give a
        // two-row list.
        list.removeAt(0)
        (itemView.findViewById<View>(R.id.public_multiple_titletext) as TextView).text = StrUtils.o2s(itemFirst["title"])
        GlideUtil.getInstance().loadImage(mContext, StrUtils.o2s(itemFirst["picurl"]), itemView.findViewById<ImageView>(R.id.public_multiple_imageview), R.drawable.icon_default_work)
        val mAdapter: ListViewAdapter<Map<String, Any>> = object : ListViewAdapter<Map<String, Any>>(mContext, R.layout.item_multiple_list) {
            // Binds one row: the image from "picurl" with a default work icon as placeholder, plus
            // the "title" and "description" texts.
            override fun convert(position: Int, view: View, o: Map<String, Any>) {
                val itemA = getItem(position) as Map<String, Any>?
                val title = view.findViewById<View>(R.id.homeNewsTitle) as TextView
                val desc = view.findViewById<View>(R.id.homeNewsDetail) as TextView
                val img = view.findViewById<View>(R.id.homeNewsImg) as ImageView
                GlideUtil.getInstance().loadImage(this@MultiMediaIMViewHolder.mContext, StrUtils.o2s(itemA!!["picurl"]), img, R.drawable.icon_default_work)
                title.text = StrUtils.o2s(itemA["title"])
                desc.text = StrUtils.o2s(itemA["description"])
            }
        }
        mAdapter.setList(list)
        (itemView.findViewById<View>(R.id.public_multiple_listview) as FullHeightListView).adapter = mAdapter
        // Read once here so the header's click listener opens the first article's url.
        val firstUrl = StrUtils.o2s(itemFirst["url"])
        itemView.findViewById<View>(R.id.multi_media_layout).setOnClickListener {
            val intent = Intent()
            intent.setClassName(mContext, IMConfig.EampWebViewActivity)
            intent.putExtra("url", firstUrl)
            mContext.startActivity(intent)
        }
        (itemView.findViewById<View>(R.id.public_multiple_listview) as FullHeightListView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // A null row item makes the click do nothing.
                val item = parent.adapter.getItem(position) as Map<String, Any>? ?: return
                // A missing url still opens the web view, passing an empty string as the extra.
                val url = if (item["url"] == null) "" else item["url"].toString()
                val intent = Intent()
                intent.setClassName(mContext, IMConfig.EampWebViewActivity)
                intent.putExtra("url", url)
                mContext.startActivity(intent)
            }
        }
    }
}
