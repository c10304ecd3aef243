package creator.eamp.cc.im.utils.video.cache.disc;

import android.graphics.Bitmap;

import creator.eamp.cc.im.utils.video.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘缓存接口。
 *
 */
public interface DiskCache {

    /**
     * 返回缓存的根文件夹。如果缓存尚未初始化或者初始化时出现错误，
     * 该方法可能为空（由于文件的权限丢失，不能创建一个该文件了）。
     *
     * @return Cache directory
     */
    File getDirectory();

    /**
     * 返回缓存的文件。
     *
     * @param imageUri 图片的URI地址
     * @return 被缓存的文件。如果图片没有被缓存过就返回空
     */
    File get(String imageUri);

    /**
     * 将图像输入流保存到磁盘缓存中
     *
     * @param imageUri    Original image URI 原图片URI地址
     * @param imageStream Input stream of image   图片的输入流
     * @param listener    Listener for saving progress, can interrupt saving process  保存进程的监听，可以中断保存洗洗哪个
     * @return <b>true</b> - 如果图片已经被保存到磁盘文件中，不然的话<b>false</b>
     * @throws IOException
     */
    boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    /**
     * 将图片保存到磁盘中
     *
     * @throws IOException
     */
    boolean save(String imageUri, Bitmap bitmap) throws IOException;

    /**
     * 移除图片缓存
     *
     * @param imageUri 图片URI地址
     */
    boolean remove(String imageUri);

    /**
     * 关闭磁盘缓存，相关资源的释放
     */
    void close();

    /**
     * 清除缓存目录
     */
    void clear();
}
