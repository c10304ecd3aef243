/*
 * Prepares a chat photo for upload and provides related camera and image helpers.
 * dealPicBeforeUpload turns a content URI, a file URI or a plain path into a filesystem path and
 * an upload file name. When compression is requested, it decodes a downsampled bitmap with
 * ImageCompress, which rotates it using the EXIF angle from readPictureDegree through
 * rotaingImageView. It then writes the bitmap into the StorageEngine media directory at quality 70
 * and reports the final path, the name and the pixel size from getImageWidthHeight. isCameraCanUse
 * and startActionCrop are independent helpers for probing the camera and cropping an avatar.
 */
package com.meltano.eamp.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StorageEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 在聊天窗口内对照片文件的预处理
 *
 */
public class MsgChatDealUtil
{
    /**
     * 在发送数据之前立即压缩并存储到新的目录里
     * 
     * @param filePath
     *            文件地址(可以看到是用UI URI)
     * @param isCompress
     *            是否压缩
     */
    public static Map<String, Object> dealPicBeforeUpload(Context mContext,
            String filePath, boolean isCompress)
    {
        String suffix = "";
        String mfileName="";
        // A content URI is resolved through the media store's DATA column to a real path, and the
        // suffix is upper-cased, so "a.png" gives "PNG". The generated name appends the user id
        // and a random double below Integer.MAX_VALUE to reduce name collisions.
        if (filePath.startsWith("content"))
        {
            // 得到图片的全路径
            Uri uri = Uri.parse(filePath);
            Cursor cursor = mContext.getContentResolver().query(uri, null,
                    null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // 得到文件名、后缀名
            suffix = filePath.substring(filePath.lastIndexOf(".") + 1)
                    .toUpperCase();
            mfileName = "pic_" + DE.getUserId() + Math.random()
                    * Integer.MAX_VALUE + "." + suffix;

            cursor.close();
        } else if (filePath.startsWith("file"))
        {
            // A file URI keeps its decoded path, but the suffix is fixed to "jpg", so it is always
            // written as JPEG.
            Uri a = Uri.parse(filePath);
            filePath = a.getPath();
            // 得到文件名、后缀名
            suffix = "jpg";
            mfileName = "pic_" + DE.getUserId() + Math.random()
                    * Integer.MAX_VALUE + "." + suffix;
        } else
        {
        	// A plain path keeps its own file name, and suffix stays "", which also selects JPEG
        	// below.
        	mfileName = new File(filePath).getName();
        }
        Bitmap bmp;
        // 如果需要原上传，不压缩就用UI的URI直接处理
        if (isCompress)
        {
            bmp = ImageCompress(filePath);
            // Creates the media directory when it is absent, because FileOutputStream cannot
            // create missing parent directories.
            File files = new File(StorageEngine.getMediaPath());
            if (!files.exists())
            {
                files.mkdir();
            }
            File imageFile = new File(StorageEngine.getMediaPath()
                    + mfileName);
            try
            {
                // 将生成的缩略图变成文件存储
                FileOutputStream out = new FileOutputStream(imageFile);

                // PNG is chosen only when suffix is exactly "PNG", which happens only for content
                // URIs ending in .png; every other case encodes JPEG, where the quality of 70
                // applies.
                if (bmp.compress(suffix.equals("PNG") ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG, 70, out))
                {
                    out.flush();
                    out.close();
                }

            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // From here on, the result refers to the compressed copy rather than the source image.
            filePath = imageFile.getPath();
        }

        Map<String, Object> reMap = new HashMap<String, Object>();
        reMap.put("file", filePath);
        reMap.put("filename", mfileName);
        // The reported width and height are those of the file actually returned, so after
        // compression they reflect the downsampled and rotated image.
        int[] imageWH = getImageWidthHeight(filePath);
        reMap.put("app_width",imageWH.length>0?""+ imageWH[0]:"0");
        reMap.put("app_height",imageWH.length>1? "" + imageWH[1]:"0");
        return reMap;
    }

    /**
     * 判断相机是否占用或是否有权限
     * 
     * @return camera 是否能使用
     */
    public static boolean isCameraCanUse()
    {
        boolean canUse = true;
        Camera mCamera = null;
        try
        {
            // Opening the camera throws when another app holds it or when permission is denied,
            // and that exception becomes false.
            mCamera = Camera.open();
        } catch (Exception e)
        {
            canUse = false;
        }
        if (canUse)
        {
            // The camera is released at once, so the probe does not keep it locked.
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 剪切图片
     * 
     * @param uritempFile
     *            输出地址
     * @param tempFile
     *            要剪切的图片
     */
    public void startActionCrop(Activity mContext, Uri uritempFile,
            Uri tempFile, int requestCode)
    {// 图片剪切Action
        // Asks the system crop activity for a square 1:1 selection, scaled to 120x120 pixels and
        // written to uritempFile. The caller receives the outcome in onActivityResult under
        // requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(tempFile, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * 对文件实施压缩处理
     * 
     * @param filePath
     */
    public static Bitmap ImageCompress(String filePath)
    {
        Bitmap bm;
        int angle = readPictureDegree(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options, so no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        bm = BitmapFactory.decodeFile(filePath, options);
        // 设置想要的大小
        int newWidth = 800;
        int newHeight = 1280;
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        // 缩放比
        int beWidth = 1;
        int beHeigth = 1;
        int beW = beWidth;
        int beH = beHeigth;
        // Only the longer side is measured, landscape against 800 and otherwise against 1280, and
        // the ratio is truncated. For example, 3264x2448 gives 3264/800=4.08, so the sample size
        // is 4; 2448x3264 gives 3264/1280=2.55, so it is 2.
        if (width > height)
        {
            if (width > newWidth)
            {
                float be = ((float) options.outWidth) / ((float) newWidth);
                beW = (int) (be);
            }
        } else
        {
            if (height > newHeight)
            {
                float be = ((float) options.outHeight) / ((float) newHeight);
                beH = (int) (be);
            }
        }

        if (beW <= 0)
        {
            beW = 1;
        }

        if (beH <= 0)
        {
            beH = 1;
        }
        // 越大越模糊
        options.inSampleSize = width > height ? beW : beH;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bm = BitmapFactory.decodeFile(filePath, options);
        // Rotation runs after decoding, so the EXIF angle read at the start is applied to the
        // smaller bitmap.
        bm = rotaingImageView(angle, bm);
        return bm;
    }

    /**
     * 将图片纠正到正确方向
     * 
     * @param angle
     *            旋转角度
     * @param bitmap
     *            要纠正的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap)
    {
        // 旋转图片 动作

        Matrix matrix = new Matrix();
        // A 90 or 270 degree rotation swaps the width and height of the new bitmap, and the final
        // true enables filtering while it is transformed.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取照片exif信息中的旋转角度
     * 
     * @param path
     *            照片路径
     * @return角度
     */
    public static int readPictureDegree(String path)
    {
        int degree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the four plain rotations are mapped. Mirrored or transposed orientations, and
            // an unreadable file, leave the angle at 0.
            switch (orientation)
            {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 得到图片宽高
     * 
     * @param path
     * @return int[0]=宽，int[1]=高
     */
    public static int[] getImageWidthHeight(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不去decode图片，只得到图片大小，
                                          // 比如:宽，高，并不把bitmap对象加载到内存
        Bitmap fds = BitmapFactory.decodeFile(path, options);
        return new int[]
        { options.outWidth, options.outHeight };
    }
}
