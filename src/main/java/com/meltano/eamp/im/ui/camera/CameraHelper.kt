/*
 * Picks camera sizes, opens cameras by facing direction and builds timestamped output paths, all
 * as stateless functions on a singleton. getOptimalVideoSize accepts only sizes that both the
 * video list and the preview list allow, and it prefers the target aspect ratio.
 * getOutputMediaFile checks storage, prepares the output directory and chooses the extension from
 * the media type code.
 */
package com.meltano.eamp.im.ui.camera

import android.hardware.Camera
import android.os.Environment
import android.util.Log

import com.velvavo.eamp.base.application.MyApplicationWrapper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CameraHelper {


    /**
     * Type codes for getOutputMediaFile; any other value makes it return null.
     */
    val MEDIA_TYPE_IMAGE = 1
    val MEDIA_TYPE_VIDEO = 2

    /**
     * Returns the size whose height is closest to h, among sizes whose width/height is within 0.1
     * of w/h and that also appear in previewSizes. For w=1280 and h=720 (ratio 1.78), 640x480
     * (ratio 1.33) is skipped, 1920x1080 scores 360, and 1280x720 scores 0 and wins. On a tie the
     * earlier size is kept, because the comparison is strict. The result is null when no candidate
     * is also a preview size.
     */
    fun getOptimalVideoSize(supportedVideoSizes: List<Camera.Size>?, previewSizes: List<Camera.Size>, w: Int, h: Int): Camera.Size? {
        val ASPECT_TOLERANCE = 0.1
        val targetRatio = w.toDouble() / h
        var optimalSize: Camera.Size? = null
        var minDiff = java.lang.Double.MAX_VALUE

        // Supported video sizes list might be null, it means that we are allowed to use the preview
        // sizes
        val videoSizes: List<Camera.Size>
        videoSizes = supportedVideoSizes ?: previewSizes
        for (size in videoSizes) {
            val ratio = size.width.toDouble() / size.height
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue
            if (Math.abs(size.height - h) < minDiff && previewSizes.contains(size)) {
                optimalSize = size
                minDiff = Math.abs(size.height - h).toDouble()
            }
        }

        // Cannot find the one match the aspect ratio.
        // Ignore the requirement.

        if (optimalSize == null) {
            minDiff = java.lang.Double.MAX_VALUE
            for (size in videoSizes) {
                if (Math.abs(size.height - h) < minDiff && previewSizes.contains(size)) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - h).toDouble()
                }
            }
        }
        return optimalSize
    }

    fun getDefaultCameraInstance(): Camera {
        return Camera.open()
    }

    fun getDefaultBackFacingCameraInstance(): Camera? {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
    }

    fun getDefaultFrontFacingCameraInstance(): Camera? {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)
    }

    private fun getDefaultCamera(position: Int): Camera? {

        // Find the total number of cameras available
        val mNumberOfCameras = Camera.getNumberOfCameras()

        // Find the first camera facing the requested direction
        val cameraInfo = Camera.CameraInfo()
        // The first camera id whose facing matches is opened. Null is returned when none matches,
        // including when there are no cameras.
        for (i in 0 until mNumberOfCameras) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == position) {
                return Camera.open(i)
            }
        }

        return null
    }

    /**
     * Only a path is built here; no file is created. Images and videos share the EAMP/video
     * directory, and names have one-second resolution, so two calls of the same type within one
     * second give the same path.
     */
    fun getOutputMediaFile(type: Int): File? {
        val state = Environment.getExternalStorageState()
        if (!state.equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
            return null
        }


        val mediaStorageDir = File(MyApplicationWrapper.getContext().getExternalFilesDir(null).toString() + "/EAMP/video")

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("CameraSample", "failed to create directory")
                return null
            }
        }


        // Remove empty leftover files from the storage directory
        val files = mediaStorageDir.listFiles()
        // Every zero-length file in the directory is deleted before the new name is made. Matches
        // are collected first and deleted in a second loop. When listFiles returns null, this
        // cleanup is skipped.
        if (files != null) {
            val fs = ArrayList<File>()

            for (f in files) {
                if (f.length() == 0L) {
                    fs.add(f)
                }
            }

            for (f in fs) {
                f.delete()
            }
        }

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val mediaFile: File?
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = File(mediaStorageDir.path + File.separator + "VID_" + timeStamp + ".mp4")
        } else {
            return null
        }

        return mediaFile
    }

}
