package com.velvavo.eamp.base.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import com.velvavo.eamp.base.application.MyApplicationWrapper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap helpers: scaled decoding, Base64 encoding, saving to a file and uniform scaling.
 */
object BitmapUtil {

    private const val SMALL_WIDTH = 480
    private const val SMALL_HEIGHT = 800

    /**
     * Decodes the image at path scaled down (by powers of two) to about 480x800; null when the
     * path is blank or not an image.
     */
    @JvmStatic
    fun getSmallBitmap(path: String?): Bitmap? {
        if (path.isNullOrBlank()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this fills only outWidth and outHeight and allocates no
        // pixels.
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        // Doubles while the halved image still covers 480x800, so the result never goes below
        // that. A 3000x4000 photo gets 4, which decodes to 750x1000. A file that is not an image
        // leaves sizes below the limits, so the loop does not run and the second decode returns
        // null.
        while (options.outHeight / (sampleSize * 2) >= SMALL_HEIGHT && options.outWidth / (sampleSize * 2) >= SMALL_WIDTH) {
            sampleSize *= 2
        }
        options.inSampleSize = sampleSize
        // Must be cleared, or the second decode also returns only bounds and no bitmap.
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * JPEG-encodes the bitmap and returns it as Base64 text; null for a null bitmap.
     */
    @JvmStatic
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        val out = ByteArrayOutputStream()
        // JPEG has no alpha, so transparent areas are lost. Base64.DEFAULT adds line breaks to the
        // text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache folder and returns the file.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap): File {
        val context = MyApplicationWrapper.getContext()
        // externalCacheDir is null when external storage is unavailable.
        val dir = context.externalCacheDir ?: context.cacheDir
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        // use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /**
     * 将图片等比缩放到 maxWidth x maxHeight 以内（标题栏菜单图标用）；图片无尺寸时返回 null
     */
    @JvmStatic
    fun uniformScale(maxWidth: Int, maxHeight: Int, drawable: BitmapDrawable): Drawable? {
        val bitmap = drawable.bitmap ?: return null
        if (bitmap.width <= 0 || bitmap.height <= 0) return null
        // The smaller ratio keeps both sides within bounds. For example, 200x100 into 48x48 gives
        // min(0.24, 0.48) = 0.24, which is 48x24.
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        // createScaledBitmap rejects a size of zero, which a very thin image could round down to.
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        return BitmapDrawable(Resources.getSystem(), Bitmap.createScaledBitmap(bitmap, width, height, true))
    }
}
