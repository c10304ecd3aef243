/*
 * Reduces an ImageView scale type to two cases. The fit types and CENTER_INSIDE become FIT_INSIDE;
 * MATRIX, CENTER, CENTER_CROP and any other value become CROP.
 */
package creator.eamp.cc.im.utils.video.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {

    /** 该图像会减少到/扩展到视图大小  */
    FIT_INSIDE,

    /**
     * 图片会按照视图尺寸的最小边进行裁剪
     */
    CROP;

    public static ViewScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;

            case MATRIX:
            case CENTER:
            case CENTER_CROP:
            // default sends any scale type not listed above to CROP as well.
            default:
                return CROP;
        }
    }
}
