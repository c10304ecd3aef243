/*
 * Receives load progress for an image URI and its view as current and total counts.
 */
package creator.eamp.cc.im.utils.video.core.listener;

import android.view.View;

/*
显示图片加载进度的监听器
 */
public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
