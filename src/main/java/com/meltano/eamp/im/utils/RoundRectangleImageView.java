/*
 * Draws an ImageView clipped to a path whose corners are rounded with quadratic curves, except for
 * one square corner chosen by directionType. onLayout caches the view size, and onDraw builds the
 * path from that size and radiusWidth. It then clips the canvas before the ImageView draws its
 * content, so everything the superclass paints is cut to the shape. setDirectionType and
 * setDipRadius change the shape used at the next draw.
 */
package com.meltano.eamp.im.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

/**
 * 部分圆角ImageView
 * 
 */
public class RoundRectangleImageView extends ImageView
{

    /**
     * width and height are copied from the layout, and radiusWidth is in pixels, with a default of
     * 10 px until setDipRadius converts a dp value.
     */
    private float width, height, radiusWidth = 10f;

    /**
     * 圆角方向：左上
     */
    public static final int LEFT_TOP_DIRECTION = 1;

    /**
     * 圆角方向：右上
     */
    public static final int RIGHT_TOP_DIRECTION = 2;

    /**
     * 圆角方向
     */
    private int directionType = LEFT_TOP_DIRECTION;

    /**
     * 上下文
     */
    private Context mContext;

    public RoundRectangleImageView(Context context)
    {
        this(context, null);
        mContext = context;
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        mContext = context;
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);

        // Below API 18, clipPath is not supported on a hardware-accelerated canvas, so the view
        // falls back to software rendering there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The view is clipped only when it is larger than the radius on both axes; smaller views
        // draw unclipped.
        if (width > radiusWidth && height > radiusWidth)
        {
            Path path = new Path();
            // The path starts at the origin, so the top-left corner is a sharp point and the other
            // three corners are rounded.
            if (directionType == LEFT_TOP_DIRECTION)
            {
                path.lineTo(width - radiusWidth, 0);
                path.quadTo(width, 0, width, radiusWidth);
                path.lineTo(width, height - radiusWidth);
                path.quadTo(width, height, width - radiusWidth, height);
                path.lineTo(radiusWidth, height);
                path.quadTo(0, height, 0, height - radiusWidth);
                path.lineTo(0, 0);
            } else if (directionType == RIGHT_TOP_DIRECTION)
            {
                // In this shape the top-right corner is sharp, and the path closes with a curve
                // from the left edge into the top-left corner.
                path.moveTo(12, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height - radiusWidth);
                path.quadTo(width, height, width - radiusWidth, height);
                path.lineTo(radiusWidth, height);
                path.quadTo(0, height, 0, height - radiusWidth);
                path.lineTo(0, radiusWidth);
                path.quadTo(0, 0, radiusWidth, 0);
            }
            // The filter turns on anti-aliasing and bitmap filtering, which smooths the curved
            // edges.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置圆角方向
     * 
     * @param directionType
     *            圆角方向
     */
    public void setDirectionType(int directionType)
    {
        this.directionType = directionType;
    }

    /**
     * 设置圆角width
     * 
     * @param radiusWidth
     *            圆角width，单位dp
     */
    public void setDipRadius(float radiusWidth)
    {
        // The value is truncated to whole pixels; for example, 5 dp at a density of 3.0 becomes 15
        // px.
        this.radiusWidth = dp2px(mContext, radiusWidth);
    }

    /**
     * dp转px
     * 
     * @param context
     *            设备上下文
     * @param dp
     *            dp
     * @return px
     */
    public int dp2px(Context context, float dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
