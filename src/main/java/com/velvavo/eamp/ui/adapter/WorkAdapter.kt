/*
 * Shows PublicAccount entries, each with its name and a Glide-loaded head image, in one of two
 * modes set by status. In normal mode, tapping an entry opens it through PubJumpUtils. In edit
 * mode, each entry gets a border and an operate badge whose drawable comes from type. Badge taps
 * and edit-mode taps go to the listeners held by BaseAdapter. The fields are read only when a row
 * is bound, so callers must refresh the adapter after changing them.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.ui.utils.PubJumpUtils

import core.eamp.cc.base.utils.GlideUtil

import java.util.ArrayList

class WorkAdapter(val mContext: Context, var mDatas: ArrayList<PublicAccount>) : BaseAdapter<WorkAdapter.ViewHolder>() {

    override fun getItem(position: Int): PublicAccount = mDatas.get(position)

    /**
     * 默认最多4条 消息 行为数据中的快应用 8-11
     */
    var headSpace: Int = 0
    var status: Int = 0//0正常状态 1编辑模式
    var moreStatus: Int = 0//0 不含更多 1含更多
    var type: TYPE = TYPE.DELETE

    /**
     * Each mode pairs with the drawable used as the operate badge background in edit mode.
     */
    enum class TYPE(var mResId: Int) {
        ADD(R.drawable.selector_home_app_add),
        DELETE(R.drawable.selector_home_app_delete);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fragment_work, parent, false))
    }

    /**
     * With moreStatus 1 the list is capped at four rows, so 10 entries show as 4, while moreStatus
     * 0 shows all 10.
     */
    override fun getItemCount(): Int = if (moreStatus == 0 || mDatas.size <= 4) mDatas.size else 4

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_text).setText(item.appName)

        GlideUtil.getInstance().loadImage(mContext, item.headImg, holder.itemView.findViewById<ImageView>(R.id.iv_head), core.eamp.cc.net.R.drawable.ic_launcher)


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In edit mode, a tap goes to the long-click listener with the holder, item and
                // position instead of opening the entry.
                if (status == 0) {
                    PubJumpUtils.pubJumpTo(mContext, item)
                } else {
                    mItemLongClickListenerListener?.onItemLongClick(holder, item, position)
                }
            }

        })

        var iv_operate = holder.itemView.findViewById<FrameLayout>(R.id.iv_operate)
        // Holders are recycled, so both branches must set visibility and background, or a row
        // would keep its previous mode.
        if (status == 1) {
            iv_operate.visibility = View.VISIBLE
            var mOperateIcon = holder.itemView.findViewById<TextView>(R.id.mOperateIcon)
            mOperateIcon.background = mContext.resources.getDrawable(type.mResId)
        } else {
            iv_operate.visibility = View.GONE
        }

        var view_top = holder.itemView.findViewById<View>(R.id.view_top)
        if (status == 1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rectangle_stroke_1)
            view_top.visibility = View.GONE
        } else {
            holder.itemView.setBackgroundColor(mContext.resources.getColor(R.color.transparent))
            view_top.visibility = View.VISIBLE
        }

        holder.itemView.findViewById<FrameLayout>(R.id.iv_operate).setOnClickListener {
            mItemClickListenerListener?.onItemClick(item, position)
        }
        var max = mDatas.indexOf(item)
        // Only list indices 8 to 11 get a bottom spacer of headSpace height: index 9 gets it,
        // index 12 gets 0. indexOf finds the first equal item, so a duplicate entry takes the
        // index of its first copy.
        if (8 > max || 11 < max) {
            holder.itemView.findViewById<View>(R.id.view_bottom).layoutParams.height = 0
        } else {
            holder.itemView.findViewById<View>(R.id.view_bottom).layoutParams.height = headSpace

        }


    }

}
