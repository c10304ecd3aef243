/*
 * Supplies a Glide bitmap transformation that turns a picture into a circle with an optional ring.
 * transform() paints the picture's centred square through a shader, and equals(), hashCode() and
 * updateDiskCacheKey() all build on the same two fields so Glide caches results of different ring
 * settings apart.
 */
package creator.eamp.cc.circle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import core.eamp.cc.base.utils.DisplayUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops a picture to a circle (the centred square of its shorter side) with a ring of the given
 * width in dp and colour around it.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context, float borderWidthDp, int borderColor) {
        // Converted to pixels at construction, so the cache key holds pixels, not dp.
        this.borderWidth = DisplayUtil.dp2px(context, borderWidthDp);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 300x200 picture gives size 200, x=50 and y=0, keeping its centred 200x200
        // square.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        // The result takes the square's size from Glide's pool; outWidth and outHeight are not
        // used.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // Picture and ring share the radius r minus half the border, so the stroke's outer edge
        // meets the bitmap edge; size 200 with a 4 px border draws radius 98, the stroke covering
        // 96 to 100.
        canvas.drawCircle(r, r, r - borderWidth / 2f, paint);
        if (borderWidth > 0) {
            Paint border = new Paint();
            border.setAntiAlias(true);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + borderWidth + "_" + borderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + borderWidth + "_" + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
