/*
 * A bottom-anchored dialog with three WheelView columns that drill down through three levels of
 * AgricultureProductsLocationBean lists. The caller fills each level through setCurrentData(list,
 * type). Picking an entry in the first or second wheel asks the listener for the next level
 * through getData(code, type), and the caller answers with another setCurrentData call. The
 * confirm button passes the chosen beans to onConform, matching wheel indices to list positions.
 * The layout and dialog are built in showDialog, which runs from the constructor and again from
 * every show().
 */
package com.velvavo.eamp.ui.views

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.SizeUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.AgricultureProductsLocationBean

/**
 * Building happens during construction, so mContext must already be able to inflate views and
 * report the screen width when this object is created.
 */
class ProductLocationDialog(var mContext: Activity, var listener: OnGetDataListener) {

    /**
     * Each list backs one wheel in the same order as the wheel's labels, so a wheel index doubles
     * as a list index.
     */
    var yearList = arrayListOf<AgricultureProductsLocationBean>()
    var monthList = arrayListOf<AgricultureProductsLocationBean>()
    var dateList = arrayListOf<AgricultureProductsLocationBean>()

    /**
     * Replaced on each showDialog, so setCurrentData and the confirm handler always work on the
     * most recently inflated layout.
     */
    var view :View? = null
    var mDialog :Dialog? = null

    init {
        showDialog()
    }

    private fun showDialog() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_product_location, null, false)

        view!!.apply {
            // each of the three wheels takes a third of the screen width
            var param = findViewById<WheelView>(R.id.year).layoutParams as LinearLayout.LayoutParams
            // Integer division, e.g. a 1080 px screen gives 360 px per wheel and 1081 px also
            // gives 360.
            val width = SizeUtil.getWidth(mContext) / 3
            param.width = width
            findViewById<WheelView>(R.id.year).setLayoutParams(param)

            param = findViewById<WheelView>(R.id.month).layoutParams as LinearLayout.LayoutParams
            param.width = width
            findViewById<WheelView>(R.id.month).setLayoutParams(param)

            param = findViewById<WheelView>(R.id.date).layoutParams as LinearLayout.LayoutParams
            param.width = width
            findViewById<WheelView>(R.id.date).setLayoutParams(param)

            findViewById<WheelView>(R.id.year).setOffset(2)
            findViewById<WheelView>(R.id.month).setOffset(2)
            findViewById<WheelView>(R.id.date).setOffset(2)

            findViewById<WheelView>(R.id.year).setOnWheelViewListener(object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Int, item: String?, currentItems: WheelView?) {
                    // Beans are matched by display name, so two entries with the same name resolve
                    // to the first. With no match, the code of a default-constructed bean is sent.
                    // The third level is emptied so an entry from the previous first-level choice
                    // cannot be confirmed.
                    listener.getData((yearList.find { bean -> bean.name == item } ?: AgricultureProductsLocationBean()).code ,1)
                    dateList.clear()
                    view!!.findViewById<WheelView>(R.id.date).setItems(arrayListOf<String>())
                }
            })

            findViewById<WheelView>(R.id.month).setOnWheelViewListener(object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Int, item: String?, currentItems: WheelView?) {
                    // Type 2 asks the caller for the third level under the chosen second-level
                    // entry.
                    listener.getData((monthList.find { bean -> bean.name == item } ?: AgricultureProductsLocationBean()).code ,2)
                }
            })

            // show() keeps yearList, so a rebuilt layout refills the first wheel from it without
            // another request.
            if(yearList.isNotEmpty()){
                val array = arrayListOf<String>()
                yearList.forEach { bean ->
                    array.add(bean.name)
                }
                findViewById<WheelView>(R.id.year).setItems(array)
            }
        }

        mDialog = DialogUtils.showConformDialog(
                mContext,
                view!!,
                Gravity.BOTTOM,
                true,
                object : DialogUtils.OnConformButtonClickListener {
                    override fun onConformButtonClick(dialog: Dialog?) {
                        dialog?.cancel()
                        // The selected indices are read when the button is clicked, so they
                        // reflect the wheels' state at that moment.
                        val year = yearList.getOrNull(view!!.findViewById<WheelView>(R.id.year).seletedIndex) ?: return
                        listener?.onConform(
                                year,
                                if(view!!.findViewById<WheelView>(R.id.month).seletedIndex >= 0
                                        && view!!.findViewById<WheelView>(R.id.month).seletedIndex < monthList.size){
                                    // Month and day may be unset or out of range after a reload,
                                    // so each passes null rather than an entry; with no year the
                                    // listener is not called.
                                    monthList[view!!.findViewById<WheelView>(R.id.month).seletedIndex]
                                }else null,
                                if(view!!.findViewById<WheelView>(R.id.date).seletedIndex >= 0
                                        && view!!.findViewById<WheelView>(R.id.date).seletedIndex < dateList.size){
                                    dateList[view!!.findViewById<WheelView>(R.id.date).seletedIndex]
                                }else null
                        )
                    }
                },
                null
        )
    }

    fun isShowing():Boolean{
        // Reports false before any dialog has been built.
        return mDialog?.isShowing ?:false
    }

    fun show(){
        // The lower levels are emptied before rebuilding, which lets the next setCurrentData for a
        // level above trigger the automatic request for its first entry's children.
        monthList.clear()
        dateList.clear()
        showDialog()
    }

    /**
     * Type 0 loads the first level and 1 the second; any other value loads the third. When the
     * level below is still empty, the children of the first entry are requested at once. For
     * example, loading years while monthList is empty calls getData(years[0].code, 1). If the
     * listener answers synchronously, the nested call for the lower level completes before this
     * wheel's labels are set.
     */
    fun setCurrentData(list:ArrayList<AgricultureProductsLocationBean>, type:Int){
        val view = when(type){
            0 -> {
                yearList.clear()
                yearList.addAll(list)
                if(monthList.isEmpty() && yearList.isNotEmpty()){
                    listener?.getData(yearList[0].code ,1)
                }
                this.view!!.findViewById<WheelView>(R.id.year).setSeletion(0)
                this.view!!.findViewById<WheelView>(R.id.year)
            }
            1 -> {
                monthList.clear()
                monthList.addAll(list)
                if(dateList.isEmpty() && monthList.isNotEmpty()){
                    listener?.getData(monthList[0].code ,2)
                }
                this.view!!.findViewById<WheelView>(R.id.month).setSeletion(0)
                this.view!!.findViewById<WheelView>(R.id.month)
            }
            else -> {
                dateList.clear()
                dateList.addAll(list)
                this.view!!.findViewById<WheelView>(R.id.date).setSeletion(0)
                this.view!!.findViewById<WheelView>(R.id.date)
            }
        }
        // Labels are taken from the new list in order, so wheel index i shows list[i].name.
        val array = arrayListOf<String>()
        list.forEach { bean ->
            array.add(bean.name)
        }
        view.setItems(array)
    }


    /**
     * getData's type is 1 when second-level entries are needed and 2 when third-level entries are
     * needed. onConform always receives a first-level bean, and null for any lower level without a
     * valid selection.
     */
    interface OnGetDataListener {
        fun getData(code:String, type:Int)
        fun onConform(
                year:AgricultureProductsLocationBean, month:AgricultureProductsLocationBean?, date:AgricultureProductsLocationBean?
        )
    }

}
