/*
 * Base view model that hands toast text, progress state and finish requests to its screen through
 * LiveData. Its click handlers are empty so that subclasses can override them.
 */
package com.velvavo.eamp.base.bind

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velvavo.eamp.base.activity.FinishData
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener

import java.io.Serializable

/**
 * @title BaseViewModel
 */
open class BaseViewModel : ViewModel(), View.OnClickListener, OnRecyclerViewItemClickListener {

    @JvmField
    val mToast = MutableLiveData<CharSequence>()
    @JvmField
    protected val mProgress = MutableLiveData<Boolean>()
    val mActivityFinish = MutableLiveData<FinishData>()

    fun getMToast() = mToast

    protected fun getMProgress() = mProgress

    open fun showToast(): MutableLiveData<CharSequence> {
        return mToast
    }

    fun showProgress(): MutableLiveData<Boolean> {
        return mProgress
    }

    /**
     * postValue allows calls from any thread; data is set after construction, and the delay
     * travels with the code inside FinishData.
     */
    fun setActivityFinish(code: Int, data: Serializable? = null, delay: Long) {
        val finishData = FinishData(code, delay)
        finishData.data = data
        mActivityFinish.postValue(finishData)
    }

    override fun onClick(view: View) {

    }

    override fun onItemClick(item: Any, position: Int) {

    }

}
