/*
 * Checks whether the currently logged-in user has a row in the local app database.
 */
package com.velvavo.eamp.upgrade

import android.text.TextUtils

import com.velvavo.eamp.App
import com.velvavo.eamp.data.AppDb
import com.velvavo.eamp.data.app.AppUser

import core.eamp.cc.base.engine.DE

/**
 * 当前登录用户在本地库中存在时返回 true
 */
class AppUpdate {
     fun checkAppUserStore() : Boolean{
         val userDao = AppDb.get(App.app).appUserDao()
         val userId = DE.getUserId()
         // A null id skips the query, while an empty id still queries but then fails the isEmpty
         // check and returns false.
         val currentUser: AppUser? = if (userId != null) userDao.queryUserById(userId) else null
         return !TextUtils.isEmpty(userId) && currentUser != null
    }
}
