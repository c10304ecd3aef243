/*
 * A process-wide Resources and PackageInfo pair is built from an archive file at a theme's path
 * and lets resource ids from the app be resolved inside that archive. The getters turn a host id
 * into its full resource name, look up the same type and name in the archive's package, and read
 * the value from the archive's Resources. While either field is null they read from the
 * application's own resources instead. So setCurrentTheme or both setters must run before any
 * lookup can reach the archive.
 */
package com.velvavo.eamp.base.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.velvavo.eamp.base.application.MyApplicationWrapper
import java.lang.reflect.Method

/**
 * 代理Resource，管理lib中资源
 */
class EampResource internal constructor() {

    /**
     * 代理PackageInfo，管理lib信息
     */
    companion object {
        /**
         * Both start null and are shared by all callers; lookups use the archive only when both
         * are set.
         */
        private var resources: Resources? = null
        private var packageInfo: PackageInfo? = null

        fun getResources(): Resources? {
            return resources
        }

        fun setResources(resources: Resources?) {
            this.resources = resources
        }

        fun getPackageInfo(): PackageInfo? {
            return packageInfo
        }

        fun setPackageInfo(packageInfo: PackageInfo?) {
            this.packageInfo = packageInfo
        }

        /**
         * 切换主题取得lib的运行资源
         */
        internal fun setCurrentTheme(theme: Theme?) {
            // A null theme or null locationAddress leaves the previous resources and packageInfo
            // in place.
            if (theme != null) {
                val locationAddress = theme.locationAddress
                // getPackageArchiveInfo returns null if the file cannot be parsed, and then the
                // getters keep falling back even though resources is still rebuilt.
                if(locationAddress != null) {
                    //lib对应的 packageInfo
                    packageInfo = MyApplicationWrapper.context.packageManager
                        .getPackageArchiveInfo(locationAddress, PackageManager.GET_ACTIVITIES)
                    //lib对应的AssetManager
                    val assetManager: AssetManager = AssetManager::class.java.newInstance()
                    // addAssetPath is not public API, so it is looked up by reflection and invoked
                    // with the archive path to load that archive's resources into the new
                    // AssetManager.
                    val addAssetPath: Method = assetManager.javaClass
                        .getMethod("addAssetPath", String::class.java)
                    // The Resources built next reuse the host's display metrics and configuration,
                    // so density and locale qualifiers pick the same variants as the app.
                    addAssetPath.invoke(assetManager, locationAddress)
                    //lib对应的 Resources
                    resources = Resources(
                        assetManager,
                        MyApplicationWrapper.context.resources.displayMetrics,
                        MyApplicationWrapper.context.resources.configuration
                    )
                }
            }
        }

        /**
         * A host id is turned into a name such as "pkg:drawable/icon" and then into the archive's
         * id for that name; if the archive has no such entry, the id is 0 and the read throws
         * Resources.NotFoundException.
         */
        fun getDrawable(id: Int): Drawable {
            return if (resources != null && packageInfo != null) {
                resources!!.getDrawable(getIdentifier(MyApplicationWrapper.context.resources.getResourceName(id)))
            } else {
                MyApplicationWrapper.context.resources.getDrawable(id)
            }
        }

        /**
         * Lookup follows the same name-based route as getDrawable.
         */
        fun getString(id: Int): String {
            return if (resources != null && packageInfo != null) {
                resources!!.getString(getIdentifier(MyApplicationWrapper.context.resources.getResourceName(id)))
            } else {
                MyApplicationWrapper.context.resources.getString(id)
            }
        }

        /**
         * The whole array is taken from the archive when both fields are set; otherwise it comes
         * from the host.
         */
        fun getStringArray(id: Int): Array<String> {
            return if (resources != null && packageInfo != null) {
                resources!!.getStringArray(getIdentifier(MyApplicationWrapper.context.resources.getResourceName(id)))
            } else {
                MyApplicationWrapper.context.resources.getStringArray(id)
            }
        }

        /**
         * getColor without a Theme argument is used, so theme-dependent color state is not
         * resolved.
         */
        fun getColor(id: Int): Int{
            return if(resources != null && packageInfo != null){
                resources!!.getColor(getIdentifier(MyApplicationWrapper.context.resources.getResourceName(id)))
            } else{
                MyApplicationWrapper.context.resources.getColor(id)
            }
        }

        /**
         * 根据资源全名获取lib中对应的资源id
         */
        private fun getIdentifier(resourceName: String): Int {
            /*
               com.android.systemui:drawable/status_bar_more_horiz_light_small
               其中：
                com.android.systemui为包名，
                drawable 为资源类型，
                status_bar_more_horiz_light_small为具体文件名，不包括后缀
            */
            val resName = resourceName.substring(resourceName.indexOf("/") + 1)
            // The package part before ':' is dropped, so only type and entry name are kept, and
            // packageInfo's packageName is searched instead of the host's.
            val defType = resourceName.substring(
                resourceName.indexOf(":") + 1,
                resourceName.indexOf("/")
            )
            // Both fields are forced non-null here, which holds because every caller checks both
            // first.
            return resources!!.getIdentifier(resName, defType, packageInfo!!.packageName)
        }
    }
}
