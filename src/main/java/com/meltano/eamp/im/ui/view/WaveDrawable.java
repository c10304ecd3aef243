/*
 * Fills a wrapped image from the bottom up to the drawable's level, with a sine-shaped edge that
 * keeps sliding sideways. A repeating animator only moves the wave's horizontal offset and
 * invalidates. Level changes set the fill fraction mProgress, or a second reversing animator sets
 * it when indeterminate. draw builds the wave-bounded shape in an offscreen layer and draws the
 * image over it with SRC_IN, so only image pixels inside the shape stay. The image is drawn from a
 * bitmap the size of the bounds, and both animators stop while the drawable is hidden.
 */
package com.meltano.eamp.im.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Draws an image filled from the bottom up to its level (0..10000) with a moving wave edge: the
 * part of the image under the wave is drawn, the rest stays empty. When indeterminate, the level
 * rises and falls by itself.
 */
public class WaveDrawable extends Drawable {

    /**
     * Top of the Drawable level range; mProgress is level / MAX_LEVEL, so level 5000 fills half
     * the height.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * Pixel source; its bounds follow this drawable's bounds through onBoundsChange.
     */
    private final Drawable mImage;
    /**
     * Left at the default opaque colour: only its coverage matters, since SRC_IN then replaces it
     * with image pixels.
     */
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();

    /**
     * Pixels added to mWaveOffset on every animator frame, so the drift speed depends on the frame
     * rate, not on time.
     */
    private int mWaveSpeed = 5;
    /**
     * One full sine period in pixels; values below 1 are treated as 1 wherever they are used.
     */
    private int mWaveLength = 200;
    private int mWaveAmplitude = 20;
    /**
     * Horizontal phase in pixels, kept in [0, wave length).
     */
    private float mWaveOffset = 0;
    /**
     * Fill fraction from 0 (empty) to 1 (full).
     */
    private float mProgress = 0;
    private boolean mIndeterminate = false;

    private final ValueAnimator mWaveAnimator;
    private ValueAnimator mIndeterminateAnimator;

    public WaveDrawable(Context context, int imageRes) {
        mImage = context.getResources().getDrawable(imageRes);
        mWavePaint.setStyle(Paint.Style.FILL);
        mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mWaveAnimator = ValueAnimator.ofFloat(0, 1);
        mWaveAnimator.setDuration(1000);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is ignored, and each frame only advances and wraps the phase.
                // With length 200 and speed 5, an offset of 198 becomes 203 % 200 = 3.
                mWaveOffset = (mWaveOffset + mWaveSpeed) % Math.max(1, mWaveLength);
                invalidateSelf();
            }
        });
        // Started right away, so the wave moves even before setVisible is called.
        mWaveAnimator.start();
    }

    public void setWaveSpeed(int speed) {
        mWaveSpeed = speed;
    }

    public void setWaveLength(int length) {
        mWaveLength = length;
    }

    public void setWaveAmplitude(int amplitude) {
        mWaveAmplitude = amplitude;
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        if (indeterminate) {
            if (mIndeterminateAnimator == null) {
                // Made once and reused by later calls; REVERSE repeat takes progress from 0 to 1
                // and back, 2 s each way.
                mIndeterminateAnimator = ValueAnimator.ofFloat(0, 1);
                mIndeterminateAnimator.setDuration(2000);
                mIndeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mIndeterminateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                mIndeterminateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mProgress = (float) animation.getAnimatedValue();
                        invalidateSelf();
                    }
                });
            }
            mIndeterminateAnimator.start();
        } else if (mIndeterminateAnimator != null) {
            mIndeterminateAnimator.cancel();
            // Leaving indeterminate mode drops the animated fill and shows the stored level again.
            mProgress = getLevel() / (float) MAX_LEVEL;
            invalidateSelf();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // Restarts only what is not already running, so repeated visible calls don't restart
            // the wave.
            if (!mWaveAnimator.isStarted()) {
                mWaveAnimator.start();
            }
            if (mIndeterminate && mIndeterminateAnimator != null && !mIndeterminateAnimator.isStarted()) {
                mIndeterminateAnimator.start();
            }
        } else {
            // Hidden drawables stop invalidating themselves every frame.
            mWaveAnimator.cancel();
            if (mIndeterminateAnimator != null) {
                mIndeterminateAnimator.cancel();
            }
        }
        return changed;
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (!mIndeterminate) {
            // In indeterminate mode the level is still stored by Drawable and is picked up again
            // by setIndeterminate(false). Out-of-range levels are clamped, so -5 gives 0 and 12000
            // gives 1.
            mProgress = Math.max(0, Math.min(MAX_LEVEL, level)) / (float) MAX_LEVEL;
            invalidateSelf();
        }
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mImage.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) return;
        // Bounds 0..400 tall with progress 0.25 give waterY = 400 - 100 = 300.
        float waterY = b.bottom - b.height() * mProgress;
        mWavePath.reset();
        mWavePath.moveTo(b.left, b.bottom);
        mWavePath.lineTo(b.left, waterY);
        float length = Math.max(1, mWaveLength);
        // The edge is sampled every 2 px from left to right. With length 200, a point 50 px in is
        // a quarter period, so sin is 1 and the edge sits amplitude pixels below waterY.
        for (int x = b.left; x <= b.right; x += 2) {
            double angle = 2 * Math.PI * (x - b.left + mWaveOffset) / length;
            // The edge is flat at empty and full, so 0 draws nothing and 1 covers the whole image.
            float amplitude = (mProgress <= 0f || mProgress >= 1f) ? 0 : mWaveAmplitude;
            mWavePath.lineTo(x, (float) (waterY + amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(b.right, b.bottom);
        mWavePath.close();

        // The offscreen layer makes SRC_IN combine the image with the wave shape only, not with
        // what is already on the canvas; restoreToCount then composites the result back.
        int save = canvas.saveLayer(b.left, b.top, b.right, b.bottom, null);
        canvas.drawPath(mWavePath, mWavePaint);
        Bitmap bitmap = imageBitmap(b);
        canvas.drawBitmap(bitmap, b.left, b.top, mImagePaint);
        canvas.restoreToCount(save);
    }

    /**
     * Image rendered at the current bounds size; reused until the size changes.
     */
    private Bitmap mCache;

    private Bitmap imageBitmap(Rect b) {
        // The bitmap is drawn unscaled at the bounds' corner, so a BitmapDrawable's own bitmap is
        // used only when it exactly matches the bounds size.
        if (mImage instanceof BitmapDrawable && ((BitmapDrawable) mImage).getBitmap() != null
                && ((BitmapDrawable) mImage).getBitmap().getWidth() == b.width()
                && ((BitmapDrawable) mImage).getBitmap().getHeight() == b.height()) {
            return ((BitmapDrawable) mImage).getBitmap();
        }
        if (mCache == null || mCache.getWidth() != b.width() || mCache.getHeight() != b.height()) {
            mCache = Bitmap.createBitmap(b.width(), b.height(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mCache);
            // Bounds are set to the origin to render into the cache, then put back to the real
            // bounds.
            mImage.setBounds(0, 0, b.width(), b.height());
            mImage.draw(c);
            mImage.setBounds(b);
        }
        return mCache;
    }

    @Override
    public int getIntrinsicWidth() {
        return mImage.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mImage.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter act on the image only; the wave paint just gives coverage.
        mImagePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mImagePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The unfilled area is transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
