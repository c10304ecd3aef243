/*
 * Defines a compression job started by compress(), whose listener learns of success or failure and
 * gets the image list either way.
 */
package core.eamp.cc.base.takephoto.compress;

import core.eamp.cc.base.takephoto.model.TImage;

import java.util.ArrayList;

public interface  CompressImage {

    void compress();

    interface CompressListener {

        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String msg);
    }


}
