/*
 * Fetches view models through ViewModelProviders, scoped either to an activity or to a fragment.
 */
package com.velvavo.eamp.base.bind

import androidx.lifecycle.ViewModelProviders

import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.activity.BaseFragment

/**
 * @title BindUtil
 */
class BindUtil {

    companion object {

        /**
         * Scoped to the activity, so repeated calls with the same class return the same instance
         * while the activity's store lives.
         */
        fun <V : BaseViewModel> getModel(activity: BaseActivity<*>, clazz: Class<V>): V =
            ViewModelProviders.of(activity).get(clazz)

        fun <V : BaseViewModel> getOtherModel(activity: BaseActivity<*>, clazz: Class<V>): V =
            ViewModelProviders.of(activity).get(clazz)

        fun <V : BaseViewModel> getOtherModelOfFragment(
            fragment: BaseFragment<*>,
            clazz: Class<V>
        ): V =
            ViewModelProviders.of(fragment).get(clazz)


        /**
         * Here the fragment's own type parameter must match the requested class.
         */
        fun <V : BaseViewModel> getModel(fragment: BaseFragment<V>, clazz: Class<V>): V =
            ViewModelProviders.of(fragment).get(clazz)

    }

}
