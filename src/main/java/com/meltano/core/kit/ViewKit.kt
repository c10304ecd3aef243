/*
 * Extension helpers for converting display units, looking up theme attributes and reshaping
 * bitmaps. Each shape helper draws a mask shape on a new ARGB_8888 canvas. It then draws the
 * source through SRC_IN, so only the source pixels inside the shape are kept.
 */
package com.meltano.core.kit

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextPaint
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * Multiplies by density without rounding; for example, 10 dip at density 2.0 gives 20f px.
 */
fun Context.dip2px(dip:Float) = (dip * this.resources.displayMetrics.density)
fun Context.px2dip(px:Int) = px / this.resources.displayMetrics.density
fun Resources.spToPix(sp:Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics)
/**
 * Ascent is negative, so descent minus ascent gives the full line height as a positive value.
 */
fun fontHeight(paint: TextPaint):Float{
	val fontMetrics = paint.fontMetrics
	return fontMetrics.descent - fontMetrics.ascent
}
fun Context.resolveThemeAttr(@AttrRes attrRes: Int):TypedValue{
	val theme = this.theme
	val typedValue = TypedValue()
	theme.resolveAttribute(attrRes, typedValue, true)
	return typedValue
}
fun Context.getColorAttr(@AttrRes attrColor:Int): Int {
	val resolveThemeAttr = resolveThemeAttr(attrColor)
	// A resourceId of 0 means the attribute holds an inline color value in data rather than a
	// reference to a color resource.
	return if (resolveThemeAttr.resourceId != 0) ContextCompat.getColor(this, resolveThemeAttr.resourceId) else resolveThemeAttr.data
}
fun Bitmap.bitmapScale(newWidth:Float, newHeight: Float, rota:Float = 0f):Bitmap{
	val width = this.width
	val height = this.height
	// Each axis is scaled separately, so the aspect ratio is not kept; for example, 100x50 scaled
	// to 200x200 gives factors of 2.0 and 4.0. The rotation is applied after scaling.
	val scaleHeight = (newHeight / height)
	val scaleWidth = (newWidth / width)
	val matrix = Matrix()
	matrix.postScale(scaleWidth, scaleHeight)
	matrix.postRotate(rota)
	return Bitmap.createBitmap(this,0,0,width, height, matrix, true)
}
/**
 * 构建圆形BitMap
 * */
fun Bitmap.makeCircle(width:Int):Bitmap{
	val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	val paint = Paint().apply {
		isAntiAlias = true
	}
	// The source is drawn unscaled at 0,0, so a bitmap larger than width is cropped to its
	// top-left square.
	canvas.drawCircle(width / 2f, width / 2f, width / 2f,paint)
	paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
	canvas.drawBitmap(this,0f, 0f, paint)
	return bitmap
}
/**
 * 构建圆角BitMap
 * */
fun Bitmap.makeRoundedRectangle(height:Int = this.height, width: Int = this.width, radius: Float):Bitmap{
	return makeRoundedRectangle(height, width, radius, radius)
}
/**
 * 构建圆角BitMap
 * */
fun Bitmap.makeRoundedRectangle(height:Int, width: Int, rx:Float, ry:Float):Bitmap{
	val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	val paint = Paint().apply {
		isAntiAlias = true
	}
	val rectF = RectF().apply {
		bottom = height.toFloat()
		right = width.toFloat()
	}
	// The rectangle spans 0,0 to width,height, and the source is not scaled to fit it.
	canvas.drawRoundRect(rectF, rx, ry, paint)
	paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
	canvas.drawBitmap(this,0f, 0f, paint)
	return bitmap
}
