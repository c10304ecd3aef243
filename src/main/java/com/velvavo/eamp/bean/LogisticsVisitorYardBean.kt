/*
 * Holds lists of unit and yard names, each entry an id and name pair. Both lists start empty, so
 * keys missing from the JSON leave them empty.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LogisticsVisitorYardBean : Serializable {

    @SerializedName("unitName")
    var unitName: ArrayList<NameBean> = ArrayList()

    @SerializedName("yardName")
    var yardName: ArrayList<NameBean> = ArrayList()

    class NameBean : Serializable {

        // Accepts either an id key or a courtyard_id key for this same field.
        @SerializedName(value = "id", alternate = ["courtyard_id"])
        var id: String? = null

        @SerializedName("name")
        var name: String? = null

    }

}
