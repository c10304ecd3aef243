/*
 * Makes the home list's edit card, whose whole item view opens MainItemUpdateActivity for a
 * result. The click listener is attached once in init, so rebinding a recycled holder keeps it.
 */
package com.velvavo.eamp.ui.adapter.viewHolder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.ui.activity.main.home.MainItemUpdateActivity

/**
 *Function:设置按钮，编辑状态跳转 更新的页面
 */
class EditCardViewHolder(itemView: View, context: Context?) : RecyclerView.ViewHolder(itemView) {

    var cardItemView: View? = itemView
    var context: Context? = context

    init {
        cardItemView?.let {
            cardItemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The context is cast to Activity, so the holder must be created with an
                    // Activity context. 10010 returns as the request code in that Activity's
                    // onActivityResult.
                    IntentUtil.startActivityForResult(context as Activity, MainItemUpdateActivity::class.java,"",10010)
                }

            })
        }
    }

    companion object{
        fun createViewHolder(context: Context?, layoutId: Int, parent: ViewGroup): EditCardViewHolder {
            val inflater = LayoutInflater.from(context)
            // attachToRoot is false, so the RecyclerView adds the view itself, while parent still
            // supplies its layout params.
            val view = inflater.inflate(layoutId, parent, false)

            return EditCardViewHolder(view, context)
        }

        fun setDatas(holder: EditCardViewHolder, cardBean: HomeCardBean?) {

        }
    }


}
