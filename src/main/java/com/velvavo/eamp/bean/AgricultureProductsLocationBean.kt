package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One administrative division (province, city or county) of the product origin picker.
 */
class AgricultureProductsLocationBean : Serializable {
    /**
     * Code and name default to empty strings, so a missing key reads as "".
     */
    @SerializedName("code")
    var code: String = ""

    @SerializedName("name")
    var name: String = ""
}
