package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A place (office area, canteen, parking lot, car type...) as the logistics lists return it: an id
 * and a name. Screens pass it to each other as a Serializable extra; isChecked marks the place
 * chosen in the title list.
 */
class LocationPlaceBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null
) : Serializable {
    /**
     * Defaults to false; the checked state travels along when the bean is passed as a Serializable
     * extra.
     */
    var isChecked: Boolean = false
}
