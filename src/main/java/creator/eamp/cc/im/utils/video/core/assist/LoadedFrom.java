package creator.eamp.cc.im.utils.video.core.assist;

/** 图片来自标识 */
public enum LoadedFrom {

    /** 来自网络图片  */
    NETWORK,

    /** 图片被缓存 **/
    DISC_CACHE,

    /** 图片来形成内存缓存 */
    MEMORY_CACHE
}
