/*
 * Carries one file to upload: its path, its name and, for images, the pixel width and height (0
 * otherwise); implements Serializable.
 */
package com.meltano.eamp.im.bean

import java.io.Serializable

class FileUploadBean(file: String, filename: String, app_width: Int, app_height: Int) : Serializable {

    var file: String //文件路径
    var filename: String //文件名
    var app_width: Int //如果是图片，则为图片的width,非图片为0
    var app_height: Int//如果是图片，则为图片的height 非图片为0

    init {
        this.file = file
        this.filename = filename
        this.app_width = app_width
        this.app_height = app_height
    }
}
