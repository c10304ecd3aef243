/*
 * Static entry points that copy host-app settings into shared ContactConfig and
 * AdBookContactDBHelper fields. They also hold the OrgFragment and MyGroupFragment types, which a
 * host can replace.
 */
package com.meltano.eamp.contact.config

import com.meltano.eamp.contact.ui.fragment.MyGroupFragment
import com.meltano.eamp.contact.ui.fragment.OrgFragment
import com.meltano.eamp.db.contact.config.ContactConfig
import com.meltano.eamp.db.contact.dbhelper.AdBookContactDBHelper

class EampContactSDK {
    companion object {

        /**
         * Accepts any subclass, so a host can supply its own implementation.
         */
        var mOrgFragment:Class<out OrgFragment> = OrgFragment::class.java
        var mGroupFragment:Class<out MyGroupFragment> = MyGroupFragment::class.java

        /**
         * Overwrites all six config values on each call; null arguments are stored as null.
         */
        fun initContactSDK(
            navTitle: String?,
            is_need_friend:Boolean,
            friend_code:String?,
            chatActivityPath:String?,
            contactDetailActivityPath:String?,
            chooseUserActivityPath:String?) {

            ContactConfig.NAV_ROOT_NAME = navTitle
            ContactConfig.ChatActivity = chatActivityPath
            ContactConfig.ContactDetialActivity = contactDetailActivityPath
            ContactConfig.IS_NEED_FRIEND = is_need_friend
            ContactConfig.FRIEND_ADRESS_CODE = friend_code
            ContactConfig.ChooseUserActivity = chooseUserActivityPath
        }
        //设置 数据库是否加密以及数据库名称
        fun setncryptedName(ENCRYPTED:Boolean,DB_NAME:String?){
            AdBookContactDBHelper.ENCRYPTED = ENCRYPTED
            // DB_NAME must not be null, because the !! throws NullPointerException, and by then
            // ENCRYPTED has already been set.
            AdBookContactDBHelper.DB_NAME = DB_NAME!!
        }
        //设置当前是否为老版本
        fun isOldPlatform(isOld:Boolean){
            ContactConfig.IS_OLD_PLATFORM = isOld
        }
    }
}
