/*
 * Startup entry point for the IM module. initSDK copies feature flags and activity class names
 * into the global IMConfig, and setEncryptName sets the database name and encryption flag on
 * IMDBHelper. Both only write static fields, so a later call overwrites an earlier one, and code
 * that reads IMConfig sees its defaults until initSDK runs.
 */
package com.meltano.eamp.im.config

import com.meltano.eamp.im.dbhelper.IMDBHelper

class EampIMSDK {
    companion object {

        /**
         * SDK初始化
         * @param havPubMenu    是否有公共号
         * @param isNeedFriend  是否需要好友
         * @param FRIEND_ADRESS_CODE    通讯录中的好友组Code
         *
         * @param chatActivity    聊天Activity
         * @param dynamicDetailActivity    工作圈详情Activity
         * @param contactDetialActivity    好友详情Activity
         * @param sessionPubActivity    公共号详情Activity
         * @param sessionGroupActivity  会话群详情Activity
         *
         * @param eampWebViewActivity  EampWebView
         * @param mChooseUserActivity  好友选择界面
         * @param mChooseGroupActivity  会话选择界面
         */
        open fun initSDK(havPubMenu: Boolean,
                         isNeedFriend: Boolean,

                         FRIEND_ADRESS_CODE: String,
                         chatActivity: String,
                         dynamicDetailActivity: String,

                         contactDetialActivity: String,
                         sessionPubActivity: String,
                         sessionGroupActivity: String,
                         eampWebViewActivity: String,
                         mChooseUserActivity : String,
                         mChooseGroupActivity : String
                         ) {
            // All parameters are required, so each call replaces every one of these IMConfig
            // fields. Passing "" for FRIEND_ADRESS_CODE clears it rather than restoring its
            // default "myFriends".
            IMConfig.HAV_PUB_MENU = havPubMenu
            IMConfig.IS_NEED_FRIEND = isNeedFriend
            IMConfig.FRIEND_ADRESS_CODE = FRIEND_ADRESS_CODE

            IMConfig.ChatActivity = chatActivity
            IMConfig.DynamicDetailActivity = dynamicDetailActivity
            IMConfig.ContactDetialActivity = contactDetialActivity
            IMConfig.SessionPubActivity = sessionPubActivity
            IMConfig.SessionGroupActivity = sessionGroupActivity

            IMConfig.EampWebViewActivity = eampWebViewActivity

            IMConfig.IMChooseUserActivity  = mChooseUserActivity
            IMConfig.IMChooseGroupActivity = mChooseGroupActivity
        }

        /**
         * Writes only IMDBHelper's static name and encryption flag; nothing here opens or reopens
         * a database.
         */
        open fun setEncryptName(en : Boolean,  name : String){
            IMDBHelper.dbNanme = name
            IMDBHelper.ENCRYPTED = en
        }
    }

}
