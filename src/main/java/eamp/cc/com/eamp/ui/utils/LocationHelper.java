/*
 * Wraps an AMap location client for one-shot or repeating high-accuracy location. The constructor
 * builds and configures the client, startAMapLocation attaches the caller's listener and begins
 * locating, and destroyAMapLocation stops and releases it, so calls go in that order. Addresses
 * are requested, mock locations are allowed and the cache is off in both modes. The infoCallBack
 * string is a separate holder that the client never reads.
 */
package eamp.cc.com.eamp.ui.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {

    private Context mContext;

    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;  //用于存储定位的选项设置：

    /**
     * Holds a caller-set string. Nothing in this class reads it.
     */
    private String infoCallBack = "";

    /**
     * @param context
     * @param isOnce  true为一次定位，false为多次定位
     */
    public LocationHelper(Context context, boolean isOnce) {
        this.mContext = context;
        initLocationClient(context, isOnce);
    }

    //----启动定位，用于设置相关结果回调的接口
    public void startAMapLocation(AMapLocationListener mLocationListener) {
        // A null listener leaves the client idle; locating never starts without a listener.
        if (mLocationListener != null) {
            mLocationClient.setLocationListener(mLocationListener); //设置监听回调接口
            mLocationClient.startLocation(); //启动定位
        }
    }

    //----停止并销毁定位，由调用方在页面销毁时调用；持续定位不会自行停止
    public void destroyAMapLocation() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }


    //初始化AMapLocationClient，并进行有关参数的设置
    private void initLocationClient(Context context, boolean isOnce) {
        //初始化定位
        mLocationClient = new AMapLocationClient(context);

        //初始化AMapLocationClientOption
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only repeating mode sets an interval; one-shot mode instead waits for the latest fix.
        if (isOnce){
            //单次定位
            mLocationOption.setOnceLocation(true);  //true为一次，false为多次
            //设置是否等待设备wifi刷新
            mLocationOption.setOnceLocationLatest(true);
        }else {
            //持续定位，间隔2000毫秒
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(2000);
        }
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(false);

        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);

        //设置是否开启缓存
        mLocationOption.setLocationCacheEnable(false);


        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Stores the value as given. Only getInfoCallBack reads it back.
     */
    public void setInfoCallBack(String infoCallBack) {
        this.infoCallBack = infoCallBack;
    }

    public String getInfoCallBack() {
        return infoCallBack;
    }

}
