/*
 * Draws a TextView with a one-pixel-line rectangular border in a fixed colour, painted over the
 * normal text rendering.
 */
package eamp.cc.com.eamp.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTableView extends TextView {

    Paint paint = new Paint();

    public MyTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.parseColor("#FF3E50B4");
        paint.setColor(color);
    }
    // 重写这函数完成具有边框的TextView
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The edges use width-1 and height-1 so that the right and bottom lines fall on the last
        // visible pixel. For example, a width of 100 draws the right line at x 99.
        canvas.drawLine(0, 0, this.getWidth() - 1, 0, paint);
        canvas.drawLine(0, 0, 0, this.getHeight() - 1, paint);
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1,
                this.getHeight() - 1, paint);
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
                this.getHeight() - 1, paint);
    }
}
