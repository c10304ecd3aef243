/*
 * A View that plays a GIF from a raw resource with android.graphics.Movie. setGifResource decodes
 * the GIF and asks for a new layout and a redraw. onMeasure sizes the view to the GIF plus
 * padding. Each onDraw picks the frame from the elapsed uptime, draws it scaled to fit and
 * centred, and then asks for the next frame while the view is visible. mMovieStart holds the time
 * of the first drawn frame; zero means playback has not started yet.
 */
package com.meltano.eamp.im.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop (decoded with android.graphics.Movie) while the view is visible.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mMovieStart = 0;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie frames are drawn through a software layer rather than the hardware-accelerated
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Decodes the GIF in the raw resource resId and starts playing it from its first frame.
     */
    public void setGifResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        mMovie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (Exception ignored) {
        }
        // Setting the start back to zero makes the next onDraw restart the GIF from its first
        // frame.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            // The GIF size plus padding is only a wish: a 100x80 GIF with 8 px padding on each
            // side asks for 116x96, but resolveSize lets an exact or smaller parent spec win.
            setMeasuredDimension(resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A zero duration, as with a single-frame GIF, is replaced by 1000 so the modulo below
        // never divides by zero.
        if (duration <= 0) {
            duration = 1000;
        }
        // The modulo loops playback: with a 1200 ms GIF, 2500 ms after start gives time 100.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The GIF fits inside the padded area and keeps its proportions: a 100x50 GIF in a 200x200
        // area scales by 2, and the translate below moves it 50 px down to centre it.
        float scale = Math.min(w / mMovie.width(), h / mMovie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - mMovie.width() * scale) / 2,
                getPaddingTop() + (h - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == View.VISIBLE) {
            // Redraws once per display frame to keep the animation going; a view that is not
            // visible stops asking for frames.
            postInvalidateOnAnimation();
        }
    }
}
