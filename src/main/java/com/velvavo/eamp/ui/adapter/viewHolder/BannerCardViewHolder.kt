/*
 * Builds the home list's auto-scrolling image banner card. createViewHolder inflates the layout,
 * and the constructor finds the ConvenientBanner and starts it turning. setDatas then fills its
 * pages from a list of strings and sets a click listener. Binding depends on the bannerView found
 * in init; if that lookup returns null, every later banner call is skipped.
 */
package com.velvavo.eamp.ui.adapter.viewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.cc.mobile.teach.R
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.ui.views.NetworkImageHolderView

class BannerCardViewHolder(context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {
    var cardItemView: View? = itemView
    var context: Context? = context
    var bannerView : ConvenientBanner<Any>? = null

    init {
        bannerView =  itemView.findViewById<ConvenientBanner<Any>>(R.id.banner)
        // The banner turns every 2000 ms; turning starts once per holder here, not on each bind.
        bannerView?.startTurning(2000)
    }

    companion object {
        @JvmStatic
        fun createViewHolder(context: Context?, layoutId: Int, parent: ViewGroup): BannerCardViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(layoutId, parent, false)
            return BannerCardViewHolder(context, view)
        }

        @JvmStatic
        fun setDatas(context: Context?, holder: BannerCardViewHolder, cardBean: HomeCardBean?, dataList: ArrayList<String>?) {
            // The first drawable marks unselected pages and the second marks the current page, the
            // pair that setPageIndicator expects.
            val indicatorIds = intArrayOf(R.drawable.shape_grey_point, R.drawable.shape_red_rect)

            //设置广告条的数据和点击事件
            holder.bannerView?.setPages(
                    {NetworkImageHolderView()}, dataList)
                    ?.setPageIndicator(indicatorIds)?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)

            holder.bannerView?.setOnItemClickListener(OnItemClickListener {
                //条目点击暂不处理
            })
        }
    }

}
