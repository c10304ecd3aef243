/*
 * Options for TakePhoto that only the nested Builder can set, because the constructor is private.
 * create returns the builder's single instance, so setters called after create still change
 * options already handed out.
 */
package core.eamp.cc.base.takephoto.model;

import java.io.Serializable;

/**
 * General options: correctImage turns images upright according to their EXIF orientation.
 */
public class TakePhotoOptions implements Serializable {

    private boolean correctImage;

    private TakePhotoOptions() {
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
