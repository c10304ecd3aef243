/*
 * Loads video thumbnails for the whole process. loadImage shows a cached frame at once, or shows
 * the placeholder and hands the read to a two-thread pool. readFrame pulls a frame with
 * MediaMetadataRetriever. The frame is stored in an LRU cache measured in kilobytes and then
 * posted to the main thread, where the view's tag decides whether it is still wanted. The cache
 * and the pool are shared by every caller through getInstance.
 */
package com.meltano.eamp.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the first frame of a video (local path or URL) into an ImageView, off the main thread, and
 * keeps the frames in a memory cache.
 */
public class MediaMetaBitmapManager {

    private static MediaMetaBitmapManager instance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaMetaBitmapManager(Context context) {
        // The cache gets an eighth of the heap limit in kB; a 256 MB limit gives 32768 kB for
        // frames.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in kB to match the unit of the limit.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized MediaMetaBitmapManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaMetaBitmapManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shows the placeholder, then the video's first frame once it is read. The view is tagged with
     * the path so a recycled view does not get the frame of an earlier video.
     */
    public void loadImage(final String path, final ImageView imageView, int placeholderRes) {
        // The tag is set before any early return, so a pending load for an older path is dropped
        // even when the new path is null.
        imageView.setTag(path);
        if (path == null) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(placeholderRes);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = readFrame(path);
                // A failed read is not cached, so the placeholder stays and the next loadImage
                // tries again.
                if (bitmap == null) return;
                mCache.put(path, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been bound to another path in the meantime; only a
                        // view whose tag still matches gets the bitmap.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap readFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // Network paths use the overload that takes a URL and headers, here with an empty
                // header map.
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            // Any error while reading the source gives null instead of an exception on the worker
            // thread.
            return null;
        } finally {
            try {
                // release runs on every path, whether the read succeeded or failed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
