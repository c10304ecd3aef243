package core.eamp.cc.base.takephoto.compress;

import java.io.Serializable;

/**
 * Compression limits: maxPixel for the longer side in pixels, maxSize in bytes for the file.
 * The size limit is applied by lowering the JPEG quality, and only while quality compression is
 * enabled.
 */
public class CompressConfig implements Serializable {

    /**
     * Default 100 KB, that is 102400 bytes. It is only checked while enableQualityCompress is
     * true.
     */
    private int maxSize = 100 * 1024;
    /**
     * A value of 0 or less means no pixel limit: CompressImageImpl then uses the image's own
     * longer side as maxPixel.
     */
    private int maxPixel = 1200;
    private boolean enableQualityCompress = true;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, so create() returns the same object each
         * time, and later setter calls still change it.
         */
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
