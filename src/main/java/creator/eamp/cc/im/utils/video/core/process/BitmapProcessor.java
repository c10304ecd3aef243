/*
 * Transforms a bitmap and returns the result to use in its place.
 */
package creator.eamp.cc.im.utils.video.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	/**
	 * 位图进行任何处理后，它可以从图片加载返回。中间的方法，图片已缓存
	 */
	Bitmap process(Bitmap bitmap);
}
