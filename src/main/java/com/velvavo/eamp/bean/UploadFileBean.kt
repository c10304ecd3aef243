package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One uploaded file as the upload paths answer it.
 */
class UploadFileBean : Serializable {
    /**
     * Keys differ from ProductUploadImageBean's name, url and type, so the two cannot read the
     * same JSON.
     */
    @SerializedName("fileName")
    var fileName: String? = null

    @SerializedName("fileUrl")
    var fileUrl: String? = null

    @SerializedName("fileType")
    var fileType: String? = null
}
