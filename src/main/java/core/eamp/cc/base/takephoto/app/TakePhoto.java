package core.eamp.cc.base.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.CropOptions;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.model.TakePhotoOptions;

/**
 * Picks images from the gallery or takes them with the camera, optionally crops and compresses
 * them, and reports them to a TakeResultListener. The activity or fragment must pass its
 * onCreate, onSaveInstanceState and onActivityResult calls through.
 */
public interface TakePhoto {

    /**
     * Picks up to limit images.
     */
    void onPickMultiple(int limit);

    /**
     * Picks up to limit images and crops each.
     */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    /**
     * Picks one image.
     */
    void onPickFromGallery();

    /**
     * Takes a photo into outPutUri.
     */
    void onPickFromCapture(Uri outPutUri);

    /**
     * Takes a photo into outPutUri and crops it.
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * The options are read when results arrive, for example whether images are turned upright.
     */
    void setTakePhotoOptions(TakePhotoOptions options);

    /**
     * Compresses the results with config, or not at all when config is null; showCompressDialog
     * shows a progress dialog while compressing.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /**
     * Call this from the host's onCreate so a pick in progress survives the host being recreated.
     */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /**
     * Results with request codes that TakePhoto did not issue are ignored, so the host can forward
     * every result here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
