/*
 * Supplies the person screen's data: the current user's profile from the local database and the
 * app's cache size. It also cleans the cache and posts the new size to the view model.
 */
package com.velvavo.eamp.repository

import android.content.Context
import com.velvavo.eamp.App
import com.velvavo.eamp.data.AppDb
import com.velvavo.eamp.data.app.AppUser
import com.velvavo.eamp.ui.fragment.PersonViewModel
import com.velvavo.eamp.ui.utils.DataCleanManager
import core.eamp.cc.base.engine.DE

object PersonRepo {

    /**
     * Takes the user id from DE and loads that user with their organisations. The result is null
     * when no row exists.
     */
    fun fetchUserInfo(): AppUser? {
        val db = AppDb.get(App.app)
        val userId = DE.getUserId()
        return db.appUserDao().getUser(db, userId)
    }

    /**
     * Any exception while measuring gives null instead of a size.
     */
    fun countCacheSize(): String? {
        try {
            return DataCleanManager.getTotalCacheSize(App.app)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun cleanCache(ctx: Context, personViewModel: PersonViewModel) {
        try {
            DataCleanManager.cleanInternalCache(ctx)
            // The size is measured again after cleaning. If cleaning throws, no new size is
            // posted.
            personViewModel.cacheSize.postValue(countCacheSize())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
