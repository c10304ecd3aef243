/*
 * Shows a map position passed in by the caller and asks for the fine-location permission. onCreate
 * builds the toolbar, forwards the map lifecycle and calls initMapView. initMapView centres the
 * map on the "latitude"/"longitude" extras, drops a marker there and zooms to level 17. It also
 * configures an AMapLocationClient whose listener, on a successful fix, keeps the fix in
 * signInAddress and moves the camera to it. Each onResume may start a permission check through
 * PermissionUtils; isPermissionChecked decides whether it does, and the dialog callbacks change
 * that flag.
 */
package creator.eamp.cc.im.ui.controller;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.PermissionUtils;

import creator.eamp.cc.im.R;

import java.util.ArrayList;

/**
 * Registers itself with the map as a LocationSource through aMap.setLocationSource in initMapView.
 */
public class ShowPositionActivity extends BaseActivity implements LocationSource {

    private MapView mapView;
    private AMap aMap;

    private AMapLocationClient locationClient = null;
    /**
     * Only the first successful fix jumps the camera and adds a marker; later fixes only animate
     * the camera, so at most one device marker is added.
     */
    private boolean isFirstLoc = true;

    /**
     * Holds the latest fix whose error code was 0; the listener resets it to null when a fix
     * reports any other code.
     */
    private AMapLocation signInAddress = null;          //     gps定位的位置

    private PermissionUtils.PermissionBuilder mPermissionBuilder;
    public static final int LOACTION_OPERATE = 0;
    public static final int SHOW_OPERATE = 1;
    /**
     * Gate read by onResume. It starts true, so the first resume runs a check.
     * initPermissionBuilder clears it, and only a granted result or the Settings button sets it
     * back.
     */
    private boolean isPermissionChecked = true;//权限必拿

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_position);
        setImageToolbar(R.id.location_appbar, R.drawable.appbar_head_bac, false);
        initView();
        mapView = (MapView) findViewById(R.id.map);
        // The saved state is forwarded to the MapView before initMapView reads the map from it.
        mapView.onCreate(savedInstanceState);//创建地图
        initMapView();
    }

    /**
     * 初始化控件并设置事件
     */
    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.location_toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is the address text the caller put in the "address" extra.
        toolbar.setTitle(getIntent().getStringExtra("address"));
    }

    /**
     * 初始化AMap对象
     */
    private void initMapView() {
        aMap = mapView.getMap();//初始化AMap对象

        UiSettings settings = aMap.getUiSettings();
        settings.setScrollGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(true);

        // Zoom buttons and pinch zoom are off, so the zoom level changes only through the code's
        // own camera calls, all at level 17.
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);

        aMap.setLocationSource(this);// 设置定位监听
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        // AMap reports success as error code 0. A null fix is ignored, and a non-zero code only
        // clears signInAddress without moving the camera.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        signInAddress = amapLocation;

                        LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        if (isFirstLoc) {
                            // The first fix jumps without animation and drops the same marker icon
                            // as the passed position, so both points show alike.
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                            aMap.addMarker(getMarkerOptions(amapLocation));
                            isFirstLoc = false;
                        }
                        // Every successful fix, the first included, animates to the device
                        // position at zoom 17 over 1000 ms.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17), 1000, null);
                    } else {
                        signInAddress = null;
                    }
                }
            }
        });

        // Both extras must be decimal strings, for example "31.23" parses to 31.23. Double.valueOf
        // throws if an extra is missing or cannot be parsed, and onCreate then fails.
        double latitude = Double.valueOf(getIntent().getStringExtra("latitude"));
        double longitude = Double.valueOf(getIntent().getStringExtra("longitude"));

        LatLng latlng = new LatLng(latitude, longitude);
        // First jump the centre without animation, then animate the zoom to 17 over 1000 ms around
        // the same point.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_position_radio_on));
        markerOption.position(latlng);
        aMap.addMarker(markerOption);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17), 1000, null);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效
        // With setOnceLocation(false) and a 2000 ms interval, a running client delivers a fix
        // about every two seconds instead of once.
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        // This is a static setter on AMapLocationClientOption, so it applies at class level rather
        // than to mOption alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        return mOption;
    }


    /**
     * 设置自定义定位蓝点
     */
    private MarkerOptions getMarkerOptions(AMapLocation amapLocation) {
        // Builds a marker at the fix's coordinates using the same drawable as the marker for the
        // passed position.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_position_radio_on));
        markerOption.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        return markerOption;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Checks again only when the flag is true: on the first resume, after a grant, or after
        // returning from the Settings button.
        if (isPermissionChecked)
            initPermissionBuilder();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // destroyLocation releases the location client and sets the field to null, so a second
        // call does nothing.
        destroyLocation();
    }

    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 设定回调值，判断请求码（有多个请求权限的情况），执行 mPermissionBuilder.onResult方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 goes to the permission builder; any other code reaches only the
        // superclass.
        if (requestCode == 1) {
            mPermissionBuilder.onResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 初始化系统权限请求
     */
    private void initPermissionBuilder() {
        // Clears the flag before the request. The system permission dialog can pause and resume
        // the activity, and onResume must not start a second check meanwhile.
        isPermissionChecked = false;
        mPermissionBuilder = PermissionUtils.getNewBuilder();
        ArrayList<PermissionUtils.PermissionBean> beans = new ArrayList<>();
        PermissionUtils.PermissionBean phonePermissionBean = mPermissionBuilder.getNewBean(Manifest.permission.ACCESS_FINE_LOCATION, getPermissionPositionExplanation());
        beans.add(phonePermissionBean);
        mPermissionBuilder.initPermissionBuilder(beans, this).setFailDialog(getonFailDialog()).setOnResultListener(new PermissionUtils.OnResultListener() {
            @Override
            public void onSucces() {
                // Setting the flag back means the next onResume runs the check again.
                isPermissionChecked = true;
            }

            @Override
            public void onFail(ArrayList<PermissionUtils.PermissionBean> denieds) {
                mPermissionBuilder.getFailDialog().show();
            }

            @Override
            public void onExplanation(ArrayList<PermissionUtils.PermissionBean> denieds) {
                // Only one bean, the fine-location one, was added, so index 0 is its explanation
                // dialog.
                denieds.get(0).getExplanationDialog().show();
            }
        }).check();
    }

    /**
     * 权限请求解释窗口
     */
    private AlertDialog.Builder getPermissionPositionExplanation() {

        // The dialog cannot be cancelled, so the user must choose. "取消" closes the screen and "继续"
        // restarts the whole check through initPermissionBuilder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("权限说明").setMessage(R.string.im_position_need_reason)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ShowPositionActivity.this.finish();
                    }
                })
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initPermissionBuilder();
                    }
                }).setCancelable(false);
        return builder;

    }

    /**
     * 权限拒绝提示窗口
     */
    private AlertDialog.Builder getonFailDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(R.string.im_position_right_fail)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ShowPositionActivity.this.finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Raising the flag before opening Settings makes onResume re-check the
                        // permission when the user comes back.
                        isPermissionChecked = true;
                        dialogInterface.cancel();
                        // A "package:" URI with this app's package name opens the system details
                        // page for this app, where the permission can be granted.
                        Uri packageURI = Uri.parse("package:" + getApplicationInfo().packageName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                }).setCancelable(false);
        return builder;
    }
}
