/*
 * Holds one access-control person's details, filled by Gson from JSON keys that match the property
 * names, and is Serializable.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Details of one access-control person (doorcontrol/getPersonDetail). gender: "1" man, "2" woman.
 */
class AccessPersonDetail : Serializable {
    /**
     * personId is private and exposed only through getPersonId, so other code can read it but not
     * change it; Gson still sets it by reflection.
     */
    @SerializedName("personId")
    private var personId: String? = null

    @SerializedName("personName")
    var personName: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("certificateNo")
    var certificateNo: String? = null

    @SerializedName("phoneNo")
    var phoneNo: String? = null

    @SerializedName("orgIndexCode")
    var orgIndexCode: String? = null

    @SerializedName("orgPathName")
    var orgPathName: String? = null

    @SerializedName("personPhotoIndexCode")
    var personPhotoIndexCode: String? = null

    fun getPersonId(): String? = personId
}
