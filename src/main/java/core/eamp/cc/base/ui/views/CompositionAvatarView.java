/*
 * Group avatar whose addDrawable stores pictures in a TreeMap keyed by id. onDraw clips the canvas
 * to the largest centred circle, then tiles the pictures in ascending id order in a square grid
 * centred in that circle. Bounds are set on every draw, so callers need not size the drawables,
 * and any change of pictures calls invalidate to redraw.
 */
package core.eamp.cc.base.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

/**
 * Group avatar: up to nine member pictures laid out in a grid (one, two or three columns by
 * count) inside a circle. Pictures are kept by id, so adding an id again replaces its picture.
 */
public class CompositionAvatarView extends View {

    private static final int MAX_DRAWABLES = 9;

    private final TreeMap<Integer, Drawable> mDrawables = new TreeMap<>();
    private final Path mClipPath = new Path();

    public CompositionAvatarView(Context context) {
        super(context);
    }

    public CompositionAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositionAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDrawable(int id, Drawable drawable) {
        // A null picture is ignored. Once nine ids are held, a new id is dropped, but a held id
        // can still be replaced.
        if (drawable == null || (!mDrawables.containsKey(id) && mDrawables.size() >= MAX_DRAWABLES)) {
            return;
        }
        mDrawables.put(id, drawable);
        invalidate();
    }

    public void clearDrawable() {
        mDrawables.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mDrawables.size();
        if (count == 0) {
            return;
        }
        int size = Math.min(getWidth(), getHeight());
        float left0 = (getWidth() - size) / 2f;
        float top0 = (getHeight() - size) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, Path.Direction.CW);
        // Saving and restoring to this count keeps the circular clip from lasting beyond this
        // method.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        // Example: 5 pictures give 3 columns and 2 rows of cells size/3 wide. The grid is size*2/3
        // tall, so size/6 is left above and below. The second row holds 2 pictures and starts
        // size/6 from the left.
        int cols = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + cols - 1) / cols;
        float cell = size / (float) cols;
        float top = top0 + (size - rows * cell) / 2f;
        int index = 0;
        for (Map.Entry<Integer, Drawable> entry : mDrawables.entrySet()) {
            int row = index / cols;
            int inRow = Math.min(cols, count - row * cols);
            // a short last row is centred
            float rowLeft = left0 + (size - inRow * cell) / 2f;
            int l = Math.round(rowLeft + (index % cols) * cell);
            int t = Math.round(top + row * cell);
            Drawable drawable = entry.getValue();
            drawable.setBounds(l, t, Math.round(l + cell), Math.round(t + cell));
            drawable.draw(canvas);
            index++;
        }
        canvas.restoreToCount(save);
    }
}
