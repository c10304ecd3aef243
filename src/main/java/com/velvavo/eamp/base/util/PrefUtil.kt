/*
 * Reads and writes single Boolean, String and Int values in Android SharedPreferences, opening the
 * named file in private mode through the context from MyApplicationWrapper on every call. The
 * overloads without a namespace pass the file name "config" to the namespaced forms, so both forms
 * reach the same data. Writes use apply(), so later reads see the new value at once while the disk
 * write finishes in the background.
 */
package com.velvavo.eamp.base.util

import android.content.Context
import android.content.SharedPreferences
import com.velvavo.eamp.base.application.MyApplicationWrapper

/**
 * Description: SharePreference工具类，提供函数操作SP，需要传递命名空间即文件名
 */
object PrefUtil {
    fun putBoolean(key: String?, value: Boolean) {
        putBoolean(key, value, "config")
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return getBoolean(key, defValue, "config")
    }

    fun putString(key: String?, value: String?) {
        putString(key, value, "config")
    }

    fun getString(key: String?, defValue: String?): String? {
        return getString(key, defValue, "config")
    }

    fun putInt(key: String?, value: Int) {
        putInt(key, value, "config")
    }

    fun getInt(key: String?, defValue: Int): Int {
        return getInt(key, defValue, "config")
    }

    fun remove(key: String?) {
        remove(key, "config")
    }

    /**
     * Empties only the "config" file; keys in other namespaces stay.
     */
    fun clear() {
        clear("config")
    }

    /**
     * Each write opens its own editor and applies a single change, so several puts in a row are
     * separate asynchronous writes, not one batch.
     */
    fun putBoolean(key: String?, value: Boolean, nameSpace: String) {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String?, defValue: Boolean, nameSpace: String): Boolean {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        // Returns defValue when the key is missing; a key stored under another type makes this
        // read throw ClassCastException.
        return sharedPreferences.getBoolean(key, defValue)
    }

    /**
     * The editor treats a null value like remove(key), so a later getString returns defValue.
     */
    fun putString(key: String?, value: String?, nameSpace: String) {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String?, defValue: String?, nameSpace: String): String? {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        return sharedPreferences.getString(key, defValue)
    }

    fun putInt(key: String?, value: Int, nameSpace: String) {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String?, defValue: Int, nameSpace: String): Int {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        return sharedPreferences.getInt(key, defValue)
    }

    fun remove(key: String?, nameSpace: String) {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Removes every key in nameSpace, after which each read returns its default.
     */
    fun clear(nameSpace: String) {
        val sharedPreferences: SharedPreferences =
            MyApplicationWrapper.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
    }
}
