// Stand-in for youth Banner 1.4 (not served on Maven Central): style and indicator-position constants of Banner.
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {
    /** Banner style: a row of round dots, the current page's dot highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator position: bottom right. */
    public static final int RIGHT = Gravity.BOTTOM | Gravity.RIGHT;
}
