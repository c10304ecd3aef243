/*
 * Wraps Glide to load images into ImageViews, to download them as files and to draw round icons
 * that show a word. One shared instance comes from getInstance. The loaders return at once when
 * the ImageView is null, and they cache the source bytes on disk. getWordRoundIcon paints the text
 * on a square bitmap, then draws that bitmap through a shader into a circle. GlideCircleTransform
 * does the same circle masking on a centered square crop of a Glide bitmap.
 */
package core.eamp.cc.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.security.MessageDigest

/**
 * glide 图片下载工具类
 */
class GlideUtil {

    companion object {
        /**
         * Created by the first getInstance call and then returned to every later caller.
         */
        private var bitmapUtils: GlideUtil? = null

        @JvmStatic
        fun getInstance(): GlideUtil {
            if (bitmapUtils == null) {
                bitmapUtils = GlideUtil()
            }
            return bitmapUtils!!
        }
    }

    /**
     * defaultImg is shown while loading and on failure; asBitmap decodes a static bitmap before
     * the circle crop.
     */
    fun loadCircleImage(mContext: Context, defaultImg: Int, imageUrl: String? , imageView: ImageView?) {
        if (imageView==null){
            return
        }
        // DATA caches the downloaded source bytes, so the circle crop is applied again on each
        // load from cache.
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).circleCrop()
        Glide.with(mContext).asBitmap().load(imageUrl)
            .apply(options)
            .placeholder(defaultImg).error(defaultImg).into(imageView)
    }

    @JvmOverloads
    fun loadImage(mContext: Context, imageUrl: String? , imageView: ImageView?,resId:Int=0) {
        if (imageView==null){
            return
        }
        @SuppressLint("CheckResult")
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
        Glide.with(mContext).load(imageUrl)
            .apply(options)
            .placeholder(resId)
            .into(imageView)
    }

    /**
     * Like loadImage with a placeholder, for callers that pass the placeholder first.
     */
    fun loadImage(mContext: Context, defaultImg: Int, imageUrl: String?, imageView: ImageView?) {
        // Only reorders the arguments into the resId slot of the other overload.
        loadImage(mContext, imageUrl, imageView, defaultImg)
    }

    /**
     * Loads a local file through the application context, so the request does not follow an
     * activity's lifecycle.
     */
    fun loadImageLocal(mContext: Context, imagePath: String?, imageView: ImageView?) {
        loadImage(mContext.applicationContext, imagePath, imageView)
    }

    /**
     * Calling get() on the returned future blocks until Glide has the file, so it belongs off the
     * main thread; the 500 defaults apply only to Kotlin callers.
     */
    fun downloadFile(mContext:Context, imageUrl: String?, width: Int=500, height: Int=500): FutureTarget<File> {
        return Glide
            .with(mContext)
            .asFile()
            .load(imageUrl)
            .submit(width, height);
    }

    //生成文字图标
    @Synchronized
    fun getWordRoundIcon(context: Context, word: String?, backgroundColor: Int, textColor: Int,
                         imageSizeWithDP: Int, textSizeWithSP: Int): Bitmap? {
        // Example: 40dp at density 2.0 gives 80f px, and so an 80x80 bitmap.
        val imageSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            imageSizeWithDP * 1f, context.resources.displayMetrics
        )
        val imageSize = imageSizePx.toInt()
        val iconBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DEV_KERN_TEXT_FLAG)
        //设置文字大小
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, textSizeWithSP * 1f,
            context.resources.displayMetrics
        )
        //设置文字居中显示
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.DEFAULT_BOLD
        //设置文字颜色
        paint.color = ContextCompat.getColor(context, textColor)
        val fontMetrics = paint.fontMetrics
        val canvas = Canvas(iconBitmap)
        canvas.save()
        canvas.drawColor(ContextCompat.getColor(context, backgroundColor))
        //设置文字，X,Y轴距离
        val textX = imageSizePx / 2F
        // Ascent is negative, so this centers the glyph box vertically: with size 80, ascent -20
        // and descent 5, the baseline is 47.5 and the box spans 27.5 to 52.5, centered on 40.
        val textY = ((imageSizePx - fontMetrics.ascent - fontMetrics.descent) / 2F)
        // word must not be null, or this throws; text wider than the bitmap is cut off at the
        // edges.
        canvas.drawText(word!!, textX, textY, paint)
        canvas.restore()
        //  新建一个相同大小的新的画布
        val roundWidth: Int = iconBitmap.width
        // Integer half: 80 gives 40, and 81 also gives 40.
        val radius = roundWidth / 2

        val bitmapShader =
            BitmapShader(iconBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        val roundBitmap = Bitmap.createBitmap(roundWidth, iconBitmap.height, Bitmap.Config.ARGB_8888)
        val roundCanvas = Canvas(roundBitmap)
        roundCanvas.save()
        val roundPaint = Paint()
        roundPaint.isAntiAlias = true
        roundPaint.shader = bitmapShader
        // Pixels outside the circle stay transparent, because roundBitmap starts fully
        // transparent.
        roundCanvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), roundPaint)
        roundCanvas.restore()
        return roundBitmap

    }

    /**
     * Glide transformation that turns the shorter side of the input into a round bitmap.
     */
    class GlideCircleTransform(context: Context) : BitmapTransformation() {
        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // circleCrop always returns a bitmap, so the !! does not throw; outWidth and outHeight
            // are not used.
            return circleCrop(pool, toTransform)!!
        }

        private fun circleCrop(pool: BitmapPool, source: Bitmap): Bitmap? {
            val size = source.width.coerceAtMost(source.height)
            // Example: a 300x200 source gives size 200, x=50 and y=0.
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2

            // centered square cut of the source
            val squared = Bitmap.createBitmap(source, x, y, size, size)

            val result = pool[size, size, Bitmap.Config.ARGB_8888]
            val canvas = Canvas(result)

            val paint = Paint()
            paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            // Using a float keeps the center exact for odd sizes: 101 gives 50.5.
            val r = size / 2f
            canvas.drawCircle(r, r, r, paint)
            return result
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

        fun getId(): String {
            return javaClass.name
        }
    }

}
