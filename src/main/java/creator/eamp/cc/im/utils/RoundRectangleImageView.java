/*
 * Clips an ImageView's drawing to a rectangle whose corners are rounded by quadratic curves,
 * except one corner, chosen by the direction type, that stays square. onLayout caches the view
 * size, and onDraw uses that size and the radius to build the clip path before ImageView draws the
 * image.
 */
package creator.eamp.cc.im.utils;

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
 * 画角的Imageview
 */
public class RoundRectangleImageView extends ImageView {
    //当前组件的高和宽
    private float height;
    /**
     * Copied from getWidth/getHeight in onLayout; both stay 0 until the first layout, so onDraw
     * does not clip before then.
     */
    private float width;
    // 画角的方向
    private int directionType = LEFT_TOP_DIRECTION;
    //边角的半径
    private float radiusWidth = 10;

    private Context mContext;

    //左上角直角
    public static final int LEFT_TOP_DIRECTION = 1;
    //右上角直角
    public static final int RIGHT_TOP_DIRECTION = 2;

    public RoundRectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Canvas.clipPath is not supported under hardware acceleration before API 18, so only
        // older versions switch to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//如果Android版本比较新的话，就不用关闭硬件加速了
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);//此处需要关闭硬件加速
        }
        mContext = context;
    }

    public RoundRectangleImageView(Context context) {
        this(context, null);
        mContext = context;
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取当前的组件的宽高
        width = getWidth();
        height = getHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is applied only when both sides are larger than the radius; a smaller view is
        // drawn unclipped.
        if (width > radiusWidth && height > radiusWidth) {
            Path path = new Path();//生成路径
            // A new Path starts at (0,0), so this branch keeps the top-left corner square and
            // rounds the other three, each curve using the real corner as its control point.
            if (directionType == LEFT_TOP_DIRECTION) {
                path.lineTo(width - radiusWidth, 0);
                path.quadTo(width, 0, width, radiusWidth);
                path.lineTo(width, height - radiusWidth);
                path.quadTo(width, height, width - radiusWidth, height);
                path.lineTo(radiusWidth, height);
                path.quadTo(0, height, 0, height - radiusWidth);
                path.lineTo(0, 0);
            } else if (directionType == RIGHT_TOP_DIRECTION) {
                path.moveTo(12, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height - radiusWidth);
                path.quadTo(width, height, width - radiusWidth, height);
                path.lineTo(radiusWidth, height);
                path.quadTo(0, height, 0, height - radiusWidth);
                path.lineTo(0, radiusWidth);
                path.quadTo(0, 0, radiusWidth, 0);
            }

            // Anti-aliasing and bitmap filtering smooth the clipped edge; the clip has to be set
            // before super.onDraw so that it applies to the image.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置画角方向
     *
     * @param type
     */
    public void setDirectionType(int type) {
        this.directionType = type;
    }

    /**
     * 设置画角的弧度
     *
     * @param radius
     */
    public void setDipRadius(float radius) {
        // Converted once, when called, and truncated to whole pixels: for example, 5dp at density
        // 1.5 gives 7.5, stored as 7.
        this.radiusWidth = dp2px(mContext, radius);
    }

    /**
     * dip转为PX
     */
    public int dp2px(Context context, float dipValue) {
        int dp2px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
        return dp2px;
    }
}
