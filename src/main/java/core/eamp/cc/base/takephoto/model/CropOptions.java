package core.eamp.cc.base.takephoto.model;

import java.io.Serializable;

/**
 * How picked or taken images are cropped: to the aspect ratio aspectX:aspectY, centred.
 * withOwnCrop asks for the crop to be done inside the app, which is how TakePhotoImpl crops.
 */
public class CropOptions implements Serializable {

    /**
     * The default is 1:1, a square crop. Crop treats values of 0 or less as 1.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean withOwnCrop = true;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        /**
         * A single instance is shared: create() returns the same object, and later setter calls
         * change it.
         */
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
