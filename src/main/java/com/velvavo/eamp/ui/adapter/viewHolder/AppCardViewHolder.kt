/*
 * Binds a home-screen card that pages a list of app accounts through a 5×2 grid, with a row of
 * page-indicator dots beneath it. initGrid works out the page count, rebuilds the dots through
 * initAppVpIndex and wires an item click that opens a web activity. It also attaches an
 * AppVpPagerListener that restyles the dots when the page changes. The page count and the
 * indicator's children must match, because the listener indexes the children by page number. The
 * companion's createViewHolder inflates the card, and setDatas fills the grid, title and "all"
 * button.
 */
package com.velvavo.eamp.ui.adapter.viewHolder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.ui.activity.main.MainActivity
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.velvavo.eamp.ui.adapter.ListViewAdapter
import com.velvavo.eamp.ui.utils.ScreenUtils

import core.eamp.cc.base.ui.views.DraggableGridViewPager
import core.eamp.cc.base.utils.GlideUtil

class AppCardViewHolder(
    itemView: View,
    var context: Context?
) : RecyclerView.ViewHolder(
    itemView
) {

    var cardItemView: View = itemView
    var appIndicator: LinearLayout = itemView.findViewById(R.id.appIndicator)
    var appGridView: DraggableGridViewPager = itemView.findViewById(R.id.appViewPager)
    var titleView: TextView = itemView.findViewById(androidx.work.R.id.title)
    var allBtn: TextView = itemView.findViewById(R.id.all)

    /**
     * Set by initGrid and read by initAppVpIndex. The listener receives a copy of this count when
     * it is created.
     */
    var appPages = 0

    /**
     * Holds its own page count and indicator, so a listener attached earlier still uses the count
     * it was built with.
     */
    class AppVpPagerListener(var appPages: Int, var appIndicator: LinearLayout): DraggableGridViewPager.OnPageChangeListener{

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Builds two shapes for the dots: 8×8dp for a page that is not selected and 16×8dp for the
         * selected one. The margins are 5 raw pixels, because setMargins takes pixels rather than
         * dp.
         */
        override fun onPageSelected(position: Int) {
            val headParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ScreenUtils.dipToPx(appIndicator.getContext(), 8f),
                ScreenUtils.dipToPx(appIndicator.getContext(), 8f)
            )
            val checkedParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ScreenUtils.dipToPx(appIndicator.getContext(), 16f),
                ScreenUtils.dipToPx(appIndicator.getContext(), 8f)
            )
            headParam.setMargins(5, 0, 5, 0)
            checkedParam.setMargins(5, 0, 5, 0)
            // Assumes the indicator holds at least appPages children, as created by
            // initAppVpIndex. A missing child would make getChildAt return null.
            for (i in 0 until appPages) {
                if (position == i) {
                    appIndicator.getChildAt(i).layoutParams = checkedParam
                    appIndicator.getChildAt(i).setBackgroundResource(R.drawable.shape_red_rect)
                } else {
                    appIndicator.getChildAt(i).layoutParams = headParam
                    appIndicator.getChildAt(i).setBackgroundResource(R.drawable.shape_grey_point)
                }
            }
        }
    }

    /**
     * Hides the dots when there is one page or none. It still clears them and then recreates one
     * dot per page, with the first dot shown as selected to match the grid's starting page.
     */
    fun initAppVpIndex() {
        if (appPages > 1) {
            appIndicator.visibility = View.VISIBLE
        } else {
            appIndicator.visibility = View.GONE
        }
        appIndicator.removeAllViews()
        for (i in 0 until appPages) {
            val imageView = ImageView(context)
            val headParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ScreenUtils.dipToPx(context, 8f), ScreenUtils.dipToPx(context, 8f)
            )
            val checkedParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ScreenUtils.dipToPx(
                    context,
                    16f
                ), ScreenUtils.dipToPx(context, 8f)
            )
            headParam.setMargins(5, 0, 5, 0)
            checkedParam.setMargins(5, 0, 5, 0)
            if (i == 0) {
                imageView.layoutParams = checkedParam
                imageView.setBackgroundResource(R.drawable.shape_red_rect)
            } else {
                imageView.layoutParams = headParam
                imageView.setBackgroundResource(R.drawable.shape_grey_point)
            }
            appIndicator.addView(imageView)
        }
    }

    /**
     * Sets the page count to the ceiling of size/10. For example, 23 apps give 23/10+1 = 3 pages
     * and 20 apps give 2 pages. A null or empty list gives 0 pages, because 0 % 10 is 0 and the
     * result is then 1/10 or 0/10.
     */
    fun initGrid(dataList: ArrayList<PublicAccount>?) {
        // 10 apps per page (5 columns x 2 rows)
        appPages =
            if ((dataList?.size?: 0) % 10 != 0) (dataList?.size?: 1 ) / 10 + 1 else (dataList?.size?:1) / 10
        // Rebuilds the dots before the page listener below is attached, so the listener finds one
        // child per page.
        initAppVpIndex()
        appGridView.setColCount(5)
        appGridView.setRowCount(2)
        // Reads the clicked app from dataList at index i. It opens EampWebActivity with the app's
        // url and name as the "url" and "appName" extras, and launches nothing when context is
        // null.
        appGridView.setOnItemClickListener { view, view1, i, l ->
            val appItem = dataList?.get(i)
            val appName = appItem?.appName
            val url = appItem?.url
            val intent = Intent(
                context,
                EampWebActivity::class.java
            )
            intent.putExtra("url", url)
            intent.putExtra("appName", appName)
            context?.startActivity(intent)
        }
        appGridView.setOnPageChangeListener(AppVpPagerListener(appPages, appIndicator))
        val appAdapter: ListViewAdapter<PublicAccount> =
            object : ListViewAdapter<PublicAccount>(
                context,
                R.layout.item_app_list_item
            ) {
                // Loads each app's headImg into the icon and falls back to the launcher icon.
                override fun convert(i: Int, view: View, dataBean: PublicAccount) {
                    GlideUtil.getInstance().loadImage(
                        view.context, dataBean.headImg, view.findViewById(
                            R.id.ivAppIcon
                        ), R.drawable.ic_launcher_round
                    )
                    val tvName: TextView =
                        view.findViewById(R.id.tvAppName)
                    tvName.text = dataBean.appName

                }
            }
        appAdapter.setList(dataList)
        appGridView.adapter = appAdapter
    }

    companion object {
        @JvmStatic
        fun createViewHolder(
            context: Context?,
            layoutId: Int,
            parent: ViewGroup
        ): AppCardViewHolder {
            // Inflates against parent so the layout params resolve, but does not attach the view;
            // RecyclerView attaches it.
            val cardItemView: View =
                LayoutInflater.from(context).inflate(layoutId, parent, false)
            return AppCardViewHolder(
                cardItemView,
                context
            )
        }

        /**
         * Configures the grid first, then the title and button from cardBean. A null cardBean
         * passes null to setText for both.
         */
        @JvmStatic
        fun setDatas(
            holder: AppCardViewHolder,
            cardBean: HomeCardBean?,
            dataList: ArrayList<PublicAccount>?
        ) {


            holder.initGrid(dataList)
            holder.titleView.setText(cardBean?.title)


            holder.allBtn.setText(cardBean?.buttonName)
            // Requires the holder's context to be a MainActivity at click time, because the cast
            // happens inside the listener.
            holder.allBtn.setOnClickListener(View.OnClickListener {
                (holder.context as MainActivity).toWorkTab()
                })


        }
    }


}
