/*
 * Describes one camera by index code, name, config flag and port. All four values are kept as
 * strings.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MonitorBean : Serializable {
    @SerializedName("cameraIndexCode")
    var cameraIndexCode: String? = null
    @SerializedName("cameraName")
    var cameraName: String? = null
    @SerializedName("configFlag")
    var configFlag: String? = null
    @SerializedName("port")
    var port: String? = null

}
