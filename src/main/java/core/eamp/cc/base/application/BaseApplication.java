/*
 * Android application class that, on creation, stores itself as the process-wide instance, sets up
 * storage paths and the static disk directory strings, and registers a LifeCycle callback. Other
 * classes reach it through getInstance() and read the static path fields after onCreate has run.
 * The order in onCreate matters because initDiskCacheDir falls back to
 * getInstance().getCacheDir(), so the instance must already be set. The version, app id and UUID
 * getters read package data from PackageManager on demand. Only app_id keeps the value it reads.
 */
package core.eamp.cc.base.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import android.util.Log;

import com.velvavo.eamp.base.application.LifeCycle;

import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.uuid.UUIDFactory;

import java.io.File;

/**
 * 由于MultiDexApplication已经继承于Application，该基类并没有改动多少
 */
public class BaseApplication extends MultiDexApplication {
	//磁盘存储路径
	public static String DISK_CSU_ROOT_PATH = "";
	/**
	 * These strings stay empty until initDiskCacheDir runs. For an external root of /sdcard they
	 * become /sdcard/MOBILE_EMP/VERSION/, /sdcard/MOBILE_EMP/MESSAGE/, /sdcard/MOBILE_EMP/DEVICE/
	 * and /sdcard/MOBILE_EMP/MAIL/.
	 */
	public static String DISK_PATH_VERSION = "";
	public static String DISK_PATH_MESSAGE = "";
	public static String DEVICEID_SD_PATH = "";
	public static String MAIL_SD_PATH = "";
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	public static void setInstance(BaseApplication i) {
		instance = i;
	}

	private LifeCycle lifeCycle;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initDiskCacheDir. When external storage is not mounted, that method
		// calls getInstance(), which would still be null without this line.
		setInstance(this);
		//存储模块的注入
		StorageEngine.initPath();
		initDiskCacheDir();
		lifeCycle = new LifeCycle();
		// Until this line runs, lifeCycle is null and isForeground answers false, not asking the
		// callback.
		registerActivityLifecycleCallbacks(lifeCycle);
	}


	//判断是否在前台
	public boolean isForeground() {
		if(lifeCycle==null){
			return false;
		}
		return lifeCycle.isForeground();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed in attachBaseContext so that classes in secondary dex files can
		// load before onCreate runs.
		MultiDex.install(this);
	}

	private String appVersion = "";

	/**
	 * 获取该版本号
	 * 未设置时返回应用的versionCode字符串
	 *
	 * @return
	 */
	public String getAppVersion() {
		// Falls back to getVersionCode when appVersion is blank. For example, a versionCode of 12
		// gives "12", and a failed package lookup gives null.
		return StrUtils.isBlank(appVersion) ? getVersionCode() : appVersion;
	}

	//每个应用的唯一标识
	private String app_id = "";

	public String getAppID() {
		// A non-blank id read earlier is returned at once, so the manifest is read only until a
		// value is found.
		if (!StrUtils.isBlank(app_id)) {
			return app_id;
		}
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads the application meta-data key core.cc.base.appid. If metaData is null, the
			// exception is caught and printed, and app_id keeps its previous value.
			app_id = appInfo.metaData.getString("core.cc.base.appid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return app_id;
	}

	private String uuid = "";

	public String getUUID() {
		// While uuid is blank, each call asks UUIDFactory for an id, passing the external storage
		// path from StorageEngine.
		return StrUtils.isBlank(uuid) ? UUIDFactory.generateUUIDbyJava(this, StorageEngine.getExternalPath()) : uuid;
	}

	/**
	 * Returns the versionCode as a string. It returns null if the package lookup throws.
	 */
	private String getVersionCode() {
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = String.valueOf(packInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * Same lookup as getVersionCode, but returns the number itself, and 0 when the lookup fails.
	 */
	public int getIntVersionCode(){
		int versionName = 0;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 手机SDCard卡或自身文件系统
	 */
	public static void initDiskCacheDir() {
		String cachePath = null;
		String ATTACHFIRST = "MOBILE_EMP/";
		// External storage is preferred when it is mounted. Otherwise the app's internal cache
		// directory is used, but only if it exists.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalCacheDir = Environment.getExternalStorageDirectory();
			if (externalCacheDir != null) {
				cachePath = externalCacheDir.getPath();
			}
			Log.d("", "FLAG--ex-!!!!-" + cachePath + File.separator + ATTACHFIRST);
		}
		if (cachePath == null) {
			File cacheDir = BaseApplication.getInstance().getCacheDir();
			if (cacheDir != null && cacheDir.exists()) {
				cachePath = cacheDir.getPath();
			}
			Log.d("", "FLAG--in-!!!!-" + cachePath + File.separator + ATTACHFIRST);
		}
		// Each sub-path is built from the root and ends with a slash, so callers can append file
		// names directly.
		DISK_CSU_ROOT_PATH = cachePath + File.separator + ATTACHFIRST;
		DISK_PATH_VERSION = DISK_CSU_ROOT_PATH + "VERSION/";
		DISK_PATH_MESSAGE = DISK_CSU_ROOT_PATH + "MESSAGE/";
		DEVICEID_SD_PATH = DISK_CSU_ROOT_PATH + "DEVICE/";
		MAIL_SD_PATH = DISK_CSU_ROOT_PATH + "MAIL/";
	}

	//当前的会话id
	private String currentSession = "";

	/**
	 * Held only in memory. It is an empty string until setCurrentSession is called.
	 */
	public String getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(String currentSession) {
		this.currentSession = currentSession;
	}

	public LifeCycle getLifeCycle() {
		return lifeCycle;
	}
}
