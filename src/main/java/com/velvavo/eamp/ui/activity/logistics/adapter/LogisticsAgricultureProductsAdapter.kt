/*
 * Binds a list of agriculture product beans into RecyclerView rows, using either a list or a grid
 * layout. Each bind fills in the name, the price with its unit, the time, the first attachment's
 * image, a status badge, the origin and an optional checkbox. When choose is on, tapping a row
 * whose status is "1" flips its choose flag and redraws that row, and any other status shows a
 * toast instead. Every tap is then passed to mItemClickListenerListener. The showType, card and
 * choose fields are only read during binding.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.ui.utils.CacheDataManager
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.views.RoundImageView
import core.eamp.cc.base.utils.GlideUtil

class LogisticsAgricultureProductsAdapter(var mContext: Context, var mData: ArrayList<AgricultureProductsBean>)
    : BaseAdapter<LogisticsAgricultureProductsAdapter.ViewHolder>() {

    /**
     * The value is returned as the view type for every position, so all rows share one layout. A
     * value of 0 inflates the list layout and any other value inflates the grid layout.
     */
    var showType:Int = 0;//0列表 1网格
    var card:Boolean = false
    var choose:Boolean = false

    override fun getItemViewType(position: Int): Int {
        return showType
    }

    /**
     * Corner radius used for the status badge shape and the mask shape.
     */
    var radio = mContext.resources.getDimensionPixelSize(R.dimen.radio_layout_top_padding)
    var colorOne = mContext.resources.getColor(R.color.colorAccent)
    var colorTwo = Color.parseColor("#FA6441")
    var colorThree = Color.parseColor("#F54E4E")
    private val colorMask = Color.parseColor("#55ffffff")
    /**
     * Pixel margin for card rows: it is used for the left and right margins, and half of it for
     * the top and bottom margins (24px gives 12px top and bottom).
     */
    var leftMargin = mContext.resources.getDimensionPixelSize(R.dimen.logistics_product_detail_item_left_margin)
    override fun getItem(position: Int): AgricultureProductsBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View
        when(viewType){
            0->{
                view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_agriculture_product,parent,false)
            }
            else->{
                view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_agriculture_product_grid,parent,false)
            }
        }
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mTitleTextView.text = StrUtils.o2s(item.name)
        // The formatted price is followed by "元/" and then the unit string as returned by
        // CacheDataManager.containsUnit.
        holder.mPriceTextView.text = StrUtils.formatLeftPoint(item.price) + "元/"+ CacheDataManager.getInstance().containsUnit(StrUtils.o2s(item.unit))
        holder.mTimeTextView.text = StrUtils.formatTime(item.createTime)
        val attachmentList = item.attachmentList
        // Only the first attachment's url is used. When there are no attachments, url is left
        // unset here and ic_product_default is passed as the placeholder.
        var url = ""
        if (attachmentList != null && attachmentList.isNotEmpty()){
            url = item.attachmentList!![0].url
        }
        // 设置图片
        GlideUtil.getInstance().loadImage(mContext, url,
                holder.mProductLogo, R.drawable.ic_product_default)
        // Each branch sets the badge and mask visibility explicitly, because holders are recycled
        // and a reused row would otherwise keep the previous item's state. Only status "4" shows
        // the translucent mask. mBackMaskView is nullable and is reached with ?. calls.
        holder.mStatusView.apply {
            when(item.status){
                "4"->{
                    text = "被驳回"
                    background = DrawableUtil.getShapeDrawable(radio, colorTwo)
                    holder.mBackMaskView?.background = DrawableUtil.getShapeDrawable(radio,colorMask)
                    holder.mBackMaskView?.visibility = View.VISIBLE
                    this.visibility =  View.VISIBLE
                }
                "2"->{
                    text = "已下架"
                    background = DrawableUtil.getShapeDrawable(radio,colorThree)
                    holder.mBackMaskView?.visibility = View.GONE
                    this.visibility =  View.VISIBLE
                }
                "0"->{
                    text = "待审核"
                    background = DrawableUtil.getShapeDrawable(radio, colorOne)
                    holder.mBackMaskView?.visibility = View.GONE
                    this.visibility =  View.VISIBLE
                }
                else->{
                    holder.mBackMaskView?.visibility = View.GONE
                    this.visibility = View.GONE
                }
            }
        }
        holder.mLocationTextView.text = "产地：" + StrUtils.o2s(item.xzqhMc)

        // In choose mode the checkbox image follows item.choose. Outside choose mode the checkbox
        // is hidden.
        holder.mCheckBox.visibility = if(choose) {
            if (item.choose){
                holder.mCheckBox.setImageResource(R.drawable.ic_logistics_checkbox_on)
            } else {
                holder.mCheckBox.setImageResource(R.drawable.ic_logistics_checkbox_off)
            }
            View.VISIBLE
        } else View.GONE

        // Card styling applies only to list rows, and it changes the margins on the row's existing
        // RecyclerView.LayoutParams. Grid rows get a transparent background.
        if(showType==0){
            if(card){
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                    leftMargin = this@LogisticsAgricultureProductsAdapter.leftMargin
                    rightMargin = this@LogisticsAgricultureProductsAdapter.leftMargin
                    topMargin = this@LogisticsAgricultureProductsAdapter.leftMargin/2
                    bottomMargin = this@LogisticsAgricultureProductsAdapter.leftMargin/2
                }
                holder.itemView.setBackgroundResource(R.drawable.shape_product_card_background)
            }else{
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }else{
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        // The position is captured when the row is bound, and mData is indexed with it.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(choose){//多选
                    // Only status "1" can be selected. For example, status "0" shows the toast and
                    // leaves choose unchanged.
                    if(mData[position].status != "1"){
                        ToastUtil.showToast("已下架或待审核的产品不能选中！")
                    } else {
                        // The flag is written back into mData, and notifyItemChanged makes
                        // onBindViewHolder redraw this row's checkbox.
                        mData[position].choose = !mData[position].choose
                        notifyItemChanged(position)
                    }
                }

                // This runs on every tap, including rejected ones and taps made while choose is
                // off.
                mItemClickListenerListener?.onItemClick(item, position)
            }
        })
    }

    /**
     * Holds the views looked up once per row. Every id except mBackMaskView is declared non-null,
     * so both item layouts must contain them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTextView: TextView = itemView.findViewById(R.id.mTitleTextView)
        var mPriceTextView: TextView = itemView.findViewById(R.id.mPriceTextView)
        var mTimeTextView: TextView = itemView.findViewById(R.id.mTimeTextView)
        var mProductLogo: RoundImageView = itemView.findViewById(R.id.mProductLogo)
        var mCheckBox: ImageView = itemView.findViewById(R.id.mCheckBox)
        var mBackMaskView:View? = itemView.findViewById(R.id.mBackMaskView)
        var mStatusView : TextView = itemView.findViewById(R.id.mStatusView)
        var mLocationTextView : TextView = itemView.findViewById(R.id.mLocationTextView)
    }
}
