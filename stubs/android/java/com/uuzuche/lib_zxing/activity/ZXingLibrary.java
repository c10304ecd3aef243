// Stand-in for lib_zxing (not served on Maven Central): records the screen size that CodeUtils scales pictures to.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    /** Longest side, in pixels, of a picture handed to the decoder; 0 until initialised. */
    static volatile int maxDecodeSide;

    /** Reads the display size so pictures are decoded at no more than screen resolution. */
    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        maxDecodeSide = Math.max(dm.widthPixels, dm.heightPixels);
    }
}
