/*
 * Picks images from the system picker or the camera and hands them to a TakeResultListener. A
 * caller sets options, then calls an onPick method, which stores crop and limit settings in fields
 * and starts another app. The host must forward onActivityResult, and also onCreate and
 * onSaveInstanceState, so those fields survive a recreation while the other app is open. Each
 * returned Uri becomes a local file, which may be turned upright and cropped. The list is then
 * either delivered at once or compressed first.
 */
package core.eamp.cc.base.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.compress.CompressImage;
import core.eamp.cc.base.takephoto.compress.CompressImageImpl;
import core.eamp.cc.base.takephoto.crop.Crop;
import core.eamp.cc.base.takephoto.model.CropOptions;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TException;
import core.eamp.cc.base.takephoto.model.TExceptionType;
import core.eamp.cc.base.takephoto.model.TImage;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * TakePhoto over the system gallery (ACTION_GET_CONTENT) and camera (ACTION_IMAGE_CAPTURE).
 * Picked images are copied into the app's cache, so every result is a local file path.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * These request codes are private: onActivityResult ignores any other code, so the host may
     * forward all its results here.
     */
    private static final int RC_PICK_FROM_GALLERY = 16001;
    private static final int RC_PICK_MULTIPLE = 16002;
    private static final int RC_PICK_FROM_CAPTURE = 16003;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    /**
     * Where the camera writes its picture; onActivityResult reads it back as the single result of
     * a capture.
     */
    private Uri outPutUri;
    private CropOptions cropOptions;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    /**
     * Most images kept from a multiple pick; a value below 1 still keeps one image.
     */
    private int limit = 1;
    /**
     * Set only while compression runs with its dialog shown; dismissDialog clears it again.
     */
    private ProgressDialog compressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a fresh start the bundle is null and the fields keep their values. On restore, limit
        // falls back to 1 when the key is missing.
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
            limit = savedInstanceState.getInt("limit", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a capture or pick still finds its output uri and crop settings if the host
        // is recreated before the result arrives.
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putBoolean("showCompressDialog", showCompressDialog);
        outState.putInt("limit", limit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromGallery() {
        // Each pick resets the crop options, so a crop set for an earlier pick never carries over
        // to this one.
        this.cropOptions = null;
        this.limit = 1;
        selectPicture(false, RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.cropOptions = null;
        this.limit = limit;
        // With a limit of 1 or less, the picker opens for a single item, and the limit still caps
        // the results.
        selectPicture(limit > 1, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.cropOptions = options;
        this.limit = limit;
        selectPicture(limit > 1, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.cropOptions = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // Crop options stay set until the next pick call replaces them.
        this.cropOptions = options;
        capture(outPutUri);
    }

    private void selectPicture(boolean multiple, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, requestCode, TExceptionType.TYPE_NO_MATCH_PICK_INTENT);
    }

    private void capture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        // A capture always yields exactly one image.
        this.limit = 1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        // Lets the camera app write to outPutUri and read it when it is a content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_PICK_FROM_CAPTURE, TExceptionType.TYPE_NO_CAMERA);
    }

    private void start(Intent intent, int requestCode, TExceptionType whenMissing) {
        try {
            // When no app can take the intent, the listener gets a failure with an empty result
            // and the type-specific message. No activity result follows.
            contextWrap.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), whenMissing.getStringValue());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the host and are left alone.
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_MULTIPLE && requestCode != RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Any result other than RESULT_OK, such as leaving the other app with back, counts as
            // a cancel.
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == RC_PICK_FROM_CAPTURE) {
            // With EXTRA_OUTPUT set, the picture is at the uri given to capture, so the returned
            // data is not read.
            uris.add(outPutUri);
        } else if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // A multi-select answer comes as ClipData, and only the first max(1, limit) items
                // are kept. For example, limit 3 with 5 picked keeps 3, and limit 0 keeps 1.
                for (int i = 0; i < clipData.getItemCount() && uris.size() < Math.max(1, limit); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                // A single pick arrives as the data uri.
                uris.add(data.getData());
            }
        }
        try {
            ArrayList<TImage> images = new ArrayList<>();
            for (Uri uri : uris) {
                images.add(toImage(uri));
            }
            // Nothing picked, whether because there was no data or no uri, is a failure rather
            // than a success with an empty list.
            if (images.isEmpty()) {
                throw new TException(TExceptionType.TYPE_URI_NULL);
            }
            deliver(images);
        } catch (TException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), e.getDetailMessage());
        }
    }

    /**
     * Reads the image behind uri into a local file, turns it upright when asked, and crops it
     * when crop options are set.
     */
    private TImage toImage(Uri uri) throws TException {
        if (uri == null) {
            throw new TException(TExceptionType.TYPE_URI_NULL);
        }
        // The image is copied to a local file first, so that the orientation correction and the
        // crop work on a file the app can write.
        String path = toLocalPath(uri);
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
            correctOrientation(path);
        }
        TImage image = new TImage(path);
        if (cropOptions != null) {
            // The crop goes into a new cache file while the copied original stays. setOriginalPath
            // then points the image at the cropped file.
            File target = new File(cacheDir("crop"), System.currentTimeMillis() + "_crop.jpg");
            // A false result from cropCenter fails the whole batch.
            if (!Crop.cropCenter(path, target, cropOptions.getAspectX(), cropOptions.getAspectY())) {
                throw new TException(TExceptionType.TYPE_CROP_FAIL);
            }
            image.setOriginalPath(target.getAbsolutePath());
            image.setCropped(true);
        }
        return image;
    }

    private String toLocalPath(Uri uri) throws TException {
        // correctOrientation rewrites the file it is given. So a file uri is used in place only
        // when no correction is asked; otherwise it is copied too, leaving the source file as it
        // was.
        if ("file".equals(uri.getScheme()) && !(takePhotoOptions != null && takePhotoOptions.isCorrectImage())) {
            return uri.getPath();
        }
        Activity activity = contextWrap.getActivity();
        // Time plus uri hash keeps names apart when several images are copied in the same
        // millisecond. Math.abs keeps a negative hash from adding a second dash after the
        // underscore.
        File target = new File(cacheDir("pick"), System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // Some providers return null from openInputStream; that counts as a parse failure,
            // like any read error.
            if (in == null) {
                throw new TException(TExceptionType.TYPE_URI_PARSE_FAIL);
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (TException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TException(TExceptionType.TYPE_URI_PARSE_FAIL);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private File cacheDir(String name) {
        // Each kind of file gets its own folder under cache/takephoto, created on first use.
        File dir = new File(contextWrap.getActivity().getCacheDir(), "takephoto/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Rewrites the file upright when its EXIF orientation says it is rotated.
     */
    private void correctOrientation(String path) {
        try {
            // A missing EXIF tag reads as normal. Only the three plain rotations give a degree;
            // mirrored orientations map to 0 and leave the file as it is.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degree == 0) {
                return;
            }
            // A file that cannot be decoded is left unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rotated pixels replace the file at the same path as a JPEG at quality 95. The
            // new file carries no orientation tag, so viewers do not rotate it a second time.
            FileOutputStream out = new FileOutputStream(path);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            rotated.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deliver(final ArrayList<TImage> images) {
        // Without a compress config, the images go straight to takeSuccess on the current thread.
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(images));
            return;
        }
        Activity activity = contextWrap.getActivity();
        // The dialog is skipped when there is no activity or it is finishing, since a dialog
        // cannot be shown on such a window.
        if (showCompressDialog && activity != null && !activity.isFinishing()) {
            compressDialog = ProgressDialog.show(activity, null, "正在压缩照片...", true, false);
        }
        // Compression reports back through this listener. Both outcomes close the dialog before
        // the caller is told.
        new CompressImageImpl(activity, compressConfig, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismissDialog();
                listener.takeSuccess(TResult.of(images));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                dismissDialog();
                listener.takeFail(TResult.of(images), msg);
            }
        }).compress();
    }

    private void dismissDialog() {
        // Clearing the field makes a second call do nothing. Errors from dismiss, such as a window
        // that is already gone, are ignored.
        if (compressDialog != null) {
            try {
                compressDialog.dismiss();
            } catch (Exception ignored) {
            }
            compressDialog = null;
        }
    }
}
