package core.eamp.cc.base.utils;

import android.content.Context;

/**
 * Converts between dp, sp and pixels, and darkens colours for the status bar.
 */
public class DisplayUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds half up for positive values: 10 dp at density 2.75 is 27.5, which
        // becomes 28. Negative values round toward zero.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp to pixels, unrounded.
     */
    public static float dp2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * sp to whole pixels, rounded, following the user's font scale.
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The colour darkened by alpha (0 keeps it, 255 makes it black), fully opaque.
     */
    public static int calculateStatusColor(int color, int alpha) {
        // Alpha 128 gives a = 0.498, so red 200 becomes 100.
        float a = 1 - alpha / 255f;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The input's own alpha is dropped; the result is always opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
