package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.ui.adapter.viewHolder.AppCardViewHolder
import com.velvavo.eamp.ui.adapter.viewHolder.BannerCardViewHolder
import com.velvavo.eamp.ui.adapter.viewHolder.EditCardViewHolder
import com.velvavo.eamp.ui.adapter.viewHolder.NoticeCardViewHolder
import com.velvavo.eamp.ui.adapter.viewHolder.TodoCardViewHolder

class HomeCardAdapter(context : Context?,datas: ArrayList<HomeCardBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var datas: ArrayList<HomeCardBean>? = null
    var bannerDataList : ArrayList<String>? = null
    var appDataList : ArrayList<PublicAccount>? = null
    var noticeDataList : ArrayList<Any>? = null
    var todoDataList : ArrayList<Any>? = null

    var cardType: String = ""
    val CARD_TYPE_BANNER = "banner"
    val CARD_TYPE_APP = "app"
    val CARD_TYPE_NOTICE = "notice"
    val CARD_TYPE_TODO = "todo"
    val CARD_TYPE_EDIT = "edit"
    //显示轮播图/app导航
    var VIEW_TYPE_BANNER: Int = 0
        private set
    val VIEW_TYPE_APP = 1
    val VIEW_TYPE_NOTICE = 2
    val VIEW_TYPE_TODO = 3
    val VIEW_TYPE_Edit = 4
    override fun getItemViewType(position: Int): Int { //根据位置确定要用什么类型item布局
        // cardType holds the type of the position most recently asked for. The !! throws when an
        // entry's type is null.
        cardType = datas?.get(position)?.type!!
        // Any type other than the five names falls back to VIEW_TYPE_BANNER; for example, an entry
        // typed "weather" gets a banner holder.
        return when(cardType){
            CARD_TYPE_BANNER -> return VIEW_TYPE_BANNER
            CARD_TYPE_APP -> return VIEW_TYPE_APP
            CARD_TYPE_NOTICE -> return VIEW_TYPE_NOTICE
            CARD_TYPE_TODO -> return VIEW_TYPE_TODO
            CARD_TYPE_EDIT -> return VIEW_TYPE_Edit
            else -> return VIEW_TYPE_BANNER
        }
    }

    /**
     * Copies the constructor parameters into the nullable fields that the other methods read.
     */
    init {
        this.context = context
        this.datas = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       when(viewType){
           VIEW_TYPE_BANNER -> return BannerCardViewHolder.createViewHolder(context,R.layout.item_home_card_banner,parent)
           VIEW_TYPE_APP -> return AppCardViewHolder.createViewHolder(context,R.layout.item_home_card_app,parent)
           VIEW_TYPE_NOTICE -> return NoticeCardViewHolder.createViewHolder(context,R.layout.item_home_card_notice,parent)
           VIEW_TYPE_TODO -> return TodoCardViewHolder.createViewHolder(context,R.layout.item_home_card_todo,parent)
           VIEW_TYPE_Edit -> return EditCardViewHolder.createViewHolder(context,R.layout.item_home_card_edit,parent)
       }
        // Reached only for a view type outside 0–4, which getItemViewType never returns.
        throw NullPointerException()

    }

    override fun getItemCount(): Int {
        // Throws when datas is null, since !! is applied to the missing size.
        return datas?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding switches on the type of the entry at this position.
        when(datas?.get(position)?.type){
            // An entry of unknown type gets a banner holder from getItemViewType but matches no
            // branch here, so it is left unbound. The extra lists are passed as they stand, null
            // included.
            CARD_TYPE_BANNER -> BannerCardViewHolder.setDatas(context,holder as BannerCardViewHolder,datas?.get(position),bannerDataList)
            CARD_TYPE_APP -> AppCardViewHolder.setDatas(holder as AppCardViewHolder,datas?.get(position),appDataList)
            CARD_TYPE_NOTICE -> NoticeCardViewHolder.setDatas(holder as NoticeCardViewHolder,datas?.get(position),noticeDataList)
            CARD_TYPE_TODO -> TodoCardViewHolder.setDatas(holder as TodoCardViewHolder,datas?.get(position),todoDataList)
            CARD_TYPE_EDIT -> EditCardViewHolder.setDatas(holder as EditCardViewHolder,datas?.get(position))
        }

    }
}
