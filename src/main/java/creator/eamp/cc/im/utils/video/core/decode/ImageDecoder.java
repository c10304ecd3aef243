package creator.eamp.cc.im.utils.video.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 图片解码依据给定的
 */
public interface ImageDecoder {

    /**
     * 依据提供的信息解码图片
     */
    Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;

}
