package creator.eamp.cc.im.utils.video.core.display;

import android.graphics.Bitmap;

import creator.eamp.cc.im.utils.video.core.assist.LoadedFrom;
import creator.eamp.cc.im.utils.video.core.imageaware.ImageAware;

/**
 * 要在 {@link ImageAware} 中展示 bitmap 的接口.
 */
public interface BitmapDisplayer {
    /**
     * 在给定的View中显示Bitmap 图像.
     */
    void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
