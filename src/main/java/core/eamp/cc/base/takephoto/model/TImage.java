package core.eamp.cc.base.takephoto.model;

import java.io.Serializable;

/**
 * One picked or taken image: the local file it was read into (the cropped file after a crop)
 * and, when compression ran, the compressed copy.
 */
public class TImage implements Serializable {

    /**
     * After a crop this holds the cropped file's path.
     */
    private String originalPath;
    /**
     * Null until compression succeeds for this image. It is set just before compressed becomes
     * true, and neither is set when that image fails.
     */
    private String compressPath;
    private boolean cropped;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCropped() {
        return cropped;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
