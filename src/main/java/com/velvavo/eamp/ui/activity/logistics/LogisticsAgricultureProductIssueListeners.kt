/*
 * Click listeners and a compression filter for the agricultural product issue screen. Each
 * listener holds the activity and writes straight into its fields (mCurrentTypeIndex,
 * mCurrentUnitIndex, mDuringTime, county, locationPlaceDialog), updates the matching text view,
 * then recomputes the operate button's enabled state through canSubmit. The button therefore
 * reflects every choice made so far, whichever picker was used last. The type and unit wheels show
 * a string list, while the selected index is applied to the matching bean list. The location
 * listener keeps one dialog on the activity across clicks, and SubmitCompressionFilter decides
 * which picture paths are compressed.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.AgricultureProductsLocationBean
import com.velvavo.eamp.ui.views.ProductLocationDialog
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel
import top.zibin.luban.CompressionPredicate
import java.util.Calendar

/**
 * Picks the product type from the loaded dictionary.
 */
class ProductTypeClickListener(private val activity: LogisticsAgricultureProductIssueActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.apply {
            DialogUtils.showChooseDataNoConformDialog(
                this,
                mTypeStringList.toTypedArray<CharSequence>(),
                findViewById<TextView>(R.id.mProductTypeView).text.toString(),
                object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                        // A negative index, or one past the end of mTypeList, is dropped here, so
                        // the wheel's strings and the bean list never throw if their lengths
                        // differ.
                        if (selectedIndex < 0 || selectedIndex >= mTypeList.size) return
                        mCurrentTypeIndex = selectedIndex
                        findViewById<TextView>(R.id.mProductTypeView).text = mTypeList[selectedIndex].name
                        // Re-evaluated after every pick, so the button turns on as soon as the
                        // last required field is filled.
                        findViewById<Button>(R.id.mOperateButton).isEnabled = canSubmit()
                    }
                })
        }
    }
}

/**
 * Picks the unit of the price from the loaded dictionary.
 */
class ProductUnitClickListener(private val activity: LogisticsAgricultureProductIssueActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.apply {
            DialogUtils.showChooseDataNoConformDialog(
                this,
                mUnitStringList.toTypedArray<CharSequence>(),
                findViewById<TextView>(R.id.mProductUnitView).text.toString(),
                object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                        // The same bounds check as the type picker, this time against mUnitList.
                        if (selectedIndex < 0 || selectedIndex >= mUnitList.size) return
                        mCurrentUnitIndex = selectedIndex
                        findViewById<TextView>(R.id.mProductUnitView).text = mUnitList[selectedIndex].name
                        findViewById<Button>(R.id.mOperateButton).isEnabled = canSubmit()
                    }
                })
        }
    }
}

/**
 * Picks the date the product stays valid until (the end of the chosen day).
 */
class DateChooseClickListener(private val activity: LogisticsAgricultureProductIssueActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        DialogUtils.showDateDialog(
            activity, 0, 10,
            DialogUtils.DateType.YEAR_MONTH_DATE,
            object : DialogUtils.OnDatePickListener {
                override fun onSelect(year: String?, month: String?, date: String?) {
                    // The picker returns labels such as "2024年", "3月", "5日".
                    val y = StrUtils.formatLong(year?.substringBefore("年")).toInt()
                    val m = StrUtils.formatLong(month?.substringBefore("月")).toInt()
                    val d = StrUtils.formatLong(date?.substringBefore("日")).toInt()
                    val calendar = Calendar.getInstance()
                    // Calendar months are zero-based, hence m - 1, and 23:59:59 makes the chosen
                    // day count in full. For example, 5 March 2024 gives 2024-03-05 23:59:59 local
                    // time; the milliseconds field keeps the current instant's value, since this
                    // set call does not touch it.
                    calendar.set(y, m - 1, d, 23, 59, 59)
                    activity.mDuringTime = calendar.timeInMillis
                    activity.findViewById<TextView>(R.id.mDateChooseView).text =
                        StrUtils.formatDay(activity.mDuringTime)
                    activity.findViewById<Button>(R.id.mOperateButton).isEnabled = activity.canSubmit()
                }
            })
    }
}

/**
 * Opens the origin picker (province, city, county). The first list the activity received fills the
 * provinces; the picker asks the view model for the lower levels.
 */
class LocationClickListener(private val activity: LogisticsAgricultureProductIssueActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The provider scoped to the activity returns the same view model instance on every click.
        val model = ViewModelProvider(activity)[LogisticsAgricultureProductsViewModel::class.java]
        val dialog = activity.locationPlaceDialog
        // The dialog is built only on the first click and then kept on the activity; later clicks
        // only call show when it is hidden.
        if (dialog == null) {
            activity.locationPlaceDialog = ProductLocationDialog(activity, object : ProductLocationDialog.OnGetDataListener {
                // The dialog asks for the children of a division by code and level; the data comes
                // back through the view model, not as a return value here.
                override fun getData(code: String, type: Int) {
                    model.getLocation(code, type)
                }

                override fun onConform(
                    year: AgricultureProductsLocationBean,
                    month: AgricultureProductsLocationBean?,
                    date: AgricultureProductsLocationBean?
                ) {
                    // The lowest level chosen is the product's division; the text shows the path.
                    activity.county = date ?: month ?: year
                    activity.findViewById<TextView>(R.id.mLocationView).text =
                        listOfNotNull(year, month, date).joinToString("") { it.name }
                    activity.findViewById<Button>(R.id.mOperateButton).isEnabled = activity.canSubmit()
                }
            })
        } else if (!dialog.isShowing()) {
            dialog.show()
        }
        // If the top-level list is already loaded, it is handed to the dialog at level 0 (an empty
        // list when its bean is null). Otherwise, getLocation is called with the fixed root code.
        activity.mFirstLocationList?.let {
            activity.locationPlaceDialog?.setCurrentData(it.bean ?: arrayListOf(), 0)
        } ?: model.getLocation("520000000000")
    }
}

/**
 * Leaves out of compression the paths that are empty or gif pictures.
 */
object SubmitCompressionFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        // True means compress. For example, "a.JPG" gives true, "b.GIF" gives false because the
        // path is lowercased first, and null or "" gives false.
        return !(path.isNullOrEmpty() || path.lowercase().endsWith(".gif"))
    }
}
