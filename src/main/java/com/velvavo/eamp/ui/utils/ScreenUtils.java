package com.velvavo.eamp.ui.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * ScreenUtils
 */
public class ScreenUtils {

    /**
     * Converts dp to whole pixels with the display density of the context.
     */
    public static int dipToPx(Context context, float dip) {
        // The cast truncates: 1.5 dp at density 3 gives 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
