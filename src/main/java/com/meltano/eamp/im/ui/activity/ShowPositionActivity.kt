/*
 * Shows one map point passed in the launching intent: the "address" extra becomes the toolbar
 * title, and the "latitude" and "longitude" string extras are parsed, pinned and zoomed to level
 * 17. The MapView follows the activity lifecycle: it is created in onCreate, resumed and paused
 * with the activity, saved with instance state, and destroyed along with the location client. A
 * location client is configured for fixes every two seconds; its listener pins the first fix and
 * recentres on each one. Each resume where isPermissionChecked is true requests fine location
 * through PermissionUtils, with dialogs that retry, open app settings or close the screen.
 */
package com.meltano.eamp.im.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity

import core.eamp.cc.base.utils.PermissionUtils

import java.util.ArrayList

/**
 * 位置显示界面
 */
class ShowPositionActivity : BaseActivity<IMViewModel>() {

    /**
     * True until the first successful fix, so the listener moves the camera and adds a marker only
     * once; later fixes only animate.
     */
    private var isFirstLoc = true

    private var aMap: AMap? = null

    private var locationClient: AMapLocationClient? = null

    /**
     * Holds the latest successful fix and is reset to null when a fix reports an error, so a
     * failure never leaves an old position here.
     */
    private var signInAddress: AMapLocation? = null

    /**
     * Rebuilt by initPermissionBuilder on every check; onRequestPermissionsResult dereferences it
     * with !!, so a result must not arrive before the first check.
     */
    private var mPermissionBuilder: PermissionUtils.PermissionBuilder? = null
    /**
     * 是否检查过权限
     */
    private var isPermissionChecked = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_position)
        initView()
        // The MapView must receive onCreate with the saved state before initMapView reads its map,
        // so this call must stay ahead of initMapView.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
        initMapView()
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.location_toolbar).apply {
            setNavigationIcon(R.drawable.arrow_nar)
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }

            })
            // Null when the launching intent carries no "address" extra.
            title = intent.getStringExtra("address")
        }
    }

    private fun initMapView(){
        findViewById<MapView>(R.id.mMapView).apply {
            // Every later map call goes through ?., so those calls are skipped if the map is null.
            aMap = map
            val mUiSettings = aMap?.uiSettings
            mUiSettings?.apply {
                //隐藏缩放按钮
                setScrollGesturesEnabled(true)
                isMyLocationButtonEnabled = true
                isZoomControlsEnabled = false
                isZoomGesturesEnabled = false
            }
            aMap?.isMyLocationEnabled = true
            aMap?.setLocationSource(object : LocationSource{
                override fun activate(listener: LocationSource.OnLocationChangedListener?) {

                }

                override fun deactivate() {

                }
            })

            // The client is built on the application context and is released only through
            // destroyLocation from onDestroy.
            locationClient = AMapLocationClient(applicationContext)
            locationClient?.apply {
                setLocationOption(getDefaultOption())
            }
            locationClient?.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(amapLocation: AMapLocation?) {
                    amapLocation?.let { location ->
                        if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                            signInAddress = location
                            val latlng = LatLng(location.latitude, location.longitude)

                            //控制地图视图 首次定位
                            if (isFirstLoc) {
                                // On the first fix the camera jumps to it and a marker is added;
                                // for example, a fix at 31.2, 121.5 gets a pin there and
                                // isFirstLoc turns false.
                                aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(location.latitude,location.longitude)))
                                aMap?.addMarker(getMarkerOptions(location))
                                isFirstLoc = false
                            }

                            // 以一个缩放级别显示当前定位的点
                            val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 17f)
                            // Every successful fix, including the first, animates to zoom 17 over
                            // 1000 ms, so with the 2000 ms interval the view recentres on each
                            // report.
                            aMap?.animateCamera(mCameraUpdate, 1000L, null)
                        } else {
                            signInAddress = null
                        }
                    }
                }

            })

        }

        val latitude = intent.getStringExtra("latitude")!!.toDouble()
        val longitude = intent.getStringExtra("longitude")!!.toDouble()

        val latLng = LatLng(latitude,longitude)
        // The camera jumps to the point first; the animation at the end then zooms to 17 on the
        // same point over one second.
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(latLng))

        val option = MarkerOptions()
        option.icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_position_radio_on))
        option.position(latLng)
        aMap?.addMarker(option)
        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng!!,17f),1000,null)
    }

    /**
     * 定位参数配置
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        // Fresh options are built on each call; with isOnceLocation false and a 2000 ms interval,
        // the listener is called repeatedly, and each network request times out after 30000 ms.
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy // 可选，设置定位模式为高精度模式
        option.isGpsFirst = true // 可选，设置是否gps优先
        option.httpTimeOut = 30000 // 可选，设置网络请求超时时间
        option.interval = 2000 // 可选，设置定位间隔
        option.isNeedAddress = true // 可选，设置是否返回逆地理地址信息
        option.isOnceLocation = false // 可选，设置是否单次定位
        option.isOnceLocationLatest = false// 可选，设置是否等待wifi刷新
        // The protocol is set through a static method on the option class, not on this option
        // instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) // 可选，
        // 设置网络请求的协议
        option.isSensorEnable = true // 可选，设置是否使用传感器
        option.isWifiScan = true // 可选，设置是否开启wifi扫描
        option.isLocationCacheEnable = true // 可选，设置是否使用缓存定位
        return option
    }

    /**
     * Uses the same icon as the marker from the intent, so the device fix and the shared point
     * look alike.
     */
    private fun getMarkerOptions(amapLocation: AMapLocation): MarkerOptions {
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_position_radio_on))
        val latlng = LatLng(amapLocation.latitude, amapLocation.longitude)
        options.position(latlng)
        return options
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()

        //需要时重新检查定位权限
        if (isPermissionChecked){
            // isPermissionChecked starts true, so the first resume runs a check.
            // initPermissionBuilder clears it, and a grant or the settings button sets it again,
            // so only those cases re-check on the next resume.
            initPermissionBuilder()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map and then the location client are released; the client stops reporting once
        // destroyLocation runs.
        findViewById<MapView>(R.id.mMapView).onDestroy()
        //注销定位
        destroyLocation()
    }

    /**
     * 销毁定位
     */
    private fun destroyLocation() {
        // The null check plus reset make a second call do nothing.
        if (null != locationClient) {
            locationClient!!.onDestroy()
            locationClient = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is forwarded to the builder; other codes reach only the superclass.
        if (requestCode == 1) {
            mPermissionBuilder!!.onResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    /**
     * 初始化权限使用
     */
    private fun initPermissionBuilder() {
        // Cleared first so a resume during the dialog flow does not start a second check.
        isPermissionChecked = false
        mPermissionBuilder = PermissionUtils.getNewBuilder()
        // The list holds one bean: fine location, paired with the explanation dialog builder.
        val permissions = ArrayList<PermissionUtils.PermissionBean?>()
        val mPosition = mPermissionBuilder?.getNewBean(
            Manifest.permission.ACCESS_FINE_LOCATION,
            getPermissionPositionExplanation()
        )

        permissions.add(mPosition)
        mPermissionBuilder?.initPermissionBuilder(permissions, this)
            ?.setFailDialog(getonFailDialog())
            ?.setOnResultListener(object : PermissionUtils.OnResultListener() {
                override fun onSucces() {
                    isPermissionChecked = true
                }

                override fun onFail(failBeans: ArrayList<PermissionUtils.PermissionBean>) {
                    // Shows the dialog built by getonFailDialog, offering settings or closing the
                    // screen.
                    mPermissionBuilder?.failDialog?.show()
                }

                override fun onExplanation(deniedList: ArrayList<PermissionUtils.PermissionBean>) {
                    // Only the first denied bean's explanation is shown; with one requested
                    // permission, that is the location bean.
                    deniedList[0].explanationDialog.show()
                }
            })?.check()
    }

    /**
     * 定位授权说明弹窗
     */
    private fun getPermissionPositionExplanation(): AlertDialog.Builder {
        // "Cancel" closes the screen, and "Continue" restarts the whole check with a new builder;
        // setCancelable(false) means the back key cannot dismiss the dialog without a choice.
        return AlertDialog.Builder(this)
            .setTitle("权限说明")
            .setMessage(R.string.im_position_need_reason)
            .setNegativeButton("取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                })
            .setPositiveButton("继续",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which:Int) {
                        initPermissionBuilder()
                    }

                })
            .setCancelable(false)
    }

    /**
     * 权限获取失败弹窗
     */
    private fun getonFailDialog(): AlertDialog.Builder {
        return AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage(R.string.im_position_right_fail)
            .setNegativeButton("取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                })
            .setPositiveButton("设置",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Set before leaving, so returning from settings triggers a fresh
                        // permission check in onResume.
                        isPermissionChecked = true
                        dialog?.cancel()
                        val mIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The "package:" URI plus ACTION_APPLICATION_DETAILS_SETTINGS opens this
                        // app's own page in system settings.
                        val uri: Uri = Uri.parse("package:" + applicationInfo.packageName)
                        mIntent.data = uri
                        startActivity(mIntent)
                    }
                }).setCancelable(false)
    }
}
