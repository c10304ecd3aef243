package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A person registered for the programme, as the approval list returns it. sex: "1" man, "2" woman.
 * status: "0" approved, "1" waiting, "2" rejected, "3" stopped, "9" deleted. createTime is epoch
 * milliseconds.
 */
class ProgramApprovalBean : Serializable {
    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("name")
    var name: String? = null

    /**
     * A string, so compare with "1" or "2", not with numbers.
     */
    @SerializedName("sex")
    var sex: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("idcard")
    var idcard: String? = null

    @SerializedName("phone")
    var phone: String? = null

    /**
     * "0" means approved, not waiting; compare the strings as they stand.
     */
    @SerializedName("status")
    var status: String? = null

    /**
     * Epoch milliseconds; stays 0 when the answer leaves it out.
     */
    @SerializedName("createTime")
    var createTime: Long = 0L
}
