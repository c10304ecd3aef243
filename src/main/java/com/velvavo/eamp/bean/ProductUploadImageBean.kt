package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An image of a farm product: a local path before upload, or the uploaded file's url. Sent as an
 * entry of the product's attachmentList.
 */
class ProductUploadImageBean(
    @SerializedName("name")
    var fileName: String?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("type")
    var type: String?
) : Serializable
