/*
 * Supplies BaseMemoryCache with a WeakReference for each bitmap given to createReference. Such a
 * reference lets the garbage collector reclaim the bitmap once nothing else holds it strongly.
 */
package creator.eamp.cc.im.utils.video.cache.memory.impl;

import android.graphics.Bitmap;

import creator.eamp.cc.im.utils.video.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 使用借点的缓存，开启{@link WeakReference}将{@link BaseMemoryCache}缓存
 */
public class WeakMemoryCache extends BaseMemoryCache {

    @Override
    protected Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }
}
