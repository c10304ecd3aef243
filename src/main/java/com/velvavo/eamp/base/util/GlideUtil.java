/*
 * Loads images into ImageViews through Glide, and builds circular text-badge bitmaps. Each load
 * method returns at once when the view is null. Otherwise it caches the decoded result on disk and
 * can add a placeholder or a circular crop done by GlideCircleTransform. getWordRoundIcon paints a
 * centered word on a colored square and then masks it to a circle. getInstance hands out one
 * lazily created instance.
 */
package com.velvavo.eamp.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideUtil {
    /**
     * DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than the
     * original data.
     */
    public void loadImage(Context context, String url, ImageView view){
        if(view==null){
            return;
        }
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    /**
     * The application context ties the request to the application's lifetime instead of that of
     * the caller's screen.
     */
    public void loadImageLocal(Context context,String url,ImageView view){
        if(view==null){
            return;
        }
        Glide.with(context.getApplicationContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    /**
     * Same behavior as the overload at the end of this group; only the argument order differs.
     */
    public void loadImage(Context context, int resourceId, String url, ImageView view){
        if(view==null){
            return;
        }
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(resourceId)
                .into(view);
    }

    /**
     * The context handed to GlideCircleTransform is not used by it.
     */
    public void loadCircleImage(Context context, int resourceId, String url, ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(url)
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(resourceId)
                .into(view);
    }

    public void loadImage(Context context, String url, ImageView view, int resourceId){
        if(view==null){
            return;
        }
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(resourceId)
                .into(view);
    }

    private static GlideUtil bitmapUtils;

    public static GlideUtil getInstance() {

        if (bitmapUtils == null) {
            bitmapUtils = new GlideUtil();
        }
        return bitmapUtils;
    }

    // 圆形图片变换
    class GlideCircleTransform extends BitmapTransformation {

        /**
         * The context argument is ignored.
         */
        public GlideCircleTransform(Context context) {
        }

        /**
         * outWidth and outHeight are ignored; the result's side equals the source's shorter side.
         */
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(@NonNull BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // Takes the centered square: for a 200x100 source, size is 100, x is 50 and y is 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled bitmap of the right size when one is available, or else creates a
            // new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // For a side of 100, the disc has radius 50 and is centered at (50, 50).
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        /**
         * Adds nothing to the cache key.
         */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    /**
     * 获取生成圆型文字图片
     *
     * @return 图片
     */
    public static synchronized Bitmap getWordRoundIcon(Context context, String wordStr, int bgColor, int wordColor, int width, int wordSize) {
        // Width is converted from dp to pixels for both sides, so the icon is square: 40 dp at
        // density 2.0 gives 80 px. wordSize is scaled as sp.
        float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        float ws = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wordSize, context.getResources().getDisplayMetrics());

        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(ws);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // wordColor and bgColor are color resource IDs, not color values.
        paint.setColor(ContextCompat.getColor(context, wordColor));

        // 文字
        //注意：下面求出的是基于baseLine为0的基线到上下左右的距离
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, because it lies above the baseline.
        float top = fontMetrics.ascent;//为基线到字体上边框的距离
        float bottom = fontMetrics.descent;//为基线到字体下边框的距离

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(context, bgColor));

        // Baseline y is (h - ascent - descent) / 2, which centers the glyphs vertically. With h
        // 80, ascent -20 and descent 5, the baseline is 47.5, so the text spans 27.5 to 52.5
        // around the center at 40.
        canvas.drawText(wordStr, w / 2, (h - top - bottom) / 2, paint);
        canvas.save();
        canvas.restore();

        // Integer division runs before the float conversion, so a width of 81 gives radius 40.
        float radius = bitmap.getWidth() / 2;
        // The circle lies inside the bitmap, so the REPEAT tiling is never reached.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Bitmap circleImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleImage);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setShader(shader);
        circleCanvas.drawCircle(radius, radius, radius, circlePaint);

        circleCanvas.save();
        circleCanvas.restore();

        return circleImage;
    }
}
