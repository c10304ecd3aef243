/*
 * Runs a one-image pick as a chain of activity results on the owning screen. openCameraCapture and
 * requestImageCapture start the request, and the screen passes its results to onActivityResult,
 * which routes them by request code. Camera and gallery results meet in chosen, which either hands
 * the file to the listener or starts a square crop into a new file whose result comes back as
 * REQUEST_CROP. captureFile and cropFile carry state between the start and the result, so one
 * ImageChoose must handle both.
 */
package com.velvavo.eamp.base.util

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.velvavo.eamp.base.activity.BaseActivity
import java.io.File

/**
 * Picks one image for a screen: from the camera (openCameraCapture) or the gallery
 * (requestImageCapture), optionally followed by the system crop screen. The screen forwards its
 * onActivityResult here; the chosen file goes to the listener.
 */
class ImageChoose(
    private val activity: BaseActivity<*>,
    private val listener: OnFileChooseListener,
    private val isCrop: Boolean
) {

    /**
     * Photo being taken, then the crop output when cropping.
     */
    private var captureFile: File? = null
    /**
     * Crop output, read back when REQUEST_CROP returns.
     */
    private var cropFile: File? = null

    interface OnFileChooseListener {
        fun onFileChoose(file: File)
    }

    /**
     * Takes a photo with the camera app into a new file of the app's picture folder.
     */
    fun openCameraCapture() {
        val file = newImageFile("IMG_")
        captureFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the full image into the file, so the result intent's data is not read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(file))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * Picks an image from the gallery.
     */
    fun requestImageCapture() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        activity.startActivityForResult(intent, REQUEST_GALLERY)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result that is not OK, such as a cancel, ends the flow without calling the listener.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // With no file recorded, the result is ignored.
            REQUEST_CAMERA -> captureFile?.let { chosen(it) }
            REQUEST_GALLERY -> {
                // A result without a URI ends the flow.
                val uri = data?.data ?: return
                val path = FileUtils.getPath(activity, uri)
                if (path != null) {
                    chosen(File(path))
                } else {
                    // Content without a file path is copied into the app's folder first.
                    val file = newImageFile("PICK_")
                    activity.contentResolver.openInputStream(uri)?.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                    chosen(file)
                }
            }
            // A crop result goes straight to the listener and is never cropped again.
            REQUEST_CROP -> cropFile?.let { listener.onFileChoose(it) }
        }
    }

    private fun chosen(file: File) {
        if (isCrop) {
            startCrop(file)
        } else {
            listener.onFileChoose(file)
        }
    }

    /**
     * Square crop of the image through the system crop screen.
     */
    private fun startCrop(source: File) {
        val output = newImageFile("CROP_")
        cropFile = output
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uriOf(source), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // The cropped image is written to the output URI instead of being returned inside the
        // intent.
        intent.putExtra("return-data", false)
        val outputUri = uriOf(output)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // URIs in ClipData are also covered by the grant flags, so the crop app can write the
        // output.
        intent.clipData = ClipData.newRawUri("", outputUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP)
        } else {
            // No crop screen on this device: the image is used uncropped.
            listener.onFileChoose(source)
        }
    }

    private fun newImageFile(prefix: String): File {
        // Falls back to internal storage when external app storage is not available.
        val dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        if (!dir.exists()) dir.mkdirs()
        // The name is prefix + milliseconds + ".jpg", so two files with the same prefix made in
        // the same millisecond would share a name.
        return File(dir, prefix + System.currentTimeMillis() + ".jpg")
    }

    private fun uriOf(file: File): Uri {
        // From API 24, file URIs passed to other apps are refused, so a content URI from
        // FileProvider is used. The authority must match a provider declared as package name +
        // ".fileprovider".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    companion object {
        /**
         * The three codes must differ from each other and from the screen's own request codes so
         * onActivityResult can route them.
         */
        const val REQUEST_CAMERA = 14581
        const val REQUEST_GALLERY = 14582
        const val REQUEST_CROP = 6709
    }
}
