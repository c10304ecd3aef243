/*
 * Shows a ViewPager of full-size images, one page per URL in mData, each loaded through GlideUtil
 * with a default product drawable as placeholder. instantiateItem inflates the page, binds it and
 * adds it to the container, then returns the view itself as the page key. isViewFromObject matches
 * pages by that key, and destroyItem removes the view.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.cc.mobile.teach.R

import core.eamp.cc.base.utils.GlideUtil

import java.util.ArrayList

/**
 * 跳转查看大图片界面的适配器
 */
class DetailImageAdapter(val mContext: Context, var mData: ArrayList<String>) : PagerAdapter() {

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
     * edits to mData appear on pages already created.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without a parent, so the container.addView call below is the only
        // thing that attaches it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_agriculture_product_detail_image, null, false)
        val holder = ViewHolder(view)
        doUI(holder, position)
        container.addView(view)
        return view
    }

    private fun doUI(holder: ViewHolder, position: Int) {
        GlideUtil.getInstance().loadImage(mContext, mData[position], holder.iv, R.drawable.ic_product_default)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.itemDetailViewpagerImg)
    }
}
