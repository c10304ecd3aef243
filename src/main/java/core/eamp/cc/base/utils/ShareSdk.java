/*
 * Holds one shared set of WeChat and QQ SDK handles and prepares share data for them. The handles
 * exist only after regToWx or regToTX has been called; until then the getters return null. The
 * helper methods build a QQ share Bundle, load a 150×150 thumbnail with Glide, and shrink a bitmap
 * toward a byte limit.
 */
package core.eamp.cc.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

public class ShareSdk {
    private IWXAPI api;
    private Tencent mTencentApi;
    private Context mContext;
    private static ShareSdk shareSdk;

    /**
     * Lazily creates the single instance; the context from the first call is kept, and later
     * arguments are ignored.
     */
    public static ShareSdk getInstance(Context mContext) {
        if (shareSdk == null) {
            shareSdk = new ShareSdk(mContext);
        }
        return shareSdk;
    }

    public ShareSdk(Context context) {
        this.mContext = context;
    }

    /**
     * 注册微信
     */
    public void regToWx(String appId) {
        // Creates the WeChat API handle and registers the app ID with it; getWeiXinApi depends on
        // this call having run first.
        api = WXAPIFactory.createWXAPI(mContext, appId, true);
        api.registerApp(appId);
    }

    /**
     * 注册腾讯
     */
    public void regToTX(String appId) {
        mTencentApi = Tencent.createInstance(appId, mContext);

    }

    /**
     * 微信
     */
    public IWXAPI getWeiXinApi() {
        return api;
    }


    /**
     * Qq
     */
    public Tencent getTencentApi() {
        return mTencentApi;
    }

    /**
     * QQ分享Bundle
     */
    public Bundle getTencentShareBundle(String title, String summary, String targetUrl, String imgUrl) {
        // Puts the four caller values under the fixed keys the QQ share call reads.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imgUrl);
        return bundle;
    }

    /**
     * 获得缩略图
     */
    public Bitmap getThumbData(Context context, String img_url) {
        Bitmap requestBitmap = null;
        // A null or empty URL returns null without touching Glide.
        if ("".equals(img_url) || img_url == null) {
            return requestBitmap;
        }
        try {

            FutureTarget<Bitmap> futureTarget =

                    Glide.with(context)
                            // 获取 Glide 实例

                            .asBitmap()

                            // 转换为 Bitmap

                            .load(img_url)

                            // 加载的图片资源

                            .centerCrop()
                            .into(150, 150);

            // get() blocks until Glide finishes loading, so this method must run off the main
            // thread; any load failure is printed and null is returned.
            requestBitmap = futureTarget.get();


            return requestBitmap;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return requestBitmap;
    }


    /**
     * 缩略图文件
     *
     * @param bitmap  bitmap對象
     * @param maxkb 最大字节数
     */
    public byte[] bitmapBytes(Bitmap bitmap, int maxkb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // Tries lossless PNG first, and falls back to JPEG only if the PNG exceeds the limit.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            int quality = 100;
            while (true) {
                // maxkb is compared directly against the byte count.
                if (output.toByteArray().length <= maxkb) {
                    break;
                }
                // JPEG quality steps 100, 90 … 20; after the compression at 20, quality becomes 10
                // and the loop stops, so the result may still exceed the limit.
                if (quality == 10) {
                    break;
                }
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 10;
            }
        } catch (Exception e) {
        }
        return output.toByteArray();

    }


}
