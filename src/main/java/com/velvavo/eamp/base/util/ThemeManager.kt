/*
 * Keeps the theme list as a JSON string in preferences, under the "themeList" key in the "theme"
 * namespace, and parses it back into Theme objects on each read; choosing the current theme is
 * passed straight to EampResource.
 */
package com.velvavo.eamp.base.util

import java.lang.reflect.InvocationTargetException

object ThemeManager {
    const val THEMME_KEY = "themeList"
    const val NAMESPACE = "theme"

    fun setThemeList(json: String) {
        // The input is parsed before it is written, and the parsed list is discarded; only the raw
        // JSON string is stored.
        GsonUtil.fromJsonToList<Theme>(json)
        PrefUtil.putString(THEMME_KEY, json, NAMESPACE)
    }

    fun getThemeList(): ArrayList<Theme> {
        // When nothing is stored yet, the "[]" default makes the read come back as an empty list.
        val json = PrefUtil.getString(THEMME_KEY, "[]", NAMESPACE)
        return GsonUtil.fromJsonToList<Theme>(json)
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun setCurrentTheme(theme: Theme) {
        EampResource.setCurrentTheme(theme)
    }
}
