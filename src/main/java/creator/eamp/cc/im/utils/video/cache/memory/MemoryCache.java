package creator.eamp.cc.im.utils.video.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * 内存缓存接口
 */
public interface MemoryCache {
    /**
     * 将图片存入内存缓存
     *
     * @return <b>true</b> - 图片被成功存入内存，否则<b>false</b>
     */
    boolean put(String key, Bitmap value);

    /**
     * Returns value by key. If there is no value for key then null will be returned.
     * 通过key来告诉value的值，如果没有key为空，value将会返回为null
     */
    Bitmap get(String key);

    /**
     * 根据key移除缓存
     */
    Bitmap remove(String key);

    /**
     * 返回内存中的图片的链接
     */
    Collection<String> keys();

    /**
     * 移除所有的图片
     */
    void clear();
}
