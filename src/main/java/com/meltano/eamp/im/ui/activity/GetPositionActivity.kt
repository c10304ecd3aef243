/*
 * Lets the user pick a nearby place and returns it to the caller as an address string, longitude
 * and latitude strings and the map type "GD". A repeating high-accuracy location client feeds
 * fixes into the activity. The first successful fix starts a 500-metre POI search around that
 * point, and the results fill the list; later fixes only move the camera. The toolbar's history
 * item returns the selected list entry. Its search item opens IMNearbyAddActivity with the last
 * coordinates and city, and that screen's chosen PoiItem is passed back the same way. A
 * location-permission check runs from onResume, and each lifecycle callback is forwarded to the
 * MapView.
 */
package com.meltano.eamp.im.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.adapter.MyAddressAdapter
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener

import core.eamp.cc.base.utils.PermissionUtils

class GetPositionActivity : BaseActivity<IMViewModel>() {
    /**
     * Rebuilt on every initPermissionBuilder call; onRequestPermissionsResult forwards request
     * code 1 to whichever builder is current.
     */
    private var mPermissionBuilder: PermissionUtils.PermissionBuilder? = null

    //定位
    var LOACTION_OPERATE = 0
        private set
    val SHOW_OPERATE = 1
    /**
     * Request code for IMNearbyAddActivity; onActivityResult acts only on results carrying this
     * code.
     */
    private val REQUEST_SIGN_IN_ADD_POSITION = 10012

    private var mAdapter: MyAddressAdapter? = null

    val mModel: IMViewModel by viewModels()
    /**
     * Read from the "type" extra, defaulting to LOACTION_OPERATE (0); it is only compared when the
     * permission check succeeds.
     */
    private var type: Int = 0

    /**
     * The adapter is built on this same list, so clearing or appending here and then notifying
     * updates the rows directly.
     */
    private val poiList = ArrayList<PoiItem>()//当前页面显示的列表
    private var toolbar: Toolbar? = null
    /**
     * Index into poiList returned by the history item; it starts at 0, so the first result is
     * returned if the user never taps a row.
     */
    private var selectedItem = 0//第0个
    private var signInAddress: AMapLocation? = null
    /**
     * Filled from the fix's province, not its city; used as the POI search region and passed to
     * the nearby screen.
     */
    private var city: String? = null
    /**
     * Kept as strings because they are sent as string extras; doSearchQuery parses them back to
     * doubles. Both stay "0" until a fix succeeds.
     */
    private var longitude = "0"
    private var latitude = "0"
    private var aMap: AMap? = null

    private var locationClient: AMapLocationClient? = null
    /**
     * Makes the search, the initial camera move and the marker happen only once, on the first
     * successful fix.
     */
    private var isFirstLoc: Boolean = true       //判断首次定位，默认为true

    /**
     * True means a new check may start. initPermissionBuilder sets it false, and it returns to
     * true on success or when the user heads to settings, so onResume re-checks after coming back.
     */
    private var isPermissionChecked = true       //查看权限验证
    /**
     * The next page to request; onPoiSearched clears the list while it is 0 and increments it
     * after each accepted page.
     */
    private var pageNum: Int = 0//第1页

    private var poiResult: PoiResult? = null // poi返回的结果

    private var poiSearch: PoiSearch? = null

    /**
     * Kept so onPoiSearched can drop responses whose query is not the current one.
     */
    private var query: PoiSearch.Query? = null// Poi查询条件类

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_position)
        // The MapView must receive the saved state here, before initMapView reads its map.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
        type = intent.getIntExtra("type", LOACTION_OPERATE)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("位置")
        toolbar = mTitleBar?.toolbar
        toolbar?.inflateMenu(R.menu.get_position_menu)
        toolbar?.menu?.findItem(R.id.history_button)?.isVisible = true
        // Both branches return false after acting.
        toolbar?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (item.itemId == R.id.history_button) {
                    // Guards get(selectedItem), which would throw on an empty list.
                    if (poiList.size > 0) {
                        val item = poiList.get(selectedItem)
                        var address = ""
                        // The parts are joined with no separator, e.g. province, city, district
                        // and street snippet run together as one string.
                        address = item.provinceName + item.cityName + item.adName + item.snippet
                        val loaction = item.getLatLonPoint()
                        val returnIntent = Intent()
                        returnIntent.putExtra("address", address)
                        returnIntent.putExtra("longitude", loaction.getLongitude().toString())
                        returnIntent.putExtra("latitude", loaction.getLatitude().toString())
                        returnIntent.putExtra("maptype", "GD")
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    } else {
                        showToast("未获取到位置信息！")
                    }
                } else if (item.itemId == R.id.search_button) {
                    // Passes the last fix; before any fix the coordinates are "0" and city is
                    // null.
                    val intent = Intent()
                    intent.setClass(this@GetPositionActivity, IMNearbyAddActivity::class.java)
                    intent.putExtra("latitude", latitude)
                    intent.putExtra("longitude", longitude)
                    intent.putExtra("city", city)
                    startActivityForResult(intent, REQUEST_SIGN_IN_ADD_POSITION)
                }
                return false
            }

        })
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = MyAddressAdapter(this, poiList)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // Stores the tapped item for highlighting and its index for the history item; a full
        // notifyDataSetChanged redraws every row, so the earlier check mark goes away.
        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                mAdapter?.checkPoiItem = item as PoiItem
                selectedItem = position
                mAdapter?.notifyDataSetChanged()
            }

        })
        initMapView()
    }

    private fun initMapView() {
        aMap = findViewById<MapView>(R.id.mMapView).map
        if (aMap != null) {
            val uiSetting = aMap?.uiSettings
            if (uiSetting != null) {
                uiSetting.isScrollGesturesEnabled = true //允许拖动地图
                uiSetting.isMyLocationButtonEnabled = true//显示默认的定位按钮
                uiSetting.isZoomControlsEnabled = false
                uiSetting.isZoomGesturesEnabled = false
            }
        }
        // The LocationSource below is empty and never calls its listener, so fixes reach the map
        // only through the marker and camera calls in the location listener.
        aMap?.isMyLocationEnabled = true// 触发定位并显示定位层

        aMap?.setLocationSource(object : LocationSource {
            override fun activate(listener: LocationSource.OnLocationChangedListener?) {
            }

            override fun deactivate() {
            }
        })
        locationClient = AMapLocationClient(getApplicationContext())
        locationClient?.setLocationOption(getDefaultOption())
        // 设置定位监听
        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                location?.let {
                    // An error code of 0 is a successful fix. On failure only signInAddress is
                    // cleared, and the previous coordinates and city stay in place.
                    if (location?.getErrorCode() == 0) {
                        signInAddress = location
                        longitude = signInAddress!!.longitude.toString()
                        latitude = signInAddress!!.latitude.toString()
                        city = signInAddress!!.province
                        val coordinate = LatLng(location.getLatitude(), location.getLongitude())//大头针的坐标

                        if (isFirstLoc) {
                            // Searches with an empty keyword, so the results come from the 500 m
                            // bound around the new coordinates rather than from a name.
                            doSearchQuery("")
                            //接着移动地图中心
                            aMap?.moveCamera(
                                CameraUpdateFactory.changeLatLng(
                                    LatLng(location.getLatitude(), location.getLongitude())
                                )
                            )
                            //还是加个大头针表示
                            aMap?.addMarker(getMarkerOptions(location))
                            isFirstLoc = false
                        }
                        // Runs on every successful fix, about every 2 s with the interval set
                        // below. It re-centres the map at zoom 17 over 1000 ms, which undoes any
                        // drag by the user.
                        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 17f), 1000, null)
                    } else {
                        signInAddress = null
                    }
                }
            }
        })
        // 启动定位
        locationClient?.startLocation()
    }

    /**
     * Builds a continuous, GPS-first, high-accuracy option that also asks for address data, so
     * fixes carry the province used as the search city.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        var mOption = AMapLocationClientOption()
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(true)//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000)//可选，设置网络请求超时时间
        mOption.setInterval(2000)//可选，设置定位间隔
        mOption.setNeedAddress(true)//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false)//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false)//可选，设置是否等待wifi刷新
        // This is a static setter, so it applies to every location client in the process, not just
        // this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        mOption.setSensorEnable(true)//可选，设置是否使用传感器
        mOption.setWifiScan(true);//可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true)//可选，设置是否使用缓存定位
        return mOption
    }

    /**
     * 封装定位图标
     */
    private fun getMarkerOptions(amapLocation: AMapLocation): MarkerOptions {
        // Places the custom radio-on icon at the fix's latitude and longitude; it is added only
        // once, on the first fix.
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_position_radio_on))
        val location = LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())
        options.position(location)
        return options
    }


    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView)!!.onResume()
        // The flag stops a second check from starting while a permission dialog from an earlier
        // onResume is still pending.
        if (isPermissionChecked) {
            initPermissionBuilder()
        }
    }


    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView)!!.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mMapView).onDestroy()
        // The client is destroyed and nulled, so any later startLocation through the safe calls
        // does nothing.
        destroyLocation()
    }

    private fun destroyLocation() {
        if (null != locationClient) {
            locationClient?.onDestroy()
        }
        locationClient = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves this screen open on its own list.
        if (requestCode == REQUEST_SIGN_IN_ADD_POSITION && resultCode == Activity.RESULT_OK && data != null) {
            val item = data.getParcelableExtra<Parcelable>("selectPoiItem") as PoiItem
            // Uses the same address format and extras as the toolbar path, so the caller gets
            // identical keys from both exits.
            val address = item.provinceName + item.cityName + item.adName + item.snippet
            var loaction = item.latLonPoint
            val returnIntent = Intent()
            returnIntent.putExtra("address", address)
            returnIntent.putExtra("longitude", loaction.longitude.toString())
            returnIntent.putExtra("latitude", loaction.latitude.toString())
            returnIntent.putExtra("maptype", "GD")
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // The builder is non-null here once onResume has run initPermissionBuilder.
            mPermissionBuilder!!.onResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * 初始化权限组件
     */
    private fun initPermissionBuilder() {
        // Cleared first so an onResume while the system dialog is up does not start another check.
        isPermissionChecked = false
        mPermissionBuilder = PermissionUtils.getNewBuilder()
        val pb = ArrayList<PermissionUtils.PermissionBean?>()
        pb.add(mPermissionBuilder?.getNewBean("android.permission.ACCESS_FINE_LOCATION", getPermissionPositionExplanation()))
        mPermissionBuilder?.initPermissionBuilder(pb, this)
            ?.setFailDialog(getonFailDialog())?.setOnResultListener(object : PermissionUtils.OnResultListener() {
                override fun onSucces() {
                    if (type == LOACTION_OPERATE) {
                        // The client was already started in initMapView; this restart happens only
                        // when type is LOACTION_OPERATE.
                        locationClient?.startLocation()
                    }
                    isPermissionChecked = true
                }

                override fun onFail(denieds: ArrayList<PermissionUtils.PermissionBean>) {
                    mPermissionBuilder?.getFailDialog()?.show()
                }

                override fun onExplanation(denieds: ArrayList<PermissionUtils.PermissionBean>) {
                    // Shows the explanation for the first denied permission; its continue button
                    // runs the whole check again.
                    denieds[0].explanationDialog.show()
                }

            })?.check()
    }

    /**
     * 开始进行poi搜索
     */
    protected fun doSearchQuery(name: String) {
        // The search region is the province from the fix, with an empty type filter and pages of
        // 20.
        query = PoiSearch.Query(name, "", city)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.pageSize = 20// 设置每页最多返回多少条poiitem
        query?.pageNum = pageNum// 设置查询页码
        // Parses the string coordinates; it is only called after a successful fix, so they are
        // real values here.
        var lp = LatLonPoint(latitude!!.toDouble(), longitude!!.toDouble())
        var radius = 500

        poiSearch = PoiSearch(this, query)
        poiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // A page-0 response replaces the list instead of appending to it.
                if (pageNum == 0) {
                    poiList.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                if (rCode == 1000) {
                    if (result != null && result.query != null) {
                        // Drops the response if a newer query has replaced the one that produced
                        // it.
                        if (result!!.query == query) {// 是否是同一条
                            poiResult = result
                            // Example: with pageCount 3, pages 0, 1 and 2 are appended and pageNum
                            // reaches 3; any further response shows the no-more toast.
                            if (pageNum < poiResult!!.pageCount) {
                                poiList.addAll(poiResult!!.pois)
                                if (poiList.size > 0) {
                                    mAdapter?.notifyDataSetChanged()
                                }
                                pageNum++  //设置下次加载更多的页码
                            } else {
                                showToast("没有更多周边信息了")
                                //没有更多数据
                                mAdapter?.notifyDataSetChanged()
                            }

                        }
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
            }
        })// 设置查询结果的监听
        // Limits the search to a 500 m circle centred on the current fix.
        poiSearch?.setBound( PoiSearch.SearchBound(lp, radius,true))// 设置搜索区域为以lp点为圆心，其周围500米范围
        poiSearch?.searchPOIAsyn() // 异步搜索
    }


    /**
     * The dialog cannot be dismissed: cancelling closes the activity, and continuing starts a
     * fresh permission check.
     */
    private fun getPermissionPositionExplanation(): AlertDialog.Builder {
        return AlertDialog.Builder(this)
            .setTitle("权限说明")
            .setMessage(R.string.im_position_need_reason)
            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    finish()
                }

            })
            .setPositiveButton("继续", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    initPermissionBuilder()
                }

            })
            .setCancelable(false)
    }

    /**
     * Shown on denial; cancelling closes the activity, while the settings button opens this app's
     * details page.
     */
    private fun getonFailDialog(): AlertDialog.Builder {
        return AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage(R.string.im_position_right_fail)
            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    finish()
                }

            })
            .setPositiveButton("设置", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Reset before leaving so that onResume re-runs the check when the user
                    // returns from settings.
                    isPermissionChecked = true
                    dialog.cancel()
                    // The URI is built from this app's own package name so the settings screen
                    // opens on this app.
                    val packageURI = Uri.parse("package:" + getApplicationInfo().packageName)
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI)
                    startActivity(intent);
                }

            })
            .setCancelable(false);
    }

}
