/*
 * Compresses a list of TImage files one after another on a new thread. Each is written as a JPEG
 * under the cache folder takephoto/compress, and the new path is stored on the image. compressFile
 * first reads only the bounds, then decodes with a power-of-two sample, scales the longer side
 * down to maxPixel and, with quality compression on, lowers JPEG quality until the bytes fit
 * maxSize. The result is posted to the main looper, so the CompressListener runs on the main
 * thread.
 */
package core.eamp.cc.base.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import core.eamp.cc.base.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Compresses images on a worker thread into JPEG files in the app's cache: the longer side is
 * scaled down to maxPixel, then, with quality compression on, the quality is lowered step by step
 * until the file fits maxSize. The listener is called on the main thread.
 */
public class CompressImageImpl implements CompressImage {

    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        // Holds the application context when one exists; only getCacheDir is used from it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void compress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                // A failing image does not stop the loop. Its paths are left unchanged, later
                // images are still compressed, and the last error message is reported to
                // onCompressFailed together with all images.
                for (TImage image : images) {
                    try {
                        image.setCompressPath(compressFile(image.getOriginalPath()));
                        image.setCompressed(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = "压缩图片失败: " + e.getMessage();
                    }
                }
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressFailed(images, msg);
                        }
                    }
                });
            }
        }).start();
    }

    private String compressFile(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        // A maxPixel of zero or less becomes the image's own longer side, so no downscaling
        // happens.
        int maxPixel = config.getMaxPixel() > 0 ? config.getMaxPixel() : longer;
        int sample = 1;
        // Finds the largest power of two that keeps the longer side at or above maxPixel: 4000 px
        // with maxPixel 1200 stops at 2, because 4000/4 is 1000.
        while (longer / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode: " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so an exact scale follows; in the example, the 2000 by 1500 bitmap
        // becomes 1200 by 900.
        if (side > maxPixel) {
            float scale = maxPixel / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality starts at 90 when quality compression is on and drops by 10 while the bytes
        // exceed maxSize. It stops at 10 even if the file is still larger. With quality
        // compression off, a single pass at 100 is written.
        int quality = config.isEnableQualityCompress() ? 90 : 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (config.isEnableQualityCompress() && out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "takephoto/compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, an underscore and the source name without
        // its last extension, always ending in .jpg, so a.b.png becomes a.b.jpg after the prefix.
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }
}
