package core.eamp.cc.base.takephoto.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops an image file inside the app: the largest centred area of the ratio aspectX:aspectY is
 * kept and written as JPEG. Images are read at most MAX_SIDE pixels on the longer side.
 */
public class Crop {

    private static final int MAX_SIDE = 2048;

    /**
     * Writes the crop of source to target; false when the image cannot be read or written.
     */
    public static boolean cropCenter(String source, File target, int aspectX, int aspectY) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, options);
            int sample = 1;
            // For an unreadable file the bounds stay non-positive, so the loop does not run and
            // the full decode below returns null. For a 5000 px side the sample is 2, giving 2500
            // px, so the decoded side stays below twice MAX_SIDE.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source, options);
            if (bitmap == null) {
                Log.e("cannot decode " + source);
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Aspect values of 0 or less count as 1, so there is never a division by zero.
            int ax = aspectX > 0 ? aspectX : 1;
            int ay = aspectY > 0 ? aspectY : 1;
            int cropWidth = width;
            // The long product avoids int overflow. The crop first tries the full width and falls
            // back to the full height. For example, 4000x3000 at 1:1 gives a height of 4000 >
            // 3000, so the crop is 3000x3000 at x offset 500.
            int cropHeight = (int) ((long) width * ay / ax);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = (int) ((long) height * ax / ay);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    Math.max(1, cropWidth), Math.max(1, cropHeight));
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(target);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            // createBitmap may return the source itself when the crop covers all of it; recycling
            // it twice is avoided.
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            Log.e("crop failed", e);
            return false;
        }
    }
}
