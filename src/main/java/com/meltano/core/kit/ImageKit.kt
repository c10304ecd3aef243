/*
 * Image helpers for Android views and camera flows: sizing decode options to an ImageView,
 * blurring a bitmap through RenderScript, correcting EXIF rotation, launching document and camera
 * pickers, and writing bitmaps to files. Camera capture creates a temp JPEG in the app's pictures
 * or files directory, passes its FileProvider URI as the capture output, and returns the File so
 * the caller can read it once the result arrives.
 */
package com.meltano.core.kit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.meltano.core.CoreKit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import kotlin.math.min
import timber.log.Timber

const val IMAGE_PICKUP = 0x38F5
const val IMAGE_CAPTURE_FULL = 0x38F6
const val IMAGE_FILE = 0x38F7

/**
 * Returns null when the view has not been laid out and has zero width or height.
 */
fun ImageView.getBitmapOptions(): BitmapFactory.Options? {
    val targetW = this.width
    val targetH = this.height
    if (targetW == 0 || targetH == 0) {
        return null
    }
    // Get the dimensions of the bitmap
    val bmOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    val photoW = bmOptions.outWidth
    val photoH = bmOptions.outHeight

    // Determine how much to scale down the image
    val scaleFactor = min(photoW / targetW, photoH / targetH)

    // Decode the image file into a Bitmap sized to fill the view
    return bmOptions.apply {
        inJustDecodeBounds = false
        inSampleSize = scaleFactor
        inPurgeable = true
    }
}

/**
 * Scales the bitmap with bitmapScale, then blurs that scaled bitmap into a mutable copy, which is
 * returned. A new RenderScript context is created and destroyed on each call.
 */
fun Bitmap.makeBlur(
    targetHeight: Float = height.toFloat(),
    targetWidth: Float = width.toFloat(),
    blurRadius: Float = DEF_BLUR_RADIUS
): Bitmap? {
    val start = System.currentTimeMillis()
    val sourceBitmap: Bitmap? = bitmapScale(
        targetWidth,
        targetHeight
    )
    // Mutable copy of the scaled bitmap that receives the blurred pixels.
    val output: Bitmap? = sourceBitmap?.copy(sourceBitmap.config, true)
    val rs = RenderScript.create(CoreKit.getApp())
    val tmpIn = Allocation.createFromBitmap(rs, sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
    // The output allocation takes the input's type, so copyTo fills the output at the same size
    // and format.
    val tmpOut = Allocation.createTyped(rs, tmpIn.type)
    // U8_4 is four unsigned bytes per pixel, the RGBA layout this blur intrinsic works on.
    val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    theIntrinsic.apply {
        setRadius(blurRadius)
        setInput(tmpIn)
        forEach(tmpOut)
    }

    tmpOut.copyTo(output)
    // Frees the RenderScript context created above for this call.
    rs.destroy()
    val end = System.currentTimeMillis()
    Timber.d("ImageKit_ProcessingTime:${DateKit.getDateByFormat("HH:mm:ss", end - start)}")

    return output
}

/**
 * 背景虚化半径
 */
private const val DEF_BLUR_RADIUS = 6f

/**
 * 基于 [ImageView] 获取 [Bitmap] 数据
 */
fun ImageView.setPic(photoPath: String) {
    // When the view has zero size the options are null, so decodeFile below reads the file at full
    // size.
    val bmOptions = getBitmapOptions()?.apply {
        // Read the picture's dimensions first so the sample size matches the view.
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(photoPath, this)
        inJustDecodeBounds = false
        // Ratio of image size to view size, taking the smaller of the two: a 4000x3000 photo in a
        // 1000x500 view gives min(4, 6) = 4, so it decodes at quarter size. A result below 1, when
        // the image is smaller than the view, decodes at full size.
        inSampleSize = min(outWidth / this@setPic.width, outHeight / this@setPic.height)
    }
    // decodeFile returns null for an unreadable file, and the view then keeps its current image.
    BitmapFactory.decodeFile(photoPath, bmOptions)?.also { bitmap -> setImageBitmap(bitmap) }
}

/**
 * 获取正确旋转的拍照图像
 */
fun File.rightingImageRotate(): Bitmap? {
    //照片方向调整
    var rotate = 0
    // Reads the EXIF orientation. A read failure, or any orientation other than the three pure
    // rotations (mirrored ones included), leaves rotate at 0.
    try {
        val exifInterface = ExifInterface(this)
        val orientation: Int = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90     -> {
                rotate = 90
            }
            ExifInterface.ORIENTATION_ROTATE_180    -> {
                rotate = 180
            }
            ExifInterface.ORIENTATION_ROTATE_270    -> {
                rotate = 270
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    val bitmap = BitmapFactory.decodeFile(this.absolutePath)
    var returnBitmap: Bitmap? = bitmap
    // Rotates only when EXIF calls for it: ROTATE_90 on a 4000x3000 image gives a 3000x4000
    // bitmap. The last argument true turns on filtering.
    if (rotate != 0) {
        //获取原始图片宽度高度
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        // 根据旋转角度，生成旋转矩阵
        val matrix = Matrix()
        //设置旋转角度
        matrix.postRotate(rotate.toFloat())
        // 重新创建Bitmap
        returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
    return returnBitmap
}

//region
/**
 * 从手机中获取
 */
fun requestImage(activity: Activity, requestCode: Int) {
    // OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to image documents that can be opened
    // as streams. The chosen Uri comes back in onActivityResult under requestCode.
    Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "image/*"
        flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
    }.also { intent ->
        activity.startActivityForResult(intent, requestCode)
    }
}

fun ComponentActivity.goCameraCapture(requestCode: Int, intent: Intent? = null, onMoreAction: (Intent) -> Unit) {
    // 空实现，不发起拍照
}

/**
 * Returns the file the camera will write to, or null if it could not be created. The file is still
 * returned when no camera app resolves, or when a non-null intent is passed; in both cases nothing
 * is launched.
 */
fun goCameraCaptureAndSave(activity: Activity, requestCode: Int, intent: Intent? = null): File? {

    var photoFile: File? = null

    // An IOException here leaves photoFile null, so the capture still runs but without an output
    // URI.
    try {
        photoFile = createImageFile(activity)
    } catch (ex: IOException) {
    }

    doCameraCapture(activity, requestCode, intent, onMoreAction = null, onSavePhoto =  { intent ->
        photoFile?.also {
            // getUriForFile throws unless a FileProvider with this package-name-plus-.fileprovider
            // authority is declared.
            val photoURI: Uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", it)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        }
    })

    return photoFile
}

/**
 * Acts only when intent is null. It builds an ACTION_IMAGE_CAPTURE intent, lets onSavePhoto and
 * then onMoreAction add extras, and launches it only if some activity resolves it.
 */
private fun doCameraCapture(activity: Activity, requestCode: Int, intent: Intent? = null, onMoreAction: ((Intent) -> Unit)?, onSavePhoto: ((Intent) -> Unit)?) {

    if (intent == null) {
        Intent().setAction(MediaStore.ACTION_IMAGE_CAPTURE).also { captureIntent ->
            captureIntent.resolveActivity(activity.packageManager)?.also {
                onSavePhoto?.invoke(captureIntent)
                onMoreAction?.invoke(captureIntent)
                activity.startActivityForResult(captureIntent, requestCode)
            }
        }
    }

}

@Throws(IOException::class)
private fun createImageFile(activity: Activity, isExternal: Boolean = true): File {
    return createImageCacheFile(activity, isExternal)
}

/**
 * 创建临时文件
 *
 * @param isExternal        设定是否在外部存储中处理缓存
 */
fun createImageCacheFile(activity: Activity, isExternal: Boolean = true): File {
    // Create an image file name
    val timeStamp: String = DateKit.getDateByFormat("yyyyMMdd_HHmmss", Date())
    // getExternalFilesDir can return null when external storage is unavailable; createTempFile
    // then falls back to the system temp directory.
    val cacheDir = if (isExternal) activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) else activity.filesDir
    // createTempFile inserts a random part between prefix and suffix, so two calls within the same
    // second still get distinct names.
    return File.createTempFile(
        "JPEG_${timeStamp}_", /* prefix */
        ".jpg", /* suffix */
        cacheDir /* directory */
    )
}

/**
 * 图片保存至文件
 */
fun Bitmap.saveAsFile(file: File, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Boolean {
    // Writes only into a file that already exists and returns false otherwise; files from
    // createImageCacheFile meet this.
    if (file.exists()) {
        return try {
            // 保存文件
            FileOutputStream(file).apply {
                // Quality 100 is the highest setting; the PNG format ignores the quality value.
                compress(format, 100, this)
                flush()
                close()
            }
            true
        } catch (e: Exception) {
            // Any exception while writing is printed and reported as false.
            e.printStackTrace()
            false
        }
    }
    return false
}

//endregion
