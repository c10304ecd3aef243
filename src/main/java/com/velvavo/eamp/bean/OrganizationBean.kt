/*
 * Maps one organization entry from JSON through Gson, pointing to its parent by both code and
 * name.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

class OrganizationBean {

    @SerializedName("orgIndexCode")
    var orgIndexCode: String? = null

    @SerializedName("orgName")
    var orgName: String? = null

    /**
     * Stays null when the key is missing.
     */
    @SerializedName("parentOrgIndexCode")
    var parentOrgIndexCode: String? = null

    @SerializedName("parentOrgName")
    var parentOrgName: String? = null
}
