/*
 * Saves and looks up LoginUser rows through the shared database's loginUserDao. Both writers use
 * insert-or-replace, so saving a user whose key already exists overwrites the stored row, and
 * getLoginUser is a plain alias of queryCurrentLoginInfo.
 */
package com.meltano.eamp.db.contact.dbhelper

import com.meltano.eamp.db.contact.entity.LoginUser

class LoginUserLogic {
    companion object {
        @JvmStatic
        fun initLoginInfo2DB(map: Map<String, Any>?) {
            // A null map does nothing; otherwise a LoginUser is built from the map and stored.
            map?.apply {
                val loingUer = LoginUser(this)
                AdBookContactDBHelper.getInstance().loginUserDao().insertOrReplace(loingUer)
            }
        }
        @JvmStatic
         fun initLoginBean(loingUer: LoginUser?) {
            // A null user is skipped.
            loingUer?.apply {
                AdBookContactDBHelper.getInstance().loginUserDao().insertOrReplace(loingUer)
            }

        }
        @JvmStatic
        fun queryCurrentLoginInfo(userId: String?): LoginUser? {
            // A null userId returns null without querying.
            return if (userId == null) null else AdBookContactDBHelper.getInstance()
                    .loginUserDao().queryByUserId(userId)

        }
        @JvmStatic
        fun getLoginUser(userId: String?): LoginUser? {
            return queryCurrentLoginInfo(userId)
        }
    }
}
