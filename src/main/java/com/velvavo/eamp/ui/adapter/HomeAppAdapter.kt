/*
 * Shows home-screen apps as rows of up to ten icon-and-name slots. Each entry of mData is one
 * row's list of WorkAppItemBean, and getItemCount counts rows, not apps. onBindViewHolder hands
 * each row to doUI, which walks the ten slots of the ViewHolder by index, filling and wiring the
 * slots that have an app and hiding the rest. The ViewHolder keeps three parallel lists, so one
 * index reaches a slot's container, icon and label.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.utils.PubJumpUtils

import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.net.R

/**
 * 首页应用适配器
 */
class HomeAppAdapter(val mContext: Context) : BaseAdapter<HomeAppAdapter.ViewHolder>() {
    /**
     * 数据全部放在这里
     */
    var mData:ArrayList<ArrayList<WorkAppItemBean>> = ArrayList()

    override fun getItem(position: Int): Any {
        return ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        val mView = mInflater.inflate(com.cc.mobile.teach.R.layout.item_home_app_desc, parent, false)
        return ViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        doUI(holder, position)
    }

    /**
     * Slot i shows homeAppInnerData[i] only when the row holds more than i apps. A row of 7 fills
     * slots 0–6 and hides 7–9. Apps after the tenth in a row are never shown, because the loop
     * stops at 10.
     */
    private fun doUI(holder: ViewHolder, position: Int) {
        val homeAppInnerData = mData[position]

        /** 设置应用的图标和名称，没有应用的位置隐藏 */
        for (i in 0 until 10) {

            if (homeAppInnerData.size > i) {
                val homeDataBean = homeAppInnerData[i]
                /** 显示 */
                holder.lls[i].visibility = View.VISIBLE
                // The listener captures this slot's bean, so a click passes that app, together
                // with the adapter's context, to PubJumpUtils.pubJumpToNew.
                holder.lls[i].setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        PubJumpUtils.pubJumpToNew(mContext,homeDataBean)
                    }
                })
                holder.tvs[i].text = homeDataBean.channelName

                // The icon comes from headImg through GlideUtil, with R.drawable.ic_launcher
                // passed as the drawable argument.
                GlideUtil.getInstance().loadImage(mContext,homeDataBean.headImg, holder.ivs[i], R.drawable.ic_launcher)

            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                // stay in their positions. The click listener is swapped for an empty one so that
                // a recycled holder drops the app it was bound to before.
                holder.lls[i].visibility = View.INVISIBLE
                holder.lls[i].setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                    }
                })
            }

        }
    }

    /**
     * Holds the ten slots of one row. Index i in lls, ivs and tvs is the container, icon and label
     * numbered i+1 in the layout, and doUI relies on that match.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lls: ArrayList<View> = ArrayList()
        val ivs: ArrayList<ImageView> = ArrayList()
        val tvs: ArrayList<TextView> = ArrayList()
        val ll1 = itemView.findViewById<View>(R.id.ll_1)
        val ll2 = itemView.findViewById<View>(R.id.ll_2)
        val ll3 = itemView.findViewById<View>(R.id.ll_3)
        val ll4 = itemView.findViewById<View>(R.id.ll_4)

        /**
         * Each cast throws if the id is missing from the layout or names a view of another type.
         */
        val iv1 = itemView.findViewById<View>(R.id.iv_1) as ImageView
        val iv2 = itemView.findViewById<View>(R.id.iv_2) as ImageView
        val iv3 = itemView.findViewById<View>(R.id.iv_3) as ImageView
        val iv4 = itemView.findViewById<View>(R.id.iv_4) as ImageView

        val tv1 = itemView.findViewById<View>(R.id.tv_1) as TextView
        val tv2 = itemView.findViewById<View>(R.id.tv_2) as TextView
        val tv3 = itemView.findViewById<View>(R.id.tv_3) as TextView
        val tv4 = itemView.findViewById<View>(R.id.tv_4) as TextView

        /**
         * Kotlin runs property initializers and init blocks in declaration order, so ll1 to tv4
         * are already looked up when this block copies them into the lists. Moving the block above
         * them would read them before they are set.
         */
        init {
            lls.add(ll1)
            lls.add(ll2)
            lls.add(ll3)
            lls.add(ll4)
            lls.add(itemView.findViewById(R.id.ll_5))
            lls.add(itemView.findViewById(R.id.ll_6))
            lls.add(itemView.findViewById(R.id.ll_7))
            lls.add(itemView.findViewById(R.id.ll_8))
            lls.add(itemView.findViewById(R.id.ll_9))
            lls.add(itemView.findViewById(R.id.ll_10))

            ivs.add(iv1)
            ivs.add(iv2)
            ivs.add(iv3)
            ivs.add(iv4)
            ivs.add(itemView.findViewById<View>(R.id.iv_5) as ImageView)
            ivs.add(itemView.findViewById<View>(R.id.iv_6) as ImageView)
            ivs.add(itemView.findViewById<View>(R.id.iv_7) as ImageView)
            ivs.add(itemView.findViewById<View>(R.id.iv_8) as ImageView)
            ivs.add(itemView.findViewById<View>(R.id.iv_9) as ImageView)
            ivs.add(itemView.findViewById<View>(R.id.iv_10) as ImageView)

            tvs.add(tv1)
            tvs.add(tv2)
            tvs.add(tv3)
            tvs.add(tv4)
            tvs.add(itemView.findViewById<View>(R.id.tv_5) as TextView)
            tvs.add(itemView.findViewById<View>(R.id.tv_6) as TextView)
            tvs.add(itemView.findViewById<View>(R.id.tv_7) as TextView)
            tvs.add(itemView.findViewById<View>(R.id.tv_8) as TextView)
            tvs.add(itemView.findViewById<View>(R.id.tv_9) as TextView)
            tvs.add(itemView.findViewById<View>(R.id.tv_10) as TextView)
        }
    }
}
