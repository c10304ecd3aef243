/*
 * Hands out the last camera temp photo once, clearing it when read.
 */
package com.meltano.core.kit

import java.io.File

/**
 * 通过该接口获取相机拍照时产生的文件路径
 */
interface CameraCaptureInf {

    var cameraTempPhoto: File?

    fun userCameraImage(): File? {
        val personImage = cameraTempPhoto
        cameraTempPhoto = null
        return personImage
    }

}
