/*
 * Process-wide mutable settings for the IM module. Until EampIMSDK.initSDK fills them, they
 * default to no public account menu, no friends and empty activity names. @JvmField exposes each
 * as a plain static field to Java.
 */
package com.meltano.eamp.im.config

/**
 * IM系统的一般设置
 */
object IMConfig {
    @JvmField var HAV_PUB_MENU = false  // 默认没有公共号
    @JvmField var IS_NEED_FRIEND = false  // 默认不需要好友
    @JvmField var FRIEND_ADRESS_CODE = "myFriends"  // 默认通讯录中的好友组Code

    @JvmField var ChatActivity = ""                  // 会话详情
    @JvmField var DynamicDetailActivity = ""         // 动态详情
    @JvmField var ContactDetialActivity = ""       //联系人详情

    @JvmField var SessionPubActivity = ""           //会话公共号详情
    @JvmField var SessionGroupActivity = ""         //会话群

    @JvmField var EampWebViewActivity = ""             //EampWebViewActivity

    @JvmField var IMChooseUserActivity = ""             //好友选择
    @JvmField var IMChooseGroupActivity = ""             //会话选择

}
