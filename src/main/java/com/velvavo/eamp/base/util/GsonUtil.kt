package com.velvavo.eamp.base.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * JSON parsing with Gson.
 */
object GsonUtil {

    @JvmField
    val gson = Gson()

    /**
     * Parses json into the given type; null or empty json gives null.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        // The caller's declared T is not checked here, so a wrong type shows up only where the
        // result is used.
        return gson.fromJson<T>(json, type)
    }

    @JvmStatic
    fun <T> fromJsonBean(json: String?, clazz: Class<T>): T {
        // Gson gives null here too for null or empty json.
        return gson.fromJson(json, clazz)
    }

    /**
     * Parses a JSON array into a list of T.
     */
    inline fun <reified T> fromJsonToList(json: String?): ArrayList<T> {
        // reified T lets the TypeToken carry the real element type. Without it, elements would
        // come back as Gson's generic maps.
        return gson.fromJson(json, object : TypeToken<ArrayList<T>>() {}.type)
    }
}
