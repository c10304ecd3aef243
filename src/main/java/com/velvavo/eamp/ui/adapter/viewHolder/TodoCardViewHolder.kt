package com.velvavo.eamp.ui.adapter.viewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velvavo.eamp.bean.HomeCardBean

class TodoCardViewHolder(itemView: View, context: Context?) : RecyclerView.ViewHolder(itemView) {

    var cardItemView: View? = itemView
    var context: Context? = context

    companion object{
        /**
         * attachToRoot is false so RecyclerView can attach the inflated view itself.
         */
        fun createViewHolder(context: Context?, layoutId: Int, parent: ViewGroup): TodoCardViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(layoutId, parent, false)

            return TodoCardViewHolder(view, context)
        }

        /**
         * Binds nothing yet; cardBean and dataList are ignored and may be null.
         */
        fun setDatas(holder: TodoCardViewHolder, cardBean: HomeCardBean?, dataList: ArrayList<Any>?) {

        }
    }


}
