/*
 * Holds a canteen menu parsed by Gson, with one nullable list of dishes for each meal; a list
 * stays null when its JSON key is absent.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * @Description: 食堂菜单实体
 */
class CanteenMenuBean {

    @SerializedName("breakfast")
    var breakfast: ArrayList<FoodDataBean>? = null

    @SerializedName("lunch")
    var lunch: ArrayList<FoodDataBean>? = null

    @SerializedName("dinner")
    var dinner: ArrayList<FoodDataBean>? = null

    class FoodDataBean{
        @SerializedName("foodName")
        var foodName: String? = null

        /**
         * Read from the upper-case JSON key ID.
         */
        @SerializedName("ID")
        var id: String? = null
    }
}
