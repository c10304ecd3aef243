/*
 * Lets the user record a location sign-in. Live AMap location fixes fill in the address fields,
 * chosen photos are uploaded one at a time and their URLs collected, and a button sends either a
 * geofence-task sign-in or a plain sign-in to the server. When the launching intent's type is
 * "geofence" and it carries a geofenceData map, a circular fence is drawn and registered, and a
 * broadcast receiver tracks whether the device is inside it, which gates the geofence sign-in.
 * Server time is fetched once and then advanced locally by a background thread that ticks every
 * second. All network callbacks and ticks pass through signHandler, which updates the views on the
 * main thread.
 */
package creator.eamp.cc.sign.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.meltano.eamp.im.ui.activity.IMNearbyAddActivity;

import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.app.TakePhotoImpl;
import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.permission.InvokeListener;
import core.eamp.cc.base.takephoto.permission.PermissionManager;
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.upload.RestFileEngine;

import creator.eamp.cc.sign.R;
import creator.eamp.cc.sign.ui.adapter.SignInPicAdapter;
import creator.eamp.cc.sign.ui.utils.Notification;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInAddActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Fence parameters from the intent extra, read for latitude, longitude, signRange, businessId
     * and taskId; stays null unless the intent type is "geofence" and the extra is a HashMap.
     */
    private HashMap geofenceData;
    private MapView mapView;
    private AMap aMap;
    private TextView signinAddress;
    private TextView signinAddressName;
    private EditText signinMessageET;
    /**
     * Place picked in the nearby-place screen. While non-null, location updates stop overwriting
     * the address fields, and userSignIn checks its distance from the current fix.
     */
    private LatLonPoint choosedLocation;
    private Marker maker;
    private RecyclerView upPicRecyclerView;
    private SignInPicAdapter upPicAdapter;
    /**
     * Message codes handled by signHandler; each network callback and timer tick posts one of
     * these.
     */
    private final int WHAT_UP_PICTRUE = 1000;
    private final int SIGN_NOTICE_OK = 1001;
    private final int SIGN_NOTICE_ERR = 1002;
    /**
     * Request code for the place picker; onActivityResult hands every other request code to
     * TakePhoto, so this value must not clash with TakePhoto's codes.
     */
    private final int REQUEST_SIGN_IN_ADD_POSITION = 10012;
    private final int UPDATE_TIME = 1003;
    private static final int GET_DATA_OK = 1004;
    private static final int GET_DATA_ERR = 1005;
    private AMapLocationClient locationClient = null;
    private AMapLocation currentLocation;
    /**
     * Uploaded photo URLs, followed by the "signin_add" sentinel as the last element, which the
     * adapter shows as the add tile; the sentinel is added in onCreate before the adapter receives
     * the list.
     */
    private List<String> signImgList = new ArrayList<>();
    private TextView currentTime;
    private TextView lastTime;
    /**
     * Server time in milliseconds; set from getSigninTime, then increased by 1000 on every
     * UPDATE_TIME tick.
     */
    private long servicesTime = 0;
    private String lastSigninTime = "";
    /**
     * The same action string is given to the geofence pending intent and to the receiver's filter,
     * so fence events reach mGeoFenceReceiver.
     */
    public final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    private GeoFenceClient mGeoFenceClient;
    /**
     * One-shot camera flags: isFirst centres the map on the fence once; isCurrentFirst asks for
     * the next fix to be centred, and is set when there is no fence or when the share-location
     * button is tapped.
     */
    private boolean isFirst = true;
    private boolean isCurrentFirst = false;
    private DPoint centerPoint;
    /**
     * Fence radius in metres; keeps 100 unless signRange parses.
     */
    private float radius = 100;
    /**
     * Whether the device is inside the fence; set by the receiver and used for the circle colour
     * and to gate the geofence sign-in.
     */
    private boolean geofenceIn = false;
    private String type;
    private CurrentTimeThread currentTimeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_add);
        // Runs before initMapView, because initMapView reads geofenceData to decide whether to
        // create a fence.
        initData();
        setImageToolbar(R.id.signin_appbar, R.drawable.appbar_head_bac, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.signin_toolbar);
        toolbar.setTitle(getString(R.string.sign_add));
        toolbar.setNavigationIcon(R.drawable.sign_top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get the saved state before initMapView calls getMap on it.
        mapView.onCreate(savedInstanceState);
        // The sentinel goes in before initLayoutView hands signImgList to the adapter, so the add
        // tile shows from the start.
        signImgList.add("signin_add");
        initLayoutView();
        initMapView();
        initTimeData();
        // Restores TakePhoto's state after the activity is recreated; it pairs with
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        // The filter also admits connectivity broadcasts, but the receiver only acts on the
        // geofence action. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, intentFilter);
        findViewById(R.id.share_localtion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts location and asks for the next fix to be centred, so the user can bring
                // the map back to their position.
                if (locationClient != null) {
                    isCurrentFirst = true;
                    locationClient.startLocation();
                }

            }
        });

    }

    private void initData() {
        // The mode comes from the intent's MIME type field, not from an extra; only "geofence"
        // enables the fence path.
        type = getIntent().getType();
        if ("geofence".equals(type)) {
            if (getIntent().getSerializableExtra("geofenceData") instanceof HashMap) {
                geofenceData = (HashMap) getIntent().getSerializableExtra("geofenceData");
            }
        }
    }


    private void initTimeData() {
        Map<String, Object> data = new HashMap();
        // Sends an empty request. On success it reads data.data.serverTime (milliseconds) and, if
        // present, lastSigninTime formatted as HH:MM:SS. It then posts GET_DATA_OK, whose handler
        // starts the clock thread; failure posts GET_DATA_ERR.
        ServerEngine.serverCall("getSigninTime", data, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    data = (Map<String, Object>) data.get("data");
                    servicesTime = Long.parseLong(StrUtils.o2s(data.get("serverTime")));
                    if (data.get("lastSigninTime") != null) {
                        lastSigninTime = DateUtil.getHHMMSSByTime(
                                Long.parseLong(StrUtils.o2s(data.get("lastSigninTime"))));
                    }
                    signHandler.sendEmptyMessage(GET_DATA_OK);
                } else {
                    signHandler.sendEmptyMessage(GET_DATA_ERR);
                }
                return true;
            }
        });
    }

    /**
     * 添加控件并设置监听
     */
    private void initLayoutView() {

        // Binds the views, sets up the horizontal photo strip backed by signImgList, and routes
        // the address fields and the sign button through the shared anti-double-click listener.
        signinAddressName = (TextView) findViewById(R.id.signin_address_name);
        signinAddress = (TextView) findViewById(R.id.signin_address);
        signinMessageET = (EditText) findViewById(R.id.signin_message);
        //上传照片集合
        upPicRecyclerView = (RecyclerView) findViewById(R.id.up_pic);
        currentTime = (TextView) findViewById(R.id.current_time);
        lastTime = (TextView) findViewById(R.id.last_sign_time);
        currentTime.setText("--:--:--");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        upPicRecyclerView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        selectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        upPicAdapter = new SignInPicAdapter(this, 50);
        upPicAdapter.setDataList(signImgList);
        upPicRecyclerView.setAdapter(upPicAdapter);

        signinAddress.setOnClickListener(onClickAvoidForceListener);
        findViewById(R.id.add_sign_btn).setOnClickListener(onClickAvoidForceListener);
        signinAddressName.setOnClickListener(onClickAvoidForceListener);
        upPicAdapter.setOnItemClickLitener(new SignInPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the sentinel tile reacts to taps; tiles for photos already uploaded do
                // nothing. Item 0 of the sign_pic array picks from the gallery, and any other item
                // takes a photo.
                if ("signin_add".equals(signImgList.get(position))) {
                    String[] items = getResources().getStringArray(R.array.sign_pic);
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SignInAddActivity.this);
                    alertBuilder.setTitle(getString(R.string.sign_upload));
                    alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {  // 本地获取图片
                                SignInAddActivity.this.getTakePhoto().onPickFromGallery();
                            } else {  //照相获取图片
                                // Each capture goes to a new file named by the current time in
                                // milliseconds, under EAMP/Camera on external storage. The folder
                                // is created if it is missing.
                                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EAMP/Camera/";
                                File file = new File(savePath + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                Uri imageUri;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    imageUri = FileProvider.getUriForFile(SignInAddActivity.this, SignInAddActivity.this.getApplicationContext().getPackageName() + ".fileprovider", file);
                                } else {
                                    imageUri = Uri.fromFile(file);
                                }
                                SignInAddActivity.this.getTakePhoto().onPickFromCapture(imageUri);
                            }
                            dialog.dismiss();
                        }
                    });

                    alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertBuilder.show();
                }
            }
        });
    }

    /**
     * 初始化地图信息
     */
    private void initMapView() {
        // Gets the map once, then configures the UI. setAllGesturesEnabled(true) comes last, so it
        // overrides the scroll setting made just before it.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        //可视化界面的设置
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        if (null != geofenceData) {
            mGeoFenceClient = new GeoFenceClient(this);
            // Asks for broadcasts on entering, leaving and staying, all of which mGeoFenceReceiver
            // handles.
            mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
            try {
                // The centre is built only when both coordinates are non-blank. A parse error in
                // any value is caught and logged, leaving radius at its earlier value and possibly
                // leaving centerPoint null.
                if (!StrUtils.isBlank(geofenceData.get("latitude")) && !StrUtils.isBlank(geofenceData.get("longitude"))) {
                    centerPoint = new DPoint();
                    centerPoint.setLatitude(Double.valueOf(StrUtils.o2s(geofenceData.get("latitude"))));
                    centerPoint.setLongitude(Double.valueOf(StrUtils.o2s(geofenceData.get("longitude"))));
                }
                radius = Float.valueOf(StrUtils.o2s(geofenceData.get("signRange")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no centre no fence is registered or drawn, and the sign button then skips the
            // inside-fence check. businessId is the fence's custom id.
            if (null != centerPoint) {
                mGeoFenceClient.addGeoFence(centerPoint, radius, StrUtils.o2s(geofenceData.get("businessId")));
                mGeoFenceClient.setGeoFenceListener(new GeoFenceListener() {
                    @Override
                    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {

                    }
                });
                // Links fence events to GEOFENCE_BROADCAST_ACTION so they arrive as broadcasts.
                mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
            }
        }
        // Without a fence to centre on, the first fix is centred instead.
        if (null == centerPoint) {
            isCurrentFirst = true;
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = getDefaultOption();
        locationClient.setLocationOption(option);
        // 设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    currentLocation = amapLocation;
                    aMap.clear();
                    if (null != centerPoint) {
                        CircleOptions options = new CircleOptions();
                        LatLng latlng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
                        options.center(latlng);
                        options.radius(radius);
                        options.strokeWidth(8);
                        options.visible(true);
                        options.strokeColor(geofenceIn ? Color.parseColor("#4465B4D0") : Color.parseColor("#88FF3030"));
                        options.fillColor(geofenceIn ? Color.parseColor("#4465B4D0") : Color.parseColor("#88FF3030"));
                        aMap.addCircle(options);
                        if (isFirst) {
                            isFirst = false;
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude())));
                        }
                    }
                    getMarkerOptions(amapLocation);
                    if (isCurrentFirst) {
                        isCurrentFirst = false;
                        LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                    }
                    // The address is built by plain string concatenation, e.g. province + city +
                    // district + street + number, with no separators.
                    String cityArea = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
                    String signInAddress = amapLocation.getStreet() + amapLocation.getStreetNum();
                    String addrName = amapLocation.getPoiName();
                    // A place picked by the user keeps its text; only automatic addresses refresh.
                    if (choosedLocation == null) {
                        signinAddress.setText(cityArea + signInAddress);
                        signinAddressName.setText(addrName);
                    }
                } else {
                    signinAddress.setText(R.string.sign_position_error);
                    signinAddressName.setText(R.string.sign_position_error);
                }

            }
        });
        locationClient.startLocation();
    }

    private void userSignIn() {
        // Plain sign-in path. With a picked place, it finds the straight-line distance from the
        // current fix. A distance of 1000 m or more blocks the sign-in, e.g. 1234.7 m is shown as
        // 1234 because of the int cast.
        if (null != choosedLocation) {
            LatLng p1 = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            LatLng p2 = new LatLng(choosedLocation.getLatitude(), choosedLocation.getLongitude());
            float dst = AMapUtils.calculateLineDistance(p1, p2);
            if (dst >= 1000) {
                AlertDialog.Builder alterDialog = new AlertDialog.Builder(SignInAddActivity.this);
                alterDialog.setTitle("警告");
                alterDialog.setMessage("当前定位地址与所选地址相差太远,无法签到！距离：【" + (int) dst + "】米");
                alterDialog.setPositiveButton("重新定位", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing both values makes the address fields refresh from the next fix.
                        // Until that fix arrives, the sign button shows the retry toast because
                        // currentLocation is null.
                        choosedLocation = null;
                        currentLocation = null;
                        locationClient.startLocation();
                    }
                });
                AlertDialog alertDialog = alterDialog.create();
                alertDialog.show();
                return;
            }
        }
        // The coordinates come from the current fix, but the address strings are read from the
        // text views, so a picked place's text is sent with the device's own coordinates.
        showProgress();
        Map<String, Object> param = new HashMap<>();
        final String longitude = String.valueOf(currentLocation.getLongitude());
        final String latitude = String.valueOf(currentLocation.getLatitude());
        final String signInAddress = currentLocation.getProvince() + currentLocation.getCity() + currentLocation.getDistrict() + currentLocation.getStreet() + currentLocation.getStreetNum();
        final String signInAddName = currentLocation.getPoiName();
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("signinAddress", signinAddress.getText().toString());
        param.put("signinPosition", signinAddressName.getText().toString());
        param.put("pic", getPicUrl(signImgList));
        param.put("message", signinMessageET.getText().toString());
        ServerEngine.serverCall("userSignIn", param, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    signHandler.sendMessage(signHandler.obtainMessage(SIGN_NOTICE_OK, data));
                } else {
                    signHandler.sendEmptyMessage(SIGN_NOTICE_ERR);
                }
                return true;
            }
        });
    }

    /**
     * Geofence sign-in path. It is only reached when the type is "geofence" and the device is
     * inside the fence, or no centre was set. It posts the same fields plus taskId, or "" when
     * that is absent, to the REST endpoint. Success needs a non-null response body.
     */
    private void signInAdd() {
        showProgress();
        Map<String, Object> body = new HashMap<>();
        final String longitude = String.valueOf(currentLocation.getLongitude());
        final String latitude = String.valueOf(currentLocation.getLatitude());
        body.put("longitude", longitude);
        body.put("latitude", latitude);
        body.put("signinAddress", signinAddress.getText().toString());
        body.put("signinPosition", signinAddressName.getText().toString());
        body.put("pic", getPicUrl(signImgList));
        body.put("message", signinMessageET.getText().toString());
        body.put("taskId", geofenceData.get("taskId") == null ? "" : geofenceData.get("taskId"));
        ServerEngine.serverCallRest("POST", "/signin/v1/location", null, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && null != data) {
                    Message message = Message.obtain();
                    message.obj = data;
                    message.what = SIGN_NOTICE_OK;
                    signHandler.sendMessage(message);
                } else {
                    signHandler.sendEmptyMessage(SIGN_NOTICE_ERR);
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity lifecycle calls passed to it to resume and pause its
        // rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases in reverse of setup: map, registered fences, the receiver registered in
        // onCreate, the location client, then the clock thread, which exits when interrupted.
        super.onDestroy();
        mapView.onDestroy();
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }
        unregisterReceiver(mGeoFenceReceiver);
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (currentTimeThread != null) {
            currentTimeThread.interrupt();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns a parcelable point under "lat", a place name and a street address.
        // The district part of the address is rebuilt from currentLocation, which the click
        // handler required to be non-null before opening the picker.
        if (requestCode == REQUEST_SIGN_IN_ADD_POSITION) {
            if (data != null) {
                choosedLocation = data.getParcelableExtra("lat");
                String addrName = data.getStringExtra("name");
                String signInAddress = data.getStringExtra("signInAddress");
                signinAddressName.setText(addrName);
                String cityArea = currentLocation.getProvince() + currentLocation.getCity() + currentLocation.getDistrict();
                signinAddress.setText(cityArea + signInAddress);
            }
        } else {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AMapLocationClientOption getDefaultOption() {
        // High-accuracy, GPS-first continuous location: a fix every 2000 ms, a 30 s network
        // timeout, and address details turned on so the province, city, street and POI getters
        // used above are filled in. setLocationProtocol is static and applies to every client in
        // the process.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 可选，设置是否GPS优先
        mOption.setGpsFirst(true);
        // 可选，设置网络请求的超时时间
        mOption.setHttpTimeOut(30000);
        // 可选，设置定位间隔
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        // 可选，设置是否单次定位
        mOption.setOnceLocation(false);
        // 可选，设置是否等待设备wifi刷新
        mOption.setOnceLocationLatest(false);
        // 可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 可选，设置是否使用传感器
        mOption.setSensorEnable(true);
        // 可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        // 可选，设置是否使用定位缓存
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * 动态的添加标签
     */
    private MarkerOptions getMarkerOptions(AMapLocation amapLocation) {
        // Places the position marker at the fix; it is called right after aMap.clear, so it
        // replaces the previous marker.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.sign_radio_on));
        markerOption.position(new LatLng(amapLocation.getLatitude(),
                amapLocation.getLongitude()));
        maker = aMap.addMarker(markerOption);
        return markerOption;
    }

    /**
     * ID字符拼接
     */
    private String getPicUrl(List<String> signImg) {
        // Joins every entry except the sentinel with commas, e.g. ["u1","u2","signin_add"] gives
        // "u1,u2". A null list, or one holding only the sentinel, gives "".
        String filesURL = "";
        if (signImg != null && signImg.size() > 1) {
            StringBuffer sb = new StringBuffer();
            for (String picPath : signImg) {
                if (!("signin_add").equals(picPath)) {
                    sb.append(picPath).append(",");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            filesURL = sb.toString();
        }
        return filesURL;
    }

    //签到信息提示的handle
    @SuppressLint("HandlerLeak")
    private Handler signHandler = new Handler(new Handler.Callback() {
        @Override

        public boolean handleMessage(Message msg) {
            // Runs on the main thread, where the activity and so this handler are created, so view
            // updates from network callbacks and the clock thread are safe here.
            switch (msg.what) {
                case WHAT_UP_PICTRUE:
                    // Inserts the URL just before the last element. Trace from [s]: [u1,s],
                    // [u1,u2,s], [u1,u2,u3,s], then [u1,u2,u3,u4,s], which has size 5 and drops
                    // index 4, the sentinel. At most four photos are kept, and the add tile
                    // disappears after the fourth.
                    signImgList.add(signImgList.size() - 1, StrUtils.o2s(msg.obj));
                    if (signImgList.size() > 4) {
                        signImgList.remove(4);
                    }
                    upPicAdapter.setDataList(signImgList);
                    upPicAdapter.notifyDataSetChanged();
                    break;
                // 签到反馈
                case SIGN_NOTICE_OK:
                    closeProgress();
                    // Expects the response's "data" to be a map. A resultCode of "0" returns
                    // RESULT_OK and closes the screen; any other code toasts resultMsg. Without a
                    // data map, only the progress is closed.
                    Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                    if (resultMap.get("data") != null && resultMap.get("data") instanceof Map) {
                        Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
                        String result = StrUtils.o2s(data.get("resultCode"));
                        if ("0".equals(result)) {
                            ToastManager.getInstance(SignInAddActivity.this).showToast("签到成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastManager.getInstance(SignInAddActivity.this).showToast(StrUtils.o2s(data.get("resultMsg")));
                        }
                    }
                    break;
                //签到失败
                case SIGN_NOTICE_ERR:
                    closeProgress();
                    ToastManager.getInstance(getApplicationContext()).showToast(getString(R.string.sign_fail));
                    break;
                case UPDATE_TIME:
                    // Advances the locally held server time by one second per tick, e.g. 36000000
                    // ms becomes 36001000 ms, then shows it as HH:MM:SS.
                    servicesTime += 1000;
                    String time = DateUtil.getHHMMSSByTime(servicesTime);
                    currentTime.setText(time);
                    break;
                case GET_DATA_OK:
                    // Shows the last sign-in time, or hides that line when the server gave none.
                    // It then starts the clock thread that drives UPDATE_TIME.
                    if (!StrUtils.isBlank(lastSigninTime)) {
                        lastTime.setText("上次签到时间：" + lastSigninTime);
                    } else {
                        lastTime.setVisibility(View.GONE);
                    }
                    currentTime.setText(DateUtil.getHHMMSSByTime(servicesTime));
                    currentTimeThread = new CurrentTimeThread();
                    currentTimeThread.start();
                    break;
                case GET_DATA_ERR:
                    ToastManager.getInstance(SignInAddActivity.this).showToast("未获取数据，请检查网络设置");
                    break;
            }
            return true;
        }
    });


    /**
     * 上传照片请求
     */
    protected void uploadFile(final String filePath) {
        // Uploads the compressed image. On success, the returned fileUrl is posted as
        // WHAT_UP_PICTRUE to join signImgList. A failed upload posts nothing, so the list stays as
        // it was.
        Map<String, Object> param = new HashMap<>();
        param.put("file", filePath);

        RestFileEngine.upLoadFile(param, null, new ServerCallback() {
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message message = Message.obtain();
                if (success && null != data) {
                    message.obj = data.get("fileUrl");
                    message.what = WHAT_UP_PICTRUE;
                    signHandler.sendMessage(message);
                }
                return false;
            }
        });
    }

    /**
     * 点击防误操作
     */
    private OnClickAvoidForceListener onClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            // Opens the nearby-place picker with the current fix's coordinates as strings and the
            // province passed as "city"; the result comes back to onActivityResult.
            if (v.getId() == R.id.signin_address || v.getId() == R.id.signin_address_name) {
                if (null != currentLocation) {
                    String longitude = String.valueOf(currentLocation.getLongitude());
                    String latitude = String.valueOf(currentLocation.getLatitude());
                    String city =  currentLocation.getProvince();
                    Intent intent = new Intent(SignInAddActivity.this, IMNearbyAddActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("city", city);
                    startActivityForResult(intent, REQUEST_SIGN_IN_ADD_POSITION);
                } else {
                    ToastManager.getInstance(SignInAddActivity.this).showToast(getString(R.string
                            .sign_arround_error));
                }
            } else if (v.getId() == R.id.add_sign_btn) {
                // Signing in requires a fix. For geofence mode it is refused only when a fence
                // centre exists and the device is not inside it; every other mode goes to
                // userSignIn.
                if (currentLocation != null) {
                    if ("geofence".equals(type)) {
                        if (!geofenceIn && null != centerPoint) {
                            ToastManager.getInstance(SignInAddActivity.this).showToast(getString(R.string.sign_error_radius));
                        } else {
                            signInAdd();
                        }

                    } else {
                        userSignIn();
                    }
                } else {
                    ToastManager.getInstance(SignInAddActivity.this).showToast(getString(R.string.sign_error_again));
                }

            }
        }
    };

    public TakePhoto getTakePhoto() {
        // Creates TakePhoto once, wrapped by TakePhotoInvocationHandler so that its calls first go
        // through invoke for permission checks. The compression limits (max size 50 * 1024, max
        // 800 pixels) are applied again on every call.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // 配置图片压缩信息
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);
        return takePhoto;
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    public void takeSuccess(TResult result) {
        // Uploads the compressed copy, not the original file.
        uploadFile(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means permissions have been requested, so the call is kept to be resumed
        // in onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto and MapView state for restoration in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    /**
     * 需要进行检测是否权限获取
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant result and resumes or drops the call saved in invoke.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 更新时间
     */

    private class CurrentTimeThread extends Thread {
        @Override
        public void run() {
            // Sleeps one second and posts a tick, looping until interrupted. An interrupt during
            // sleep ends the thread, and one arriving between sleeps makes the next sleep throw at
            // once.
            super.run();
            while (true) {
                try {
                    Thread.sleep(1000);
                    signHandler.sendEmptyMessage(UPDATE_TIME);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }


    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts fail the action check and are ignored. The event extra
            // decides the flag: 1 sets inside and also vibrates for 1000 ms, plays a ring and
            // restarts location; 2 sets outside; any other value sets inside.
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION) && null != intent) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt("event");
                if (status == 1) {
                    geofenceIn = true;
                    // Restarting location redraws the circle in the inside colour on the next fix.
                    locationClient.startLocation();
                    Notification.vibrate(SignInAddActivity.this, 1000);
                    Notification.playRing(SignInAddActivity.this);

                } else if (status == 2) {
                    geofenceIn = false;
                } else {
                    geofenceIn = true;
                }
            }
        }
    };

}
