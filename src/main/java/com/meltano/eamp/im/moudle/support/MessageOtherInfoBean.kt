/*
 * Gson-serializable holder for the file and media details attached to a message. Each property is
 * bound to a JSON key through SerializedName. Only file, fileUrl and fileName default to empty
 * strings; the rest default to null.
 */
package com.meltano.eamp.im.moudle.support

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MessageOtherInfoBean : Serializable {
    @SerializedName("file")
    var file: String = ""
    @SerializedName("fileSize")
    var fileSize: Long? = null
    @SerializedName("fileType")
    var fileType: String? = null
    @SerializedName("fileUrl")
    var fileUrl: String = ""
    @SerializedName("fileName")
    var fileName: String = ""
    @SerializedName("fileId")
    var fileId: String? = null
    @SerializedName("width")
    var width: Int? = null
    @SerializedName("height")
    var height: Int? = null

    /**
     * These JSON keys use snake case, unlike the property names. msg_device matches the key that
     * sendMessageToService adds to outgoing content.
     */
    @SerializedName("app_length")
    var appLength: String? = null
    @SerializedName("msg_device")
    var msgDevice: String? = null
}
