/*
 * Callback interface for one image load. It has methods for start, for failure with a FailReason,
 * for completion with the loaded bitmap and for cancellation, and each receives the image URI and
 * its view.
 */
package creator.eamp.cc.im.utils.video.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import creator.eamp.cc.im.utils.video.core.assist.FailReason;

public interface ImageLoadingListener {
    /**
     * 图片加载开始时候的回调
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * 图片加载失败显示的监听
     */
    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    /**
     * 图片显示完成后的回调，将不会再View上产生变化
     */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     *在图片加载前被回调，当{@link ImageLoadingListener}图片被取消的时候
     */
    void onLoadingCancelled(String imageUri, View view);
}
